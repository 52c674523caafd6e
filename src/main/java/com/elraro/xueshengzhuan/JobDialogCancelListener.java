/*
 * Click handler that closes the education dialog without changing education or educationText.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class JobDialogCancelListener implements View.OnClickListener {
	JobDialogCancelListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.educationDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
}
