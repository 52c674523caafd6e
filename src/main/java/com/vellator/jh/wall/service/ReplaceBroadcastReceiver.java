/*
 * Reacts only to package-added broadcasts for the package named by the owning activity's task. It
 * writes an install flag and a start time into WallApp's cache. The key of the time depends on
 * whether the owner is the sign-in download screen.
 */
package com.vellator.jh.wall.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lb.lbsdkwall.util.Logger;
import com.vellator.jh.wall.data.WallApp;
import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;

import java.io.Serializable;

/**
 * 下载界面注册的应用安装广播（PACKAGE_ADDED，含覆盖安装）。装上的是界面任务（Intent 的 "object"）的应用时：
 * 记下已安装（"install包名" = "true"，百度列表据此不再给该应用换算积分），
 * 并把体验计时从安装完成时重新算起（安装任务 "appInstall包名"，签到任务 "appSign包名"），
 * 界面回到前台超过5秒后才去查任务是否完成。
 */
public class ReplaceBroadcastReceiver extends BroadcastReceiver {
	private final Activity owner;

	public ReplaceBroadcastReceiver(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			return;
		}
		Uri data = intent.getData();
		// For a package URI such as "package:com.example.app", the scheme-specific part is the
		// bare package name.
		String added = data == null ? null : data.getSchemeSpecificPart();
		String taskPackage = taskPackage();
		// Installs of any other package, or an owner whose intent carries no task, end here; a
		// null task package never equals a non-null name.
		if (added == null || !added.equals(taskPackage)) {
			return;
		}
		Logger.logDebug("installed " + added);
		WallApp app = WallApp.getInstance(context);
		app.setValue(String.format("install%s", added), "true");
		String timeKey = owner instanceof AlertSignDownActivity ? "appSign%s" : "appInstall%s";
		app.getCache().putLong(String.format(timeKey, added), System.currentTimeMillis());
	}

	/** 界面任务的包名（WallAd 的 iconUrl 字段存的是包名） */
	private String taskPackage() {
		Intent intent = owner.getIntent();
		Serializable object = intent == null ? null : intent.getSerializableExtra("object");
		return object instanceof WallAd ? ((WallAd) object).getIconUrl() : null;
	}
}
