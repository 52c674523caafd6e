/*
 * Shows the seconds left, computed by CountdownTimerTask, as the code button's label, for example
 * "59s". It is posted to the helper's handler because the timer thread must not touch views.
 */
package com.elraro.xueshengzhuan;

class CountdownTickTask implements Runnable {
	
	final CountdownTimerTask timerTask;
	private final int remainingSeconds;
	
	CountdownTickTask(CountdownTimerTask timerTask, int remainingSeconds) {
		super();
		this.timerTask = timerTask;
		this.remainingSeconds = remainingSeconds;
	}
	
	@Override
	public void run() {
		timerTask.countdown.owner.voiceVerifyButton.setText("" + remainingSeconds + "s");
	}

}
