/*
 * Picks the sign-in or the install check from type. For sign-in it first looks up the task key and
 * stops with a toast if none is found. A handler message is sent only after a check has been
 * launched.
 */
package com.vellator.jh.wall.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;
import com.vellator.jh.wall.data.WallApp;

/**
 * 积分墙（LB）任务体验次数已够时，启动完成检测：
 * 安装任务（type 不是 "1"）→ LbWallManager.startInstall，签到任务（type "1"）→ LbWallManager.startSign。
 * 两者都会打开应用并启动 LbWallCheckService，应用运行时检测服务即向积分墙上报完成，
 * 结果以 weijiasdk…install.finish / sign.finish 广播回到界面。
 */
public class ServiceLauncher {
	/** notify 为 true 时发给 handler 的消息：检测已启动，obj 为包名，arg1 为位置 */
	public static final int MSG_CHECK_STARTED = 2;

	/** 签到任务键（"应用id_期号"）在 WallApp 缓存里的键，下载界面开始签到时写入 */
	public static String signTaskKey(int taskId) {
		return "lbSignTaskKey" + taskId;
	}

	/**
	 * @param taskId 积分墙任务id
	 * @param type "1" 签到任务，其他为安装任务
	 * @param handler notify 为 true 时通知的 handler，可为 null
	 * @param pkg 任务应用的包名
	 * @param position 安装任务在列表中的位置
	 * @param groupPosition 签到任务的分组位置
	 * @param childPosition 签到任务在分组中的位置
	 * @param notify 是否向 handler 发 MSG_CHECK_STARTED
	 */
	public static void start(Activity activity, int taskId, String type, Handler handler, String pkg,
			int position, int groupPosition, int childPosition, boolean notify) {
		Logger.logDebug("ServiceLauncher " + type + " " + taskId + " " + pkg);
		if ("1".equals(type)) {
			String taskKey = findSignTaskKey(activity, taskId);
			// Without a key the sign-in check is not started, and no message is sent even when
			// notify is true.
			if (ValueUtils.isEmpty(taskKey)) {
				WallApp.getInstance(activity).toast.showToast(null, "数据加载失败,请稍后在试");
				return;
			}
			LbWallManager.startSign(taskKey, activity, groupPosition, childPosition);
		} else {
			LbWallManager.startInstall(taskId, activity, position);
		}
		if (notify && handler != null) {
			// obtainMessage takes a pooled Message; arg1 carries position, not the group or child
			// position, and arg2 is 0.
			Message msg = handler.obtainMessage(MSG_CHECK_STARTED, position, 0, pkg);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 签到任务键：下载界面记下的，或积分墙当前检测中的同一任务的键
	 */
	static String findSignTaskKey(Activity activity, int taskId) {
		// The cache gives "" rather than null for a key that was never written.
		String taskKey = WallApp.getInstance(activity).getCache().getString(signTaskKey(taskId));
		if (!ValueUtils.isEmpty(taskKey)) {
			return taskKey;
		}
		WallManager wallManager = WallManager.getInstance(activity);
		// The current task id is compared as a string, so a stored id written differently, for
		// example with leading zeros, does not match.
		if (String.valueOf(taskId).equals(wallManager.getValue("currentCustomtaskId"))) {
			return wallManager.getValue("currentCustomTaskKey");
		}
		return null;
	}
}
