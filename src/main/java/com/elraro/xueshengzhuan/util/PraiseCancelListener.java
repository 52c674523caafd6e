/*
 * Cancels the helper's praise dialog on click, so showPraiseDialog must have created it first.
 */
package com.elraro.xueshengzhuan.util;

import android.view.View;

class PraiseCancelListener implements View.OnClickListener{
	PraiseCancelListener(MarketPraiseHelper helper){
		this.praiseHelper = helper;
	}
	final MarketPraiseHelper praiseHelper;
	@Override
	public void onClick(View v){
		praiseHelper.dialog.cancel();
	}
}
