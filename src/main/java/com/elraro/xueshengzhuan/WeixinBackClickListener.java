/*
 * Hides the soft keyboard with the decor view's window token before finishing, so an open keyboard
 * doesn't stay on screen. getSystemService can return null, hence the check.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WeixinBackClickListener implements View.OnClickListener {

	final ActGuanzhuWeixin weixinActivity;

	WeixinBackClickListener(ActGuanzhuWeixin activity) {
		this.weixinActivity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) weixinActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(weixinActivity.getWindow().getDecorView().getWindowToken(),
					0);
		weixinActivity.finish();
	}
}
