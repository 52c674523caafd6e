/*
 * Checks whether the app may read usage statistics and, when it may not, sends the user to the
 * system setting together with a help screen. hasPermission answers the question, and
 * checkPermission starts both screens only on a negative answer.
 */
package com.vellator.jh.wall.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.vellator.jh.wall.model.WallAd;
import com.vellator.jh.wall.ui.ActOpenUsageStatsHelp;

/**
 * 任务完成要靠“查看应用使用情况”的权限判断任务应用是否在运行（Android 5.0起）
 */
public class AuthUtil {
	/** 从权限设置页返回时的请求码 */
	public static final int REQUEST_USAGE_ACCESS = 2;

	/**
	 * 权限已开启返回true；否则打开权限设置页和开启说明，返回false
	 */
	public static boolean checkPermission(Activity activity, WallAd ad) {
		if (hasPermission(activity)) {
			return true;
		}
		// Started for a result, so the activity's onActivityResult gets REQUEST_USAGE_ACCESS when
		// the user comes back from the setting; the help screen is started right after it.
		activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_ACCESS);
		activity.startActivity(new Intent(activity, ActOpenUsageStatsHelp.class));
		return false;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean hasPermission(Context context) {
		// Below API 21 this op does not exist, so the check always passes there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}
		AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Only MODE_ALLOWED counts; a default, ignored or errored mode returns false.
		return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}
}
