/*
 * Click handler for a dialog's action view that cancels the dialog. When finishAfterClick is set,
 * it also finishes the Activity held by the owning AppUiHelper.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class DialogButtonListener implements android.view.View.OnClickListener {
	final AppUiHelper owner;
	private final Dialog dialog;
	private final boolean finishAfterClick;
	DialogButtonListener(AppUiHelper owner,Dialog dialog,boolean finishAfterClick) {
		this.owner = owner;
		this.dialog = dialog;
		this.finishAfterClick = finishAfterClick;
	}

	public void onClick(View v) {
		dialog.cancel();
		if(finishAfterClick){((Activity)owner.context).finish();}
	}
}
