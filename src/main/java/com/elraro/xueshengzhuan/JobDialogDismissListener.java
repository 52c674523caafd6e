/*
 * Click handler that only dismisses the education dialog, leaving the chosen education value
 * unchanged.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class JobDialogDismissListener implements View.OnClickListener {
	JobDialogDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.educationDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
