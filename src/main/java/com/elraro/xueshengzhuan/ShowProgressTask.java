/*
 * Creates a new ProgressDialog on the UI thread, stores it in the helper's progressDialog so that
 * a later DismissProgressTask can cancel it, and shows it while ignoring failures.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
	final AppUiHelper owner;
	private final String title,message;
	private final Boolean cancelable;
	
	ShowProgressTask(AppUiHelper owner,String title,String message,Boolean cancelable) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		Activity owner = (Activity)this.owner.context;
		// The dialog attaches to the outermost parent Activity, as in the helper's dialog
		// builders.
		while(owner.getParent()!=null){
			owner = owner.getParent();
		}
		this.owner.progressDialog = new ProgressDialog(owner, ProgressDialog.THEME_HOLO_LIGHT);
		// The title is set only when it is non-empty, while the message is always set.
		if(!com.elraro.xueshengzhuan.util.AppUtils.isEmpty(title)){this.owner.progressDialog.setTitle(title);}
		this.owner.progressDialog.setMessage(message);
		// cancelable controls only outside taps; setCancelable is never called, so Back keeps the
		// dialog's default behavior.
		this.owner.progressDialog.setCanceledOnTouchOutside(cancelable);
        try{
        	this.owner.progressDialog.show();
        }catch(Exception e){}
	}
}
