/*
 * Registers an UpdateReceiver for four broadcast actions on the given context and keeps at most
 * one horizontal ProgressDialog: showDialog creates it, updateDialog advances it, cancelDialog
 * removes it and setCanTouch makes it dismissible.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.elraro.xueshengzhuan.receiver.UpdateReceiver;

/**
 * 为一个界面注册下载进度广播（UpdateReceiver），并显示下载进度对话框
 */
public class ReceiverHolder {

	public BroadcastReceiver receiver;
	private final Context context;
	private ProgressDialog dialog;
	/**
	 * False until setCanTouch(true), so new dialogs cannot be closed by back or by an outside
	 * touch.
	 */
	private boolean canTouch;

	public ReceiverHolder(Context context) {
		this.context = context;
		receiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateapp");
		filter.addAction("show_dialog");
		filter.addAction("update_dialog");
		filter.addAction("cancel_dialog");
		// The registration is made on this context, so this is the context the receiver field must
		// be unregistered from.
		context.registerReceiver(receiver, filter);
	}

	public void showDialog(int total, String title, String message) {
		// Any earlier dialog is dismissed first, so only one is ever held.
		cancelDialog();
		// The cast requires an Activity context; the loop climbs to the outermost parent activity
		// so the dialog opens in that window rather than in an embedded child's.
		Activity owner = (Activity) context;
		while (owner.getParent() != null) {
			owner = owner.getParent();
		}
		dialog = new ProgressDialog(owner, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setMax(total);
		dialog.setCancelable(canTouch);
		dialog.setCanceledOnTouchOutside(canTouch);
		dialog.show();
	}

	public void updateDialog(String label, int progress) {
		if (dialog != null) {
			dialog.setProgress(progress);
		}
	}

	public void cancelDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that updateDialog and setCanTouch do nothing until the next showDialog.
			dialog = null;
		}
	}

	/**
	 * 下载结束后进度对话框可由用户关闭
	 */
	public void setCanTouch(boolean canTouch) {
		// Stored for dialogs shown later and applied to the current one at once.
		this.canTouch = canTouch;
		if (dialog != null) {
			dialog.setCancelable(canTouch);
			dialog.setCanceledOnTouchOutside(canTouch);
		}
	}
}
