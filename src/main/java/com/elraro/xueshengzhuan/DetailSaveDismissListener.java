/*
 * Click handler that asks the activity to open the camera first, then dismisses the avatar dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DetailSaveDismissListener implements View.OnClickListener {
	DetailSaveDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCamera();
		activity.avatarDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
