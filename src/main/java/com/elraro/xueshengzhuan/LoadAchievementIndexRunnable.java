/*
 * Asks the server for the user's achievement index, sending the stored cookie, and reads the
 * "taskJson" field as a JSON array. Each entry's taskId is mapped to a row index with
 * activity.indexOfTask and stored in taskCompleteIds under that index. After the loop it posts
 * RefreshAchievementRunnable to the activity's handler so the progress display is redrawn there.
 */
package com.elraro.xueshengzhuan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.ServerConfig;

class LoadAchievementIndexRunnable implements Runnable {

	final ActChengjiuTask activity;

	LoadAchievementIndexRunnable(final ActChengjiuTask activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		JSONArray arr = null;

		// 调用接口填充状态
		String uri = ServerConfig.getBaseUrl() + "/" + "api/v1/achievement/index";

		String responseData = HttpUtil.getTextWithCookie(uri,
				"UTF-8",
				activity.baseObj.appContext.getString("cookie"));

		String taskJson = JsonUtils.getString(responseData,
				"taskJson");

		// An empty or missing taskJson ends the run with no refresh posted.
		if (AppUtils.isEmptyOrNullText(taskJson)) {
			return;
		}
		int idx = 0;
		try {
			arr = new JSONArray(taskJson);

			for (int i = 0; i < arr.length(); i++) {

				JSONObject o = arr.optJSONObject(i);
				final int taskId = o.optInt("taskId");
				idx = activity.indexOfTask(taskId);
				// Ids that indexOfTask does not find (-1) are skipped.
				if (idx > -1) {
					activity.taskCompleteIds.put(idx, String.valueOf(taskId));
				}
			}

			activity.baseObj.handler.post(new RefreshAchievementRunnable(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
