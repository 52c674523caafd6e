/*
 * Supports FMAgent's startup and fallback reporting. validateOptions checks the arguments and
 * whether the current process is the one the SDK should run in. createFMInter calls
 * HelperJNI.decode with the cache directory and, only when it returns 0, loads an FMInter from a
 * dex file expected there through a DexClassLoader. The other helpers read the manifest partner
 * code, the package name and version, and an MD5 of the first signing certificate; each returns
 * null or an empty string instead of throwing when its lookup fails. Failures go to CollectorError
 * rather than being thrown, except for the invalid arguments that validateOptions rejects.
 */
package cn.zenbedex.android.shell.talrevex.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.talrevex.FMAgent;
import cn.zenbedex.android.shell.talrevex.exception.FMException;
import cn.zenbedex.android.shell.talrevex.inter.FMInter;
import cn.zenbedex.android.shell.talrevex.settings.Constants;
import cn.zenbedex.android.shell.talrevex.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 引擎辅助类
 * <p/>
 * <p/>
 */
public final class AgentUtils {

    /**
     * Returns the MD5 of data as 32 lowercase hex digits, or an empty string for null input or
     * when MD5 is unavailable.
     */
    private static String computeMd5(byte[] data) {
        String result = "";

        if (data == null) {
            return result;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] recData = messageDigest.digest();
            // Signum 1 makes the digest read as a positive number, so the hex text never carries a
            // minus sign.
            BigInteger bigInt = new BigInteger(1, recData);
            result = bigInt.toString(16).toLowerCase();
            // toString(16) drops leading zeros, so a digest starting with byte 0x0a gives only 31
            // digits; zeros are prepended until the length is 32 again.
            while (result.length() < 32) {
                result = "0" + result;
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("md5 error！" + CollectorError.catchMsg(e), e);
        }
        return result;
    }

    /**
     * validate args<br>
     * 验证
     *
     * @param context      the context
     * @param env          the env
     * @param partner_code the custom partner_code
     * @param cust_process the custom process name
     * @return true if not running in the expected process
     */
    public static boolean validateOptions(Context context, String env, String partner_code, String cust_process) {
        // A null context and a bad env are caller errors and throw FMException; only the process
        // check is reported through the boolean result.
        if (context == null) {
            throw new FMException("context is null");
        }
        if (env == null || !(env.equals(FMAgent.ENV_PRODUCTION) || env.equals(FMAgent.ENV_SANDBOX))) {
            throw new FMException("env only use FMAgent.ENV.PRODUCTION or FMAgent.ENV.SANDBOX");
        }

        // Without an explicit code the manifest value is used, so init throws when neither is set
        // or the value is empty.
        if (partner_code == null) {
            partner_code = getPartnerCode(context);
        }
        if (partner_code == null || partner_code.length() == 0) {
            throw new FMException("partner_code is null");
        }

        // 判断当前是否在主进程(或自定义进程)中
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String processName = "";
        // The process name is found by matching pids; if no entry matches, processName stays empty
        // and the checks below return true.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        String packageName = context.getPackageName();
        String mainProcessName = context.getApplicationInfo().processName;

        // A custom process name replaces the default rule entirely; otherwise either the package
        // name or the manifest process name counts as the main process.
        if (cust_process != null) {
            if (!processName.equals(cust_process)) {
                LogUtil.error("not in custom process");
                // True means skip: FMAgent records ERROR_OPTION_PROCESS and returns without
                // initializing.
                return true;
            }
        } else if (!processName.equals(packageName) && !processName.equals(mainProcessName)) {
            LogUtil.error("not in main process");
            return true;
        }

        return false;
    }

    /**
     * Create instances of the dynamic parts<br>
     * 创建动态类
     *
     * @param context the context
     * @return the FMInter
     */
    public static FMInter createFMInter(Context context) {
        String dirPath = context.getCacheDir().getAbsolutePath();
        // 解码dex到缓存目录
        int decodeResult = HelperJNI.decode(context.getAssets(), "3.0.3", dirPath);
        // Results 1 to 3 map to distinct CollectorError types, while -1 (a native call that threw,
        // already recorded by HelperJNI.decode) and any other value add nothing here.
        switch (decodeResult) {
            case 1:
                CollectorError.addError(CollectorError.TYPE.ERROR_DEX_NULL);
                break;
            case 2:
                CollectorError.addError(CollectorError.TYPE.ERROR_DEX_FAIL);
                break;
            case 3:
                CollectorError.addError(CollectorError.TYPE.ERROR_DEX_DECODE);
                break;
            default:
                break;
        }
        // A null return leaves FMAgent's FMInter unset, so a later init retries the load and
        // onEvent builds its error report instead.
        return decodeResult == 0 ? loadDexInter(context, dirPath) : null;
    }

    /**
     * get the partner code from the AndroidManifest.xml
     *
     * @param context the context
     * @return the partner code
     */
    public static String getPartnerCode(Context context) {
        // 如果没有传PartnerCode,则使用默认的partner_code获取方法
        String partnerCode = null;
        try {
            // metaData is null when the manifest has no meta-data; the resulting exception is
            // caught and null is returned.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            partnerCode = applicationInfo.metaData.getString("PARTNER_CODE_TALREVEX");
        } catch (Exception e) {
            LogUtil.e("partner_code" + CollectorError.catchMsg(e));
        }
        return partnerCode;
    }

    /**
     * get the package version<br>
     * 获取包信息
     *
     * @param context the context
     * @return the package version (eg: com.xxx.demo_1.0.0)
     */
    public static String getPackageVersion(Context context) {
        String result = null;
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // For example, package com.example.app with versionName 1.2 yields
            // com.example.app_1.2.
            result = packageName + "_" + packageInfo.versionName;
        } catch (Exception e) {
            LogUtil.e("package name" + CollectorError.catchMsg(e), e);
        }

        return result;
    }

    /**
     * instance the dynamic class<br>
     * 实例化动态类
     *
     * @param context the context
     * @param dirPath the dir path
     * @return the FMInter
     */
    private static FMInter loadDexInter(Context context, String dirPath) {
        FMInter mInter;
        try {
            // The dex file name and the class name are kept in Constants as UTF-8 byte arrays and
            // are turned into strings here.
            File fmInterFile = new File(dirPath, new String(Constants.CLASSES_DEX, "utf-8"));
            if (fmInterFile.exists()) {
                String dexPath = fmInterFile.getAbsolutePath();
                // The app class loader is the parent, so the loaded class resolves the same
                // FMInter type; the cache dir receives optimized output and the files dir is the
                // native library search path.
                Class<?> mLoadClass = (new DexClassLoader(dexPath, dirPath, context.getFilesDir().getAbsolutePath(), context.getClassLoader())).loadClass(new String(Constants.CLASS_NAME, "utf-8"));
                // newInstance needs a public no-argument constructor; a missing constructor, or a
                // class that is not an FMInter, ends in the catch below with a null result.
                mInter = (FMInter) mLoadClass.newInstance();

                // After the class is loaded, the dex path is passed to HelperJNI.manager op 12,
                // and its result is only logged.
                if (fmInterFile.exists()) {
                    LogUtil.dev("delete dex :" + HelperJNI.manager(12, fmInterFile.getAbsolutePath()));
                }
                LogUtil.i("load fmcore success");
            } else {
                mInter = null;
                LogUtil.error("couldn't find jar");
                CollectorError.addError(CollectorError.TYPE.ERROR_DEX_LOAD);
            }
        } catch (Exception e) {
            String errMsg = CollectorError.catchMsg(e);
            LogUtil.e("instance fmcore:" + errMsg, e);
            CollectorError.addError(CollectorError.TYPE.ERROR_INSTANCE_FAIL, errMsg);
            mInter = null;
        }
        return mInter;
    }

    /**
     * Get the signature MD5 value of this App
     *
     * @param context the context
     * @return signature MD5 value
     */
    public static String getSignatureMd5(Context context) {
        String pckName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String data = "";

        try {
            PackageInfo packageinfo = packageManager.getPackageInfo(pckName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; an empty array makes the index throw, which is
            // caught, and the empty string is returned.
            data = computeMd5(packageinfo.signatures[0].toByteArray());
        } catch (Exception e) {
            LogUtil.e("verify vert:" + CollectorError.catchMsg(e), e);
        }
        return data;
    }
}
