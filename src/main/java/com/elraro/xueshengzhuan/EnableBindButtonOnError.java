/*
 * Posted by BindPhoneTask after it shows the server's error text. Like EnableBindButton, it only
 * enables the bind button again.
 */
package com.elraro.xueshengzhuan;

class EnableBindButtonOnError implements Runnable {
	
	final BindPhoneTask bindTask;
	
	EnableBindButtonOnError(BindPhoneTask bindTask) {
		super();
		this.bindTask = bindTask;
	}
	
	@Override
	public void run() {
		bindTask.clickListener.activity.bindButton.setEnabled(true);
	}
}
