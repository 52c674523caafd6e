/*
 * Runnable that calls updateUserInfo on the activity's feedback agent when run.
 */
package com.elraro.xueshengzhuan;

class UpdateUserInfoTask implements Runnable {
	final CustomActivity activity;
	
	UpdateUserInfoTask(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
}
