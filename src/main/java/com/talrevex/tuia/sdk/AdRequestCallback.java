package com.talrevex.tuia.sdk;

/**
 *
 * 请求结果回调接口
 */

public interface AdRequestCallback {

    /**
     * 请求成功
     */
    void onLoaded();

    /**
     * 请求失败
     * @param msg 失败信息
     */
    void onFailed(String msg);

}
