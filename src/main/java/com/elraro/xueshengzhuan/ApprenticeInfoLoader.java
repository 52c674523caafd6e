/*
 * Fetches the all-points ranking with the stored cookie and parses it into the activity's rankList
 * by the "points_count" key. It then sends the activity's handler a message with what 1 and arg1
 * 3.
 */
package com.elraro.xueshengzhuan;

import android.os.Message;

import com.elraro.xueshengzhuan.util.JsonUtils;

class ApprenticeInfoLoader implements Runnable {
    ApprenticeInfoLoader(ActApprentice activity) {
        this.activity = activity;
	}

	@Override
	public void run() {
        String getApprenticeUrl = activity.h.requestClient.allPointRanking(activity.h.appContext.getString("cookie"));
        activity.rankList = JsonUtils.parseList(getApprenticeUrl, "points_count");
        // rankList is assigned before the message is sent, so the handler already sees the new
        // list.
        Message message = new Message();
		message.what = 1;
		message.arg1 = 3;
        activity.handler.sendMessage(message);
	}

    final ActApprentice activity;
}
