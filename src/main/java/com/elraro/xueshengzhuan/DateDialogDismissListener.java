/*
 * Click handler that closes the birthday dialog and leaves birthday, birthdayText and the wheels
 * untouched.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DateDialogDismissListener implements View.OnClickListener {
	DateDialogDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.birthdayDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
