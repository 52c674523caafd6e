/*
 * createBottomDialog's key listener returns a fixed flag: true swallows every key, Back included,
 * and false leaves all keys to the dialog's default handling.
 */
package com.elraro.xueshengzhuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements android.content.DialogInterface.OnKeyListener {
	final AppUiHelper owner;
	private final boolean consumeKey;
	KeyBlockListener(AppUiHelper owner,boolean consumeKey) {
		this.owner = owner;
		this.consumeKey = consumeKey;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return consumeKey;
	}
}
