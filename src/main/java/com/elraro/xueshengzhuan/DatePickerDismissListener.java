/*
 * Click handler that dismisses the activity's avatar dialog and opens no picture source.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DatePickerDismissListener implements View.OnClickListener {
	DatePickerDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.avatarDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
