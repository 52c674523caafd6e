/*
 * Click handler that closes the activity's gender dialog without touching any gender field, doing
 * the same as GenderCancelListener.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class GenderDialogDismissListener implements View.OnClickListener {
    GenderDialogDismissListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.genderDialog.dismiss();
	}

    final ActMyDetailInfo activity;
}
