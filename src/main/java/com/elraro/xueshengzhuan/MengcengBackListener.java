/*
 * Finishes ActMengceng with no enter animation and the platform fade_out as the exit;
 * overridePendingTransition follows finish so that it applies to this close.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class MengcengBackListener implements View.OnClickListener {
	MengcengBackListener(ActMengceng activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, android.R.anim.fade_out);
	}
	
	final ActMengceng activity;
}
