/*
 * Click handler that closes the activity's picture dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShowPicDismissClick implements View.OnClickListener {

	final ActExcShowPic activity;

	ShowPicDismissClick(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.picDialog.dismiss();
	}
}
