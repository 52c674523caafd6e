/*
 * Gives three download screens one set of operations, so the listeners, receivers and DownHandler
 * are written only once. Each of() overload wraps its activity in a matching subclass, which reads
 * the screen's fields and calls the screen's methods. The shared helpers are built on the abstract
 * methods; for example, downloadFailed is resetDownload followed by tip. A wrapper keeps no state
 * of its own, so several listeners can each hold their own wrapper for the same activity.
 */
package com.vellator.jh.wall.ui.downstate;

import android.app.Activity;

import com.lb.lbsdkwall.config.MessageEvent;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.AdChannel;
import com.vellator.jh.wall.model.ItemType;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.service.ServiceLauncher;

/**
 * 下载界面（DownActivity、AlertDownActivity、AlertSignDownActivity）的统一入口，
 * 供本包的各渠道回调、广播接收器和下载Handler共用：同一个回调类可以服务多个界面。
 */
abstract class TaskOwner {

	/**
	 * Default tip, used when a failure message is empty and by callbacks that carry no message.
	 */
	static final String DOWNLOAD_FAILED = "下载失败,请稍后在试";

	/** 界面本身 */
	abstract Activity activity();

	/** 当前任务，没有时为null */
	abstract WallAd task();

	/** 任务应用的包名 */
	abstract String packageName();

	/** 渠道参数（积分单位等），没有时为null */
	abstract AdChannel channel();

	/** 更新下载进度（0~100） */
	abstract void updateProgress(int progress, String packageName);

	/** 给用户的提示 */
	abstract void tip(String text);

	/** 下载状态回到初始，可以再点下载 */
	abstract void resetDownload();

	/** 发出本界面的任务完成广播（界面自己的接收器收到后转发给列表并关闭界面） */
	abstract void sendTaskFinish();

	/** 把完成转发给列表（带viewTag或分组位置的 finish2 广播） */
	abstract void relayFinish(String packageName);

	/** 把失效转发给列表（out2 广播） */
	abstract void relayOut(String packageName);

	/** 积分墙（LB）下载完成或应用已安装：开始任务 */
	abstract void onLbDownloaded(short type, int taskId);

	/**
	 * Each call creates a new wrapper, so two wrappers for one activity are different objects;
	 * this is why PointsNotifyListener compares activities.
	 */
	static TaskOwner of(DownActivity activity) {
		return new Down(activity);
	}

	static TaskOwner of(AlertDownActivity activity) {
		return new Alert(activity);
	}

	static TaskOwner of(AlertSignDownActivity activity) {
		return new Sign(activity);
	}

	/**
	 * Shorter form that attributes the progress to this task's own package.
	 */
	void updateProgress(int progress) {
		updateProgress(progress, packageName());
	}

	/** 下载失败：提示并允许重试 */
	void downloadFailed(String message) {
		// State is reset first, and the tip falls back to DOWNLOAD_FAILED when message is null or
		// empty.
		resetDownload();
		tip(ValueUtils.isEmpty(message) ? DOWNLOAD_FAILED : message);
	}

	/** 是否本任务的包名 */
	boolean isOwnPackage(String pkg) {
		// null never matches, even when the screen's own package name is null.
		return pkg != null && pkg.equals(packageName());
	}

	/** 积分单位 */
	String unit() {
		AdChannel channel = channel();
		// A null channel or unit gives an empty string, so toasts show only the number.
		return channel == null || channel.getUnit() == null ? "" : channel.getUnit();
	}

	void toast(String text) {
		WallApp.getInstance(activity()).toast.showToast(null, text);
	}

	void markCompleted() {
		// Does nothing when the screen has no task.
		if (task() != null) {
			task().setLevel(ItemType.TaskStatus.COMPLETED);
		}
	}

	/** 应用详情页 */
	static final class Down extends TaskOwner {
		final DownActivity owner;

		Down(DownActivity owner) {
			this.owner = owner;
		}

		@Override
		Activity activity() {
			return owner;
		}

		@Override
		WallAd task() {
			return owner.offer;
		}

		@Override
		String packageName() {
			return owner.packageName;
		}

		@Override
		AdChannel channel() {
			return owner.devApp;
		}

		@Override
		void updateProgress(int progress, String packageName) {
			owner.updateProgress(progress, packageName);
		}

		@Override
		void tip(String text) {
			// The detail page shows tips as toasts, while Alert writes them into its dialog.
			toast(text);
		}

		@Override
		void resetDownload() {
			owner.downloadState = 0;
		}

		@Override
		void sendTaskFinish() {
			// Sends the first-level finish broadcast with position and the task's own package.
			owner.sendInstallFinish(owner.position, owner.packageName);
		}

		@Override
		void relayFinish(String packageName) {
			// Relays carry the package that was received, which InstallReceiver has already
			// matched to this task.
			owner.sendInstallFinishWithTag(owner.position, packageName);
		}

		@Override
		void relayOut(String packageName) {
			owner.sendInstallOutWithTag(owner.position, packageName);
		}

		@Override
		void onLbDownloaded(short type, int taskId) {
			// 下载完成或已安装：安装/打开应用并开始体验计时
			if (type == MessageEvent.CODE_START) {
				// Only CODE_START starts installation, using the screen's position; CODE_FINISH
				// and CODE_SIGN do nothing here.
				LbWallManager.startInstall(taskId, owner, owner.position);
			}
		}
	}

	/** 百度任务对话框 */
	static final class Alert extends TaskOwner {
		final AlertDownActivity owner;

		Alert(AlertDownActivity owner) {
			this.owner = owner;
		}

		@Override
		Activity activity() {
			return owner;
		}

		@Override
		WallAd task() {
			return owner.taskInfo;
		}

		@Override
		String packageName() {
			return owner.packageName;
		}

		@Override
		AdChannel channel() {
			return owner.devApp;
		}

		@Override
		void updateProgress(int progress, String packageName) {
			owner.updateProgress(progress, packageName);
		}

		@Override
		void tip(String text) {
			// Tips are shown inside the dialog through showTip.
			owner.showTip(text);
		}

		@Override
		void resetDownload() {
			// Resets installState, the dialog's counterpart to downloadState.
			owner.installState = 0;
		}

		@Override
		void sendTaskFinish() {
			// The same broadcast method that PointRequestCallback calls after a successful point
			// query.
			owner.sendInstallFinishBroadcast(owner.position, owner.packageName);
		}

		@Override
		void relayFinish(String packageName) {
			owner.sendInstallFinish2Broadcast(owner.position, packageName);
		}

		@Override
		void relayOut(String packageName) {
			owner.sendInstallOut2Broadcast(owner.position, packageName);
		}

		@Override
		void onLbDownloaded(short type, int taskId) {
			// 对话框只下载百度任务，积分墙下载完成时只更新进度
		}
	}

	/** 签到对话框 */
	static final class Sign extends TaskOwner {
		final AlertSignDownActivity owner;

		Sign(AlertSignDownActivity owner) {
			this.owner = owner;
		}

		@Override
		Activity activity() {
			return owner;
		}

		@Override
		WallAd task() {
			return owner.task;
		}

		@Override
		String packageName() {
			return owner.appPackageName;
		}

		@Override
		AdChannel channel() {
			return owner.devApp;
		}

		@Override
		void updateProgress(int progress, String packageName) {
			owner.updateProgress(progress, packageName);
		}

		@Override
		void tip(String text) {
			// The sign dialog shows tips as toasts.
			toast(text);
		}

		@Override
		void resetDownload() {
			owner.downloadState = 0;
		}

		@Override
		void sendTaskFinish() {
			// The finish broadcast for a sign task carries both group and child positions, so the
			// list can locate the row.
			owner.sendSignFinish(owner.groupPosition, owner.childPosition, owner.appPackageName);
		}

		@Override
		void relayFinish(String packageName) {
			owner.sendSignFinish2(owner.groupPosition, owner.childPosition, packageName);
		}

		@Override
		void relayOut(String packageName) {
			// An out event goes through markExpired with this dialog's positions.
			owner.markExpired(owner.groupPosition, owner.childPosition, packageName);
		}

		@Override
		void onLbDownloaded(short type, int taskId) {
			// Only CODE_SIGN starts a sign task; CODE_START and CODE_FINISH only leave the bar at
			// 100%.
			if (type != MessageEvent.CODE_SIGN) {
				return;
			}
			// 签到任务键 "应用id_期号"，ServiceLauncher 体验够时再用
			String taskKey = owner.task == null || owner.task.getChannel() == null ? null
					: owner.task.getChannel().getRemark();
			// If the task, channel or remark is missing, startSign is never called and the user
			// gets a load-failure tip.
			if (ValueUtils.isEmpty(taskKey)) {
				tip("数据加载失败,请稍后在试");
				return;
			}
			Logger.logDebug("startSign " + taskKey);
			// The key is stored before startSign, so the entry already exists when the sign task
			// begins.
			WallApp.getInstance(owner).getCache().putString(ServiceLauncher.signTaskKey(taskId), taskKey);
			LbWallManager.startSign(taskKey, owner, owner.groupPosition, owner.childPosition);
		}
	}
}
