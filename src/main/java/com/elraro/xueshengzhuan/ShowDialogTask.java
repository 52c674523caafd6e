/*
 * Builds and shows a message dialog on the UI thread. It creates a confirm layout and fills it
 * through createBottomDialog with keys blocked and outside taps off. Any exception thrown by show
 * is logged, not rethrown.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class ShowDialogTask implements Runnable {
	final AppUiHelper owner;
	private final String title,message;
	private final int textResId;
	private final boolean finishAfterClick;
	ShowDialogTask(AppUiHelper owner,String title,String message,int resId,boolean finishAfterClick) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		textResId = resId;
		this.finishAfterClick = finishAfterClick;
	}

	@Override
	public void run() {
        View detail = com.elraro.xueshengzhuan.util.LayoutFactory.createConfirmDialog(owner.context,false);
        // The resource id becomes the button label here, resolved against the helper's context
        // when the task runs.
        Dialog dialog = owner.createBottomDialog(title,message,owner.context.getString(textResId)
	    		,detail,false,true,finishAfterClick);
        try{
        	dialog.show();
        }catch(Exception e){
        	if(e!=null){com.elraro.xueshengzhuan.util.AppUtils.logDebug(e.getMessage());}
        }
	}
}
