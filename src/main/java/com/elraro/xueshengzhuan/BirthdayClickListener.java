/*
 * Click handler that opens the activity's birthday dialog through showBirthdayDialog and reads or
 * stores nothing itself.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
	BirthdayClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBirthdayDialog();
	}
	
	final ActMyDetailInfo activity;
}
