/*
 * Sends the download statistic for a wall task before its download starts and reports the outcome
 * to the caller's Handler. The request carries device ids and task fields as unencrypted data,
 * plus appId and parameter, as a GET through HttpRequester. A success answer stores a flag in
 * ConfigStore and then sends message 1; any other answer, or a failed request, sends -1002 with
 * the package name.
 */
package com.lb.lbsdkwall.service;

import android.content.Context;
import android.os.Handler;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.net.HttpCallback;
import com.lb.lbsdkwall.net.HttpRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载前先上报一次下载统计：成功后记下“已统计”（以后同一任务直接下载），并通知handler开始下载（what=1）；
 * 失败时通知handler（what=-1002，obj为包名）
 */
public class TaskDownloadService {

	static final String DOWNLOAD_URL = "http://www.adtask.example/LbWall/api/v1/adTask/download";

	/**
	 * @param context 须为Activity（HttpRequester在界面线程回调）
	 * @param isSign 签到任务时已统计的标记为 taskId+position，安装任务为 taskId+"1"
	 */
	public static void startDownload(final Context context, final int taskId, String source,
			final Handler handler, int appType, final String pkg, final boolean isSign, final int position) {
		WallManager wallManager = WallManager.getInstance(context);
		Map<String, String> info = new HashMap<String, String>();
		info.put("imei", wallManager.getPackageValue());
		info.put("imsi", wallManager.getConfigStore().getImsi());
		info.put("androidId", wallManager.getConfigStore().getAndroidId());
		info.put("taskId", String.valueOf(taskId));
		info.put("type", String.valueOf(appType));
		info.put("position", String.valueOf(position));
		info.put("source", source);
		Map<String, String> params = new HashMap<String, String>();
		// encrypt is false, so data is JSON that is only Base64-encoded.
		params.put("data", ParamEncryptor.encrypt(context, info, false));
		params.put("appId", LbWallManager.getAppId(context));
		params.put("parameter", LbWallManager.getParameter(context));
		new HttpRequester(context).get(DOWNLOAD_URL, params, "UTF-8", new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				if (ApiResponse.parse(response).isSuccess()) {
					WallManager.getInstance(context).getConfigStore()
							.putString(isSign ? taskId + "" + position : taskId + "1", "true");
					handler.sendEmptyMessage(1);
				} else {
					// A non-success answer takes the same path as a failed request, so the handler
					// gets -1002 in both cases.
					onFailure(response);
				}
			}

			@Override
			public void onFailure(String response) {
				handler.sendMessage(handler.obtainMessage(-1002, pkg));
			}
		});
	}
}
