/*
 * Posted to the UI handler after a successful registration. It starts ActMain and finishes the
 * guide activity, so the guide screen is not kept beneath it.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

class OpenMainActivityTask implements Runnable {

	final RegisterTask registerTask;

	OpenMainActivityTask(RegisterTask task) {
		this.registerTask = task;
	}

	@Override
	public void run() {
		this.registerTask.registerClickListener.guideActivity.startActivity(new Intent(this.registerTask.registerClickListener.guideActivity, ActMain.class));
		this.registerTask.registerClickListener.guideActivity.finish();
	}
}
