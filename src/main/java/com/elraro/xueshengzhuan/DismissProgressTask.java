/*
 * Cancels the helper's current progress dialog on the UI thread and swallows any exception, such
 * as the NullPointerException when none was ever shown.
 */
package com.elraro.xueshengzhuan;

class DismissProgressTask implements Runnable {
	final AppUiHelper owner;
	
	DismissProgressTask(AppUiHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try{
			owner.progressDialog.cancel();
        }catch(Exception e){}
	}
}
