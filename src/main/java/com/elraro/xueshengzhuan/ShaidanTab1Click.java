/*
 * Click handler that opens the image picker for screenshot slot 1.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShaidanTab1Click implements View.OnClickListener {

	final ActDoShaidan activity;

	ShaidanTab1Click(ActDoShaidan activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage(1);
	}
}
