/*
 * Click handler that hands the click to the activity's showGenderDialog, which opens the gender
 * dialog the other listeners close.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class GenderClickListener implements View.OnClickListener {
	GenderClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showGenderDialog();
	}
	
	final ActMyDetailInfo activity;
}
