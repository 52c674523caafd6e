/*
 * Click handler that forwards to the activity's saveProfile method and holds no state of its own.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	SaveClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.saveProfile();
    }
	
	final ActMyDetailInfo activity;
}
