/*
 * Runs on the UI thread when the server reports no packet left: it stops the flip animation,
 * removes the rob button and hides the subtitle.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.view.View;

class NoPacketLeftTask implements Runnable {
	final RobRequestTask robTask;

	NoPacketLeftTask(RobRequestTask robTask) {
		this.robTask = robTask;
	}

	@Override
	public void run() {
		// 清除动画
		robTask.owner.robButton.clearAnimation();
		robTask.owner.robButton.setVisibility(View.GONE);
		robTask.owner.subtitleText.setVisibility(View.INVISIBLE);
		robTask.owner.statusText.setText("手慢了，红包派完了");
	}
}
