/*
 * Click handler that only dismisses the activity's avatar dialog, leaving the current avatar
 * unchanged.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DetailDismissListener implements View.OnClickListener {
	DetailDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.avatarDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
