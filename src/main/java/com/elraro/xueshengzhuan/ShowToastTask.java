/*
 * Shows the given text in a long, centered toast built from the helper's custom dark view.
 */
package com.elraro.xueshengzhuan;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class ShowToastTask implements Runnable {
	final AppUiHelper owner;
	private final String text;
	
	ShowToastTask(AppUiHelper owner,String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// The toast is made once and kept on the helper, so each call swaps in a fresh view before
		// showing.
		if (owner.toast == null){
			owner.toast = new Toast(owner.context);
		}
		owner.toast.setGravity(Gravity.CENTER,0,0);
		owner.toast.setDuration(Toast.LENGTH_LONG);    
		// 0xaa000000 is black at alpha 0xaa (170 of 255), and the text goes into the view with id
		// 11 that createToastView creates.
		View v = owner.createToastView(null,0xaa000000);
		TextView tv = (TextView)v.findViewById(11);
		tv.setText(text);
		owner.toast.setView(v);
		owner.toast.show();
	}
}
