/*
 * Loads one page of the invite list on a worker thread. It requests the current page with the
 * stored cookie, appends the parsed entries to the screen's inviteList and sets hasMore. It then
 * posts LoadNicknameUiTask to the handler to update the views. A session error triggers autoLogin
 * and one more attempt; any other unrecognised reply ends the loop with nothing added.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.EventInfo;
import com.elraro.xueshengzhuan.util.JsonUtils;

import java.util.ArrayList;

class LoadNicknameListTask implements Runnable {
    final ActUserDetail owner;

    LoadNicknameListTask(ActUserDetail owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // At most two requests are made, and the second only follows a session error and a
        // successful autoLogin.
        for (int i = 0; i < 2; i++) {
            String result = owner.baseObj.requestClient.inviteList(owner.page, owner.baseObj.appContext.getString("cookie"));
            // A reply containing a nickName key is taken as a page of entries.
            if (result.indexOf("\"nickName\":\"") != -1) {
                ArrayList<EventInfo> list = JsonUtils.parseEvents(result);
                for (EventInfo ev : list) {
                    owner.inviteList.add(ev);
                }
                // a page with fewer than 20 entries is the last one
                if (list.size() < 20) {
                    owner.hasMore = false;
                } else {
                    owner.hasMore = true;
                }
                break;
            } else if (result.equals("[]")) {
                owner.hasMore = false;
                break;
            } else if (result.indexOf("session_error") == -1) {
                break;
            } else {
                if (!owner.baseObj.autoLogin()) {
                    break;
                }
            }
        }
        // The UI task is posted on every exit path, so isRefreshing is reset even when the request
        // fails.
        owner.baseObj.handler.post(new LoadNicknameUiTask(this));
    }
}
