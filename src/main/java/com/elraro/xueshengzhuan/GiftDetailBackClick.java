/*
 * Click handler that closes the gift detail screen by finishing its activity.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class GiftDetailBackClick implements View.OnClickListener {

	final ActExcGiftDetail activity;

	GiftDetailBackClick(ActExcGiftDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
