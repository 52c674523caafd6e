/*
 * Click handler that switches the pager to page 1; the page listener then selects the tab.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShowPicTab1Click implements View.OnClickListener {

	final ActExcShowPic activity;

	ShowPicTab1Click(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
