/*
 * Posted by RegisterTask when the server answers with an update URL. It builds a message from the
 * version code, size and change notes that RegisterTask stored on the guide activity, and opens
 * ActUpdate for a result with request code 1.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

class OpenUpdateTask implements Runnable {

	final RegisterTask registerTask;

	OpenUpdateTask(RegisterTask task) {
		this.registerTask = task;
	}

	@Override
	public void run() {
		Intent intent = new Intent(registerTask.registerClickListener.guideActivity.context,
				ActUpdate.class);
		intent.putExtra("updateMsg", "最新版本："
				+ this.registerTask.registerClickListener.guideActivity.pendingCode + "\n新版本大小："
				+ this.registerTask.registerClickListener.guideActivity.pendingExtra + " \n\n更新内容 \n"
				+ this.registerTask.registerClickListener.guideActivity.pendingHint);
		this.registerTask.registerClickListener.guideActivity.startActivityForResult(
				intent, 1);
	}
}
