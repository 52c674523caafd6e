/*
 * Click handler that opens the image picker for screenshot slot 2.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ShaidanTab2Click implements View.OnClickListener {

	final ActDoShaidan activity;

	ShaidanTab2Click(ActDoShaidan activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickImage(2);
	}
}
