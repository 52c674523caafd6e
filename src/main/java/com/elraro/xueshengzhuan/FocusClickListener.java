/*
 * Click handler whose only effect is to remove focus from the activity's code input field.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class FocusClickListener implements View.OnClickListener {

	final ActGuanzhuWeixin weixinActivity;

	FocusClickListener(ActGuanzhuWeixin activity) {
		weixinActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.weixinActivity.codeInput.clearFocus();
	}
}
