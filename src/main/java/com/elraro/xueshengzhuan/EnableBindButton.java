/*
 * Enables the bind button again after a failed bind request. BindPhoneTask posts it through the
 * helper's handler.
 */
package com.elraro.xueshengzhuan;

class EnableBindButton implements Runnable {
	
	final BindPhoneTask bindTask;
	
	EnableBindButton(BindPhoneTask bindTask) {
		super();
		this.bindTask = bindTask;
	}
	
	@Override
	public void run() {
		bindTask.clickListener.activity.bindButton.setEnabled(true);
	}
}
