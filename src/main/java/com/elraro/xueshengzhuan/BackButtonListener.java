/*
 * Click handler that forwards to the activity's backshoview method and keeps no state of its own.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	BackButtonListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backshoview();
	}
	
	final ActMyDetailInfo activity;
}
