/*
 * Posted when the countdown reaches zero: it enables and relabels the code button, and resets
 * secondsLeft to 0 so a later countdown starts from the beginning.
 */
package com.elraro.xueshengzhuan;

class CountdownFinishedTask implements Runnable {
	
	final CountdownTimerTask timerTask;

	CountdownFinishedTask(CountdownTimerTask timerTask) {
		super();
		this.timerTask = timerTask;
	}
	
	@Override
	public void run() {
		timerTask.countdown.owner.voiceVerifyButton.setEnabled(true);
		timerTask.countdown.owner.voiceVerifyButton.setText("获取验证码");
		timerTask.countdown.owner.secondsLeft = 0;
	}

}
