/*
 * Click handler that only closes the activity's gender dialog, leaving the shown text and stored
 * gender unchanged.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class GenderCancelListener implements View.OnClickListener {
	GenderCancelListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.genderDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
