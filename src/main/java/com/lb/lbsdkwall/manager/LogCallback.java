/*
 * HTTP callback that writes the response body to the debug log; failures are ignored.
 */
package com.lb.lbsdkwall.manager;

import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.util.Logger;

class LogCallback implements HttpCallback {
    @Override
    public void onSuccess(String response) {
        Logger.logDebug(response);
    }

    @Override
    public void onFailure(String error) {
        // 静默失败,不需要处理
    }
}
