package com.elraro.xueshengzhuan;

class EnableButtonTask2 implements Runnable {

	final RegisterTask registerTask;

	EnableButtonTask2(RegisterTask task) {
		this.registerTask = task;
	}

	@Override
	public void run() {
		this.registerTask.registerClickListener.guideActivity.registerButton.setEnabled(true);
	}
}
