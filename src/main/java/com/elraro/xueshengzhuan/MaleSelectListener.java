/*
 * Sets the gender text to "男" and gender to 1, the value ProfileSaveRunnable later sends as
 * user[sex], then closes the gender dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class MaleSelectListener implements View.OnClickListener {
	MaleSelectListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.genderText.setText("男");
		activity.gender = 1;
		activity.genderDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
