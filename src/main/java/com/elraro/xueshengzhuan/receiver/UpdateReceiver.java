/*
 * Routes download-progress broadcasts to the screen that received them, chosen by the exact class
 * of the receiving Context. show_dialog, update_dialog and cancel_dialog open, advance and close
 * that screen's progress holder for ActCover, ActHome, ActMe, ActInvite, ActXHJ and
 * ActDeepTaskUpload, where the holder field differs per screen. updateapp sets ActCover's touch
 * flag or, in ActDeepTaskUpload, unbinds the download service and clears its reference. Contexts
 * of any other class, subclasses included, are ignored.
 */
package com.elraro.xueshengzhuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elraro.xueshengzhuan.ActCover;
import com.elraro.xueshengzhuan.ActDeepTaskUpload;
import com.elraro.xueshengzhuan.ActHome;
import com.elraro.xueshengzhuan.ActInvite;
import com.elraro.xueshengzhuan.ActMe;
import com.elraro.xueshengzhuan.ActXHJ;

public class UpdateReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context c, Intent it) {
		String action = it.getAction();

		// The isCantouch extra is read with a false default, so a broadcast without it passes
		// false to ActCover.
		if (action.equals("updateapp")) {
			if (c.getClass().equals(ActCover.class)) {
				((ActCover) c).receiverHolder.setCanTouch(it.getBooleanExtra(
						"isCantouch", false));
			} else if(c.getClass().equals(ActDeepTaskUpload.class)){
				((ActDeepTaskUpload) c).unBind();
				((ActDeepTaskUpload) c).downService = null;
			}

		} else if (action.equals("show_dialog")) {
			// Opens the dialog with updateTotalSize as the total, 100 when the extra is missing,
			// and the title extra, which is null when missing.
			if (c.getClass().equals(ActCover.class)) {
				((ActCover) c).receiverHolder.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");

			} else if (c.getClass().equals(ActHome.class)) {
				((ActHome) c).receiverHolder.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");

			} else if(c.getClass().equals(ActMe.class)){
				((ActMe) c).updateHolder.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");
			} else if (c.getClass().equals(ActInvite.class)){
				((ActInvite) c).receiverHolder.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");
			} else if (c.getClass().equals(ActXHJ.class)){
				((ActXHJ) c).shareReceiverHolder.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");
			}  else if(c.getClass().equals(ActDeepTaskUpload.class)){
				((ActDeepTaskUpload) c).showProgressDialogUtil.showDialog(
						it.getIntExtra("updateTotalSize", 100),
						it.getStringExtra("title"), "");
			}

		} else if (action.equals("update_dialog")) {
			// Progress comes from the prograss extra, 0 when missing, and is passed on under that
			// same key.
			if (c.getClass().equals(ActCover.class)) {
				((ActCover) c).receiverHolder.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			} else if (c.getClass().equals(ActHome.class)) {
				((ActHome) c).receiverHolder.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			} else if (c.getClass().equals(ActMe.class)) {
				((ActMe) c).updateHolder.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			} else if (c.getClass().equals(ActInvite.class)){
				((ActInvite) c).receiverHolder.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			} else if(c.getClass().equals(ActXHJ.class)){
				((ActXHJ) c).shareReceiverHolder.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			}  else if(c.getClass().equals(ActDeepTaskUpload.class)){
				((ActDeepTaskUpload) c).showProgressDialogUtil.updateDialog("prograss",
						it.getIntExtra("prograss", 0));
			}

		} else if (action.equals("cancel_dialog")) {
			// Closes the dialog of the matching screen; a Context of any other class is left
			// alone.
			if (c.getClass().equals(ActCover.class)) {

				((ActCover) c).receiverHolder.cancelDialog();
			} else if (c.getClass().equals(ActHome.class)) {
				((ActHome) c).receiverHolder.cancelDialog();
			} else if(c.getClass().equals(ActMe.class)){
				((ActMe) c).updateHolder.cancelDialog();
			} else if (c.getClass().equals(ActInvite.class)){
				((ActInvite) c).receiverHolder.cancelDialog();
			} else if (c.getClass().equals(ActXHJ.class)){
				((ActXHJ) c).shareReceiverHolder.cancelDialog();
			}  else if(c.getClass().equals(ActDeepTaskUpload.class)){
				((ActDeepTaskUpload) c).showProgressDialogUtil.cancelDialog();
			}

		}
	}
}
