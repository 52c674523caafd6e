/*
 * Click handler that asks the activity to open the gallery first, then dismisses the avatar
 * dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DetailCancelDismissListener implements View.OnClickListener {
	DetailCancelDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openGallery();
		activity.avatarDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
