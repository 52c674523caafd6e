/*
 * Each timer run counts secondsLeft up by one. It posts a tick label, or, once no seconds remain,
 * cancels the timer and posts the finish task.
 */
package com.elraro.xueshengzhuan;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	
	final ActLingquQB.CountdownTimer countdown;
	
	CountdownTimerTask(ActLingquQB.CountdownTimer countdown) {
		super();
		this.countdown = countdown;
	}
	
	@Override
	public void run() {
		countdown.owner.secondsLeft++;
		// With countdownSeconds 60, the first run gives 59 and posts "59s"; the 60th run gives 0
		// and ends the countdown.
		int remainingSeconds = countdown.owner.countdownSeconds - countdown.owner.secondsLeft;
		if (remainingSeconds <= 0) {
			countdown.timer.cancel();
			countdown.owner.helper.handler.post(new CountdownFinishedTask(this));
		} else {
			countdown.owner.helper.handler.post(new CountdownTickTask(this, remainingSeconds));
		}
	}

}
