/*
 * Loads the withdraw records on a worker thread. It replaces owner.records with a new list and
 * requests the records with the stored cookie. Each entry's rating goes through toStatusCode into
 * its version field before the entry is appended. It then posts WithdrawRecordsUiTask. A session
 * error calls autoLogin and tries once more; other failures show the server's error text or a busy
 * message.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BookInfo;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

import java.util.ArrayList;

class LoadWithdrawRecordsTask implements Runnable {
    final ActUserDetail owner;

    LoadWithdrawRecordsTask(ActUserDetail owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The new list is assigned before any request, so the UI task always finds a non-null
        // list, which stays empty if every attempt fails.
        owner.records = new ArrayList<BookInfo>();
        for (int i = 0; i < 2; i++) {
            String result = owner.baseObj.requestClient.listWithdraws(owner.baseObj.appContext.getString("cookie"));
            AppUtils.logDebug("兑换记录请求结果：" + result);
            // An empty array also goes through the parser, so it yields no records instead of an
            // error toast.
            if (result.indexOf("\"withdraw_type\":\"") != -1 || result.equals("[]")) {
                ArrayList<BookInfo> list = JsonUtils.parseWithdrawRecords(result);
                for (BookInfo info : list) {
                    info.setVersion(owner.toStatusCode(info.getRating()));
                    owner.records.add(info);
                }
                break;
            } else if (result.indexOf("session_error") == -1) {
                String errorText = JsonUtils.getString(result, "error");
                if (!AppUtils.isEmpty(errorText)) {
                    owner.baseObj.showToast(errorText);
                } else {
                    owner.baseObj.showToast("系统繁忙，请稍后再试！");
                }
                break;
            } else {
                if (!owner.baseObj.autoLogin()) {
                    break;
                }
            }
        }
        owner.baseObj.handler.post(new WithdrawRecordsUiTask(this));
    }
}
