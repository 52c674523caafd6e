/*
 * Main-thread handler shared by the three download screens; each message goes to the TaskOwner
 * built for its screen. Progress strings become percentages, completion codes become 100% plus
 * onLbDownloaded, and error codes become downloadFailed.
 */
package com.vellator.jh.wall.ui.downstate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lb.lbsdkwall.config.MessageEvent;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

/**
 * 积分墙（LbWallManager.downAppStart / downAppStartBySign）的下载消息：
 * what 0 的 MessageEvent —— CODE_PROGRESS 内容为 "已下载,总大小" → 更新进度；
 * CODE_START（安装任务）/ CODE_SIGN（签到任务）/ CODE_FINISH 表示已下载完或已安装 → 100% 并开始任务；
 * CODE_SEVERE → 提示失败原因。what -1002 为下载统计请求失败。
 * 三个下载界面共用。
 */
class DownHandler extends Handler {
	/** 下载统计请求失败（TaskDownloadService） */
	static final int WHAT_REQUEST_FAILED = -1002;

	final TaskOwner owner;

	DownHandler(DownActivity activity) {
		this(TaskOwner.of(activity));
	}

	DownHandler(AlertDownActivity activity) {
		this(TaskOwner.of(activity));
	}

	DownHandler(AlertSignDownActivity activity) {
		this(TaskOwner.of(activity));
	}

	private DownHandler(TaskOwner owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked first because this code carries no MessageEvent in obj.
		if (msg.what == WHAT_REQUEST_FAILED) {
			owner.downloadFailed(TaskOwner.DOWNLOAD_FAILED);
			return;
		}
		if (!(msg.obj instanceof MessageEvent)) {
			return;
		}
		MessageEvent event = (MessageEvent) msg.obj;
		short type = event.getType();
		if (type == MessageEvent.CODE_PROGRESS) {
			owner.updateProgress(percent(event.getContent()));
		} else if (type == MessageEvent.CODE_START || type == MessageEvent.CODE_SIGN
				|| type == MessageEvent.CODE_FINISH) {
			// All three codes set 100%, but Down acts only on CODE_START and Sign only on
			// CODE_SIGN, so CODE_FINISH just fills the bar.
			owner.updateProgress(100);
			// The event number becomes the task id through ValueUtils.toInt.
			owner.onLbDownloaded(type, ValueUtils.toInt(event.getNumber()));
		} else if (type == MessageEvent.CODE_SEVERE) {
			owner.downloadFailed(ValueUtils.isEmpty(event.getContent()) ? "下载失败,请重试" : event.getContent());
		} else {
			Logger.logDebug("download message " + event);
		}
	}

	/** "已下载,总大小" → 百分比 */
	static int percent(String content) {
		// A string with no comma, such as "512", gives 0 instead of failing.
		if (content == null || content.indexOf(',') < 0) {
			return 0;
		}
		long done = ValueUtils.toLong(content.substring(0, content.indexOf(',')));
		long total = ValueUtils.toLong(content.substring(content.indexOf(',') + 1));
		if (total <= 0) {
			return 0;
		}
		// Example: "512,2048" gives 51200 / 2048 = 25; "3000,2048" would give 146 and is capped at
		// 100; a total of 0 already returned 0 above, which avoids division by zero.
		return (int) Math.min(100, done * 100 / total);
	}
}
