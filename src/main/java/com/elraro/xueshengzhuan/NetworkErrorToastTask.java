/*
 * Posted by RegisterTask when a registration reply has a user id but no JSESSIONID cookie; it
 * shows a network-problem tip on the guide activity.
 */
package com.elraro.xueshengzhuan;

class NetworkErrorToastTask implements Runnable {

	final RegisterTask registerTask;

	NetworkErrorToastTask(RegisterTask task) {
		this.registerTask = task;
	}

	@Override
	public void run() {
		this.registerTask.registerClickListener.guideActivity
				.showTip("检测到您的网络存在异常，请检查");
	}
}
