/*
 * Closes ActMengceng on click, using no enter animation and the platform fade_out exit animation
 * set right after finish.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class MengcengCancelListener implements View.OnClickListener {
	MengcengCancelListener(ActMengceng activity) {
        this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, android.R.anim.fade_out);
	}
	
	final ActMengceng activity;
}
