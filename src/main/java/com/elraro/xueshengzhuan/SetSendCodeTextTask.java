/*
 * Relabels the send-code button once SendCodeTask has counted two failed requests, the point from
 * which requests use the unsigned form.
 */
package com.elraro.xueshengzhuan;

class SetSendCodeTextTask implements Runnable {
	final SendCodeTask sendTask;
	
	SetSendCodeTextTask(SendCodeTask sendTask) {
		super();
		this.sendTask = sendTask;
	}
	
	@Override
	public void run() {
		sendTask.clickListener.activity.voiceVerifyButton.setText("短信验证码");
	}
}
