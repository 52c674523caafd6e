package cn.zenbedex.android.shell.talrevex;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.zenbedex.android.shell.talrevex.common.CollectorError;
import cn.zenbedex.android.shell.talrevex.common.HelperJNI;
import cn.zenbedex.android.shell.talrevex.common.AgentUtils;
import cn.zenbedex.android.shell.talrevex.exception.FMException;
import cn.zenbedex.android.shell.talrevex.inter.FMInter;
import cn.zenbedex.android.shell.talrevex.utils.LogUtil;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统一管理代理类
 * <p/>
 * <p/>
 */
public class FMAgent {
    /**
     * 打开调试日志
     */
    @SuppressWarnings("unused")
    public static void openLog() {
        LogUtil.openLog();
        LogUtil.info("open log");
    }

    /**
     * the debug mode<br>
     * 测试模式
     */
    public static final String ENV_SANDBOX = "sandbox";

    /**
     * the release mode<br>
     * 生产模式
     */
    public static final String ENV_PRODUCTION = "production";

    /**
     * the options<br>
     * custom partner_code<br>
     * 类型：String<br>
     * 自定义partner_code<br>
     */
    public static final String OPTION_PARTNER_CODE = "parter_code";

    /**
     * the options<br>
     * wait time<br>
     * 类型：int<br>
     */
    public static final String OPTION_WAIT_TIME = "wait_time";

    /**
     * the options<br>
     * skip gps<br>
     * 类型：boolean<br>
     * 是否跳过获取地址收集<br>
     */
    public static final String OPTION_SKIP_GPS = "skip_gps";

    /**
     * the options<br>
     * custom cust_process<br>
     * 类型：String<br>
     * 自定义消息集合的进程<br>
     */
    public static final String OPTION_CUST_PROCESS = "cust_process";

    /**
     * the options<br>
     * custom cust_url<br>
     * 类型：String<br>
     * 自定义url<br>
     */
    public static final String OPTION_CUST_URL = "cust_url";


    /**
     * the options<br>
     * kill the debug message<br>
     * 类型：boolean<br>
     * 去除调试和反调试<br>
     */
    public static final String OPTION_KILL_DEBUGGER = "kill_deugger";

    private static FMInter mFmInter = null;
    private static boolean mInited = false;

    /**
     * init sdk
     * 初始化sdk
     *
     * @param context the context  上下文
     * @param env     the env ENV_(PRODUCTION or SANDBOX) 环境
     * @throws FMException FMException         if the params is invalid
     */
    public static void init(Context context, String env) {
        // Errors are cleared first so that the error code reported later by onEvent describes only
        // this init attempt.
        CollectorError.clearError();

        // validate args
        if (AgentUtils.validateOptions(context, env, null, null)) {
            CollectorError.addError(CollectorError.TYPE.ERROR_OPTION_PROCESS);
            return;
        }
        // Only the application context is kept past this point, so a passed Activity is not held
        // by the loaded implementation.
        context = context.getApplicationContext();

        try {
            // The implementation is created once per process and reused by later init calls; if
            // creation returned null, each init retries it.
            if (mFmInter == null) {
                mFmInter = AgentUtils.createFMInter(context);
            }
            // With no options, the partner code always comes from the PARTNER_CODE_TALREVEX manifest
            // meta-data.
            mFmInter.init(context, env, AgentUtils.getPartnerCode(context));
            LogUtil.info("zenbedex sdk load success");
        } catch (Throwable t) {
            LogUtil.e("FMAgent.init error:" + CollectorError.catchMsg(t), t);
        }
        // Set even when mFmInter is null, because onEvent can still return an error report in that
        // case.
        mInited = true;
        CollectorError.remove(CollectorError.TYPE.ERROR_INIT);
    }

    /**
     * init sdk
     * 初始化sdk
     *
     * @param context the context  上下文
     * @param env     the env ENV_(PRODUCTION or SANDBOX)   环境
     * @param options the options 配置项
     * @throws FMException if the params is invalid
     */
    public static void init(Context context, String env, Map options) {
        CollectorError.clearError();

        // Every option is optional; an absent key takes the default shown on its line.
        String partnerCode = options.get(OPTION_PARTNER_CODE) == null ? null : (String) options.get(OPTION_PARTNER_CODE);
        // The value must be a Boolean; any other type throws ClassCastException here, before
        // validation runs.
        boolean skipGps = options.get(OPTION_SKIP_GPS) == null ? false : ((boolean) options.get(OPTION_SKIP_GPS));
        String cust_process = options.get(OPTION_CUST_PROCESS) == null ? null : (String) options.get(OPTION_CUST_PROCESS);
        String cust_url = options.get(OPTION_CUST_URL) == null ? null : (String) options.get(OPTION_CUST_URL);
        // Defaults to 3000 when absent; the value must be an Integer, because the cast unboxes it.
        int wait_time = options.get(OPTION_WAIT_TIME) == null ? 3000 : ((int) options.get(OPTION_WAIT_TIME));
        boolean kill_debugger = options.get(OPTION_KILL_DEBUGGER) == null ? false : ((boolean) options.get(OPTION_KILL_DEBUGGER));

        // validate args
        if (AgentUtils.validateOptions(context, env, partnerCode, cust_process)) {
            CollectorError.addError(CollectorError.TYPE.ERROR_OPTION_PROCESS);
            return;
        }
        context = context.getApplicationContext();

        try {
            if (mFmInter == null) {
                mFmInter = AgentUtils.createFMInter(context);
            }
            // Passes the options through; cust_process is not passed on and is only used for the
            // process check.
            mFmInter.init(context, env, partnerCode, wait_time, skipGps, cust_url, kill_debugger);
            LogUtil.info("zenbedex sdk load success");
        } catch (Throwable t) {
            LogUtil.e("FMAgent.init with options error:" + CollectorError.catchMsg(t), t);
        }
        mInited = true;
        CollectorError.remove(CollectorError.TYPE.ERROR_INIT);
    }

    /**
     * invoke collect event client info
     * 调用收集客户端信息
     *
     * @param context the context
     * @return client infomation base64 string
     */
    public static String onEvent(Context context) {
        // Throws if no init call has finished, including one that stopped in validation because it
        // ran in the wrong process.
        if (!mInited) {
            throw new FMException("must invoke FMAgent.init() first");
        }
        String result = null;
        // mFmInter is null when the dex could not be decoded or instantiated; a JSON error report
        // is built instead.
        if (mFmInter != null) {
            result = mFmInter.onEvent(context);
        } else {
            JSONObject errJson = new JSONObject();
            JSONObject initJson = new JSONObject();

            try {
                initJson.put("error_code", CollectorError.getErrorCode());
                initJson.put("error_msg", CollectorError.getErrorMsg());

                String abi = null;
                // SUPPORTED_ABIS exists only from API 21, so older devices report the two legacy
                // ABI fields.
                if (Build.VERSION.SDK_INT < 21) {
                    abi = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
                } else {
                    abi = Arrays.toString(Build.SUPPORTED_ABIS);
                }
                // Native helper result for op 4; it is null if the native library failed to load.
                String emu = HelperJNI.manager(4);
                // Fields are joined with "^^", for example
                // "brand^^model^^21^^md5^^[arm64-v8a]^^x"; null values appear as "null".
                String device = String.valueOf(Build.BRAND) + "^^" + Build.MODEL + "^^" + Build.VERSION.SDK_INT + "^^" + AgentUtils.getSignatureMd5(context) + "^^" + abi + "^^" + emu;
                initJson.put("device", device);
                errJson.put("os", "Android");
                // Kept equal to the version passed to HelperJNI.decode in
                // AgentUtils.createFMInter.
                errJson.put("version", "3.0.3");
                errJson.put("packages", AgentUtils.getPackageVersion(context));
                errJson.put("error_init", initJson);

                // Newlines and spaces are removed so the Base64 text is one line that can be
                // passed across the JavaScript bridge.
                result = Base64.encodeToString(errJson.toString().getBytes("utf-8"), Base64.DEFAULT).replaceAll("\\n", "").replaceAll(" ", "");

            } catch (Throwable e) {
                LogUtil.e("onEvent: " + CollectorError.catchMsg(e), e);
            }
        }
        return result;
    }

}
