/*
 * createDialog's key listener returns a fixed flag: true consumes every key event, Back included,
 * and false leaves all keys to the dialog's default handling.
 */
package com.elraro.xueshengzhuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
	final AppUiHelper owner;
	private final boolean consumeKey;
	DialogKeyListener(AppUiHelper owner,boolean consumeKey) {
		this.owner = owner;
		this.consumeKey = consumeKey;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return consumeKey;
	}
}
