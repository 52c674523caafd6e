/*
 * Click handler that opens the activity's education dialog through showEducationDialog and stores
 * nothing itself.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class EducationClickListener implements View.OnClickListener {
    EducationClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.showEducationDialog();
	}
	
	final ActMyDetailInfo activity;
}
