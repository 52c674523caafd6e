/*
 * Posted to the UI handler when a rob request ends in an error or after its retries, so the button
 * becomes tappable again.
 */
package com.elraro.xueshengzhuan.redpacket;

class EnableRobButtonTask implements Runnable {
	final RobRequestTask robTask;

	EnableRobButtonTask(RobRequestTask robTask) {
		this.robTask = robTask;
	}

	@Override
	public void run() {
		robTask.owner.robButton.setEnabled(true);
	}
}
