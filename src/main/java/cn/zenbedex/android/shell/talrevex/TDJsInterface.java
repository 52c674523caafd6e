/*
 * Bridges WebView JavaScript to FMAgent: init starts the SDK in the sandbox environment and
 * onEvent returns the collected client string, both using the context given at construction.
 */
package cn.zenbedex.android.shell.talrevex;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.zenbedex.android.shell.talrevex.utils.LogUtil;

/**
 * Javascript尝试调用类
 * <p/>
 * <p/>
 */
public class TDJsInterface {

    Context mContext;

    /**
     * JS调用类
     *
     * @param c 上下文
     */
    public TDJsInterface(Context c) {
        mContext = c;
    }

    /**
     * JS调用初始化
     */
    @JavascriptInterface
    public void init() {
        // The environment is always sandbox here, and init must run before onEvent, or
        // FMAgent.onEvent throws FMException.
        FMAgent.init(mContext, FMAgent.ENV_SANDBOX);
        LogUtil.d("JavaScript invoke init success");
    }

    /**
     * JS调用获取客户端信息
     *
     * @return 客户端信息字符串
     */
    @JavascriptInterface
    public String onEvent() {
        // This can return null when the fallback report in FMAgent fails to build.
        String data = FMAgent.onEvent(mContext);
        LogUtil.d("JavaScript invoke onEvent success");
        return data;
    }
}
