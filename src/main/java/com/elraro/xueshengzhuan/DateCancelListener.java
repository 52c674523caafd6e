/*
 * Click handler that dismisses the birthday dialog without changing the stored birthday or its
 * text.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class DateCancelListener implements View.OnClickListener {
	DateCancelListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.birthdayDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
