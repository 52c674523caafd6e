/*
 * Enables the send-code button again after SendCodeTask met a session error and called autoLogin,
 * so the user can request a new code.
 */
package com.elraro.xueshengzhuan;

class ResetSendCodeButtonOnSessionError implements Runnable {
	
	final SendCodeTask sendTask;
	
	ResetSendCodeButtonOnSessionError(SendCodeTask sendTask) {
		super();
		this.sendTask = sendTask;
	}
	
	@Override
	public void run() {
		sendTask.clickListener.activity.voiceVerifyButton.setEnabled(true);
	}
}
