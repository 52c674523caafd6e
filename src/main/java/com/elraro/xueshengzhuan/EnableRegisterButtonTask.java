/*
 * Reaches the register button through RegisterTask, its click listener and the guide activity;
 * because it touches a view, it must run on the main thread.
 */
package com.elraro.xueshengzhuan;

class EnableRegisterButtonTask implements Runnable {

	final RegisterTask registerTask;

	EnableRegisterButtonTask(RegisterTask task) {
		this.registerTask = task;
	}

	@Override
	public void run() {
		this.registerTask.registerClickListener.guideActivity.registerButton.setEnabled(true);
	}
}
