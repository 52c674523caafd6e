package com.talrevex.tuia.sdk;

import com.talrevex.tuia.sdk.http.AdCallback;

/**
 * Callbacks from AdFetchTask; onAdHidden runs first, then exactly one of the others or none.
 */
public interface AdLoadListener {

    /**
     * 收到广告
     * @param result AdCallback
     */
    void onAdReceived(AdCallback result);

    /***
     * 广告请求失败
     * @param msg 错误原因文本
     *
     */
    void onAdFailed(String msg);

    /**
     * 请求开始前调用
     */
    void onAdHidden();

}
