/*
 * Sends the unlock request from a worker thread. The QQ number, account, user id, reason and
 * nickname go as query parameters of one request with the stored cookie. A status of 1 in the
 * reply shows a confirmation dialog; anything else shows the server error or a generic busy
 * message. Session errors are not retried here.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.ApiRequests;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class UnlockSubmitTask implements Runnable {
    final UnlockSubmitListener owner;

    UnlockSubmitTask(UnlockSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.statusText == null) {
            owner.owner.statusText = "";
        }
        // The QQ, reason and nickname are URL-encoded so characters such as & or spaces keep the
        // query intact.
        String result = HttpUtil.getTextWithCookie(ServerConfig.getBaseUrl() + "/api/userLockApply/insert?qq=" + ApiRequests.encodeParam(owner.owner.statusText) + "&tel=" + owner.owner.account + "&userId=" +
                owner.owner.userId + "&reason=" + ApiRequests.encodeParam(owner.owner.tempText) + "&nickname=" + ApiRequests.encodeParam(owner.owner.extraText) , "UTF-8",  owner.owner.baseObj.appContext.getString("cookie"));
        int status = JsonUtils.getInt(result, "status");
        // Only status 1 counts as success; every other value, including a malformed reply, takes
        // the error branch.
        if (status == 1) {
            owner.owner.baseObj.showDialog("友情提示", "您的请求已提交，客服会在24小时内处理", R.string.ok);
        } else {
            String message = JsonUtils.getString(result, "error");
            if (AppUtils.isEmpty(message)) {
                message = "系统繁忙，请稍后再试！";
            }
            owner.owner.baseObj.showToast(message);
        }
    }
}
