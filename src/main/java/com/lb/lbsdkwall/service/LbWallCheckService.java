/*
 * Polls once a second on the main thread for the task stored under the currentCustom* keys. While
 * that package is running, the poll adds one to the task's total count, and when the count reaches
 * currentCustomTime it sends the finish report on a worker thread. The reporting flag stops both
 * counting and new reports until onReported runs back on the main thread. A success answer or an
 * already-finished answer clears the current task and stops the service; any other answer keeps
 * the state, so the poll, which is still scheduled, reports again.
 */
package com.lb.lbsdkwall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.enc.ParamEncryptor;
import com.lb.lbsdkwall.manager.AppPackageUtils;
import com.lb.lbsdkwall.manager.AppTaskManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.ApiResponse;
import com.lb.lbsdkwall.model.TaskRecord;
import com.lb.lbsdkwall.ui.RewardDialog;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.SoundPlayer;
import com.lb.lbsdkwall.util.ValueUtils;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.model.AdChannel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务完成检测：startInstall/startSign记下当前任务后启动本服务。任务应用在运行时每秒累计一次体验次数
 * （AppTaskManager的total计数），够了任务要求的体验时间就向积分墙上报完成；上报成功后记录完成状态、
 * 播放到账声音、弹出奖励框并广播完成，已完成过的安装任务记为"old"
 */
public class LbWallCheckService extends Service {

	static final String FINISH_URL = "http://www.adtask.example/LbWall/api/v1/adTask/finish";
	/**
	 * One count is added per tick, so currentCustomTime is in effect a number of seconds the app
	 * was seen running.
	 */
	static final long CHECK_PERIOD = 1000;
	/** 积分墙对已完成过的任务给出的错误码 */
	static final int ERROR_FINISHED = 2;

	/**
	 * Polls and results both run on the main looper, so the reporting flag is only touched from
	 * one thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			checkTask();
		}
	};
	private boolean reporting;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing any queued check first means repeated starts still leave only one poll chain.
		handler.removeCallbacks(check);
		handler.post(check);
		// After a restart the poll reads the current task from the store again, so it needs no
		// intent extras.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	void checkTask() {
		WallManager wallManager = WallManager.getInstance(this);
		String taskId = wallManager.getValue("currentCustomtaskId");
		String pkg = wallManager.getValue("currentCustomPackageName");
		// With no current task the poll stops and is not rescheduled.
		if (ValueUtils.isEmpty(taskId) || ValueUtils.isEmpty(pkg)) {
			stopSelf();
			return;
		}
		String type = wallManager.getValue("currentCustomType");
		// Ticks that pass while a report is in flight are not counted.
		if (!reporting && AppPackageUtils.getRunningPackages(this).containsKey(pkg)) {
			long count = AppTaskManager.addTotalCount(this, type, taskId, 1);
			if (count >= ValueUtils.toInt(wallManager.getValue("currentCustomTime"))) {
				reporting = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						report();
					}
				}).start();
			}
		}
		// The poll is rescheduled on every path that reaches here, including while a report is
		// running, so a failed report is retried on a later tick.
		handler.postDelayed(check, CHECK_PERIOD);
	}

	/**
	 * 上报完成（工作线程），结果回到主线程处理
	 */
	void report() {
		WallManager wallManager = WallManager.getInstance(this);
		Map<String, String> info = new HashMap<String, String>();
		info.put("imei", wallManager.getPackageValue());
		info.put("imsi", wallManager.getConfigStore().getImsi());
		info.put("androidId", wallManager.getConfigStore().getAndroidId());
		info.put("taskId", wallManager.getValue("currentCustomtaskId"));
		info.put("taskType", wallManager.getValue("currentCustomType"));
		// Gives the period from the task key, or "" for a key without "_".
		info.put("stage", stageOf(wallManager.getValue("currentCustomTaskKey")));
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// data is always encrypted here, unlike the download statistic, which is only
		// Base64-encoded.
		pairs.add(new BasicNameValuePair("data", ParamEncryptor.encrypt(this, info, true)));
		pairs.add(new BasicNameValuePair("appId", LbWallManager.getAppId(this)));
		pairs.add(new BasicNameValuePair("parameter", LbWallManager.getParameter(this)));
		// A failed request leaves result empty, and the parsed answer still goes to onReported on
		// the main thread.
		String result = "";
		try {
			HttpPost post = new HttpPost(FINISH_URL);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Logger.logDebug("report finish: " + e.getMessage());
		}
		final ApiResponse answer = ApiResponse.parse(result);
		handler.post(new Runnable() {
			@Override
			public void run() {
				onReported(answer);
			}
		});
	}

	void onReported(ApiResponse answer) {
		// Cleared first, so that on every outcome, including the early return, polling may report
		// again.
		reporting = false;
		WallManager wallManager = WallManager.getInstance(this);
		int taskId = ValueUtils.toInt(wallManager.getValue("currentCustomtaskId"));
		// Type "1" is a sign-in task; every other value is handled as an install task.
		boolean sign = "1".equals(wallManager.getValue("currentCustomType"));
		String pkg = wallManager.getValue("currentCustomPackageName");
		// A record is parsed only from a success answer's message, and a record that fails to
		// parse falls through to the error-code check.
		TaskRecord record = answer.isSuccess() ? TaskRecord.parseTaskRecord(answer.getMessage()) : null;
		if (record != null) {
			String updateDate = String.valueOf(record.getUpdateDate());
			if (sign) {
				String taskKey = wallManager.getValue("currentCustomTaskKey");
				// Sign-in completion is recorded both by task id and by task key, and the row's
				// state and date are updated from the record.
				AppTaskManager.markSignFinished(this, taskId);
				AppTaskManager.markSignDataFinished(this, taskKey);
				wallManager.getConfigStore().getSignDao().updateSignState(taskId,
						ValueUtils.toInt(stageOf(taskKey)), record.getStateJson(), updateDate);
			} else {
				// For an install task the finish date from the server is stored as the row's
				// create date.
				AppTaskManager.markFinished(this, taskId);
				AppTaskManager.saveInstallData(this, taskId, "true");
				wallManager.getTaskDao().setCreateDate(taskId, updateDate);
			}
			wallManager.getConfigStore().putBoolean("customtaskPoint", true);
			SoundPlayer.playReceiveSound(this);
			AdChannel devApp = JhWallManager.getDevApp(this); // the unit the offer list shows
			RewardDialog dialog = new RewardDialog(this);
			dialog.showReward(record.getTaskPoint(), devApp == null ? "" : devApp.getUnit(), pkg);
			dialog.show();
			sendFinishBroadcast(wallManager, sign, pkg);
		} else if (answer.getErrorCode() == ERROR_FINISHED) {
			if (!sign) {
				AppTaskManager.saveInstallData(this, taskId, "old");
			}
		} else {
			// 上报失败，稍后再报
			return;
		}
		// Both the success and the already-finished outcomes clear the cache and the task key,
		// then stop the service.
		LbWallManager.removeCache(this);
		wallManager.getConfigStore().remove("currentCustomTaskKey");
		stopSelf();
	}

	private void sendFinishBroadcast(WallManager wallManager, boolean sign, String pkg) {
		// The list position extras differ by action: group and child positions for sign-in, and a
		// single position for install.
		Intent intent = new Intent(sign ? "weijiasdk.broadcastreceiverregister.sign.finish"
				: "weijiasdk.broadcastreceiverregister.install.finish");
		intent.putExtra("packageName", pkg);
		if (sign) {
			intent.putExtra("groupPosition", ValueUtils.toInt(wallManager.getValue("signAppGroupPosition")));
			intent.putExtra("childPosition", ValueUtils.toInt(wallManager.getValue("signAppChildPosition")));
		} else {
			intent.putExtra("position", ValueUtils.toInt(wallManager.getValue("installAppPositon")));
		}
		sendBroadcast(intent);
	}

	/** 签到任务键 "应用id_期号" 中的期号 */
	private static String stageOf(String taskKey) {
		// For example, "12_3" gives "3"; the text after the first "_" is kept, so "12_3_4" gives
		// "3_4".
		return taskKey == null || taskKey.indexOf('_') < 0 ? "" : taskKey.substring(taskKey.indexOf('_') + 1);
	}
}
