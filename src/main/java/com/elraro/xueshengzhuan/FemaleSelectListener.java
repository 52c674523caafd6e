/*
 * Gender dialog click handler that writes "女" into the activity's gender text, stores 2 as its
 * gender, then closes the dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class FemaleSelectListener implements View.OnClickListener {
	FemaleSelectListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.genderText.setText("女");
		activity.gender = 2;
		activity.genderDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
