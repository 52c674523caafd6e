/*
 * Switches the activity's view pager to its first page, index 0, whenever the view is clicked.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ApprenticeTabListener implements View.OnClickListener {
	ApprenticeTabListener(ActApprentice activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
	}
	
	final ActApprentice activity;
}
