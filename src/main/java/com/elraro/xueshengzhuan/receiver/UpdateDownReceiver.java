/*
 * Drives ActDeepTaskUpload's progress dialog from broadcast actions: show_dialog opens it with
 * updateTotalSize (100 if missing) and title, update_dialog sets progress (0 if missing),
 * cancel_dialog closes it, and updateapp unbinds the download service and clears its reference.
 * The first three act on the Context passed to onReceive, updateapp on the one stored at
 * construction, and each acts only when that Context's class is exactly ActDeepTaskUpload, not a
 * subclass.
 */
package com.elraro.xueshengzhuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elraro.xueshengzhuan.ActDeepTaskUpload;

public class UpdateDownReceiver extends BroadcastReceiver {

	Context context;

	public UpdateDownReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context c, Intent it) {
		String action = it.getAction();
		if (action.equals("show_dialog")) {

			if (c.getClass().equals(ActDeepTaskUpload.class)) {
				((ActDeepTaskUpload) c).showProgressDialogUtil.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");
			}

		} else if (action.equals("update_dialog")) {
			if (c.getClass().equals(ActDeepTaskUpload.class)) {
				((ActDeepTaskUpload) c).showProgressDialogUtil.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			}

		} else if (action.equals("cancel_dialog")) {
			if (c.getClass().equals(ActDeepTaskUpload.class)) {
				((ActDeepTaskUpload) c).showProgressDialogUtil.cancelDialog();

			}
		} else if (action.equals("updateapp")) {
			if (context.getClass().equals(ActDeepTaskUpload.class)) {
				((ActDeepTaskUpload) context).unBind();
				((ActDeepTaskUpload) context).downService = null;
			}
		}
	}
}
