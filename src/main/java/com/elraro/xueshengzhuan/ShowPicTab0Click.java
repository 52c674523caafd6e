/*
 * Click handler that switches the pager to page 0; the page listener then selects the tab.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShowPicTab0Click implements View.OnClickListener {

	final ActExcShowPic activity;

	ShowPicTab0Click(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
