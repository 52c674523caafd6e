/*
 * Click handler that opens the image picker for screenshot slot 0.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShaidanTab0Click implements View.OnClickListener {

	final ActDoShaidan activity;

	ShaidanTab0Click(ActDoShaidan activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage(0);
	}
}
