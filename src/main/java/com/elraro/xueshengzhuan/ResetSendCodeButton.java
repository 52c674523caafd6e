/*
 * Enables the send-code button again after SendCodeTask gets an error reply that is not a session
 * error.
 */
package com.elraro.xueshengzhuan;

class ResetSendCodeButton implements Runnable {

	final SendCodeTask sendTask;

	ResetSendCodeButton(SendCodeTask sendTask) {
		super();
		this.sendTask = sendTask;
	}

	@Override
	public void run() {
		sendTask.clickListener.activity.voiceVerifyButton.setEnabled(true);
	}
}
