/*
 * Click handler that asks the detail-info activity to show its avatar dialog and keeps no other
 * state.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	AvatarClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAvatarDialog();
	}
	
	final ActMyDetailInfo activity;
}
