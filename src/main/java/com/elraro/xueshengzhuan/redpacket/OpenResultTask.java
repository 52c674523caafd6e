/*
 * Posted to the UI handler after a successful rob; it opens the ActQHBResult screen with the extra
 * "type" set to 2.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.content.Intent;

import com.elraro.xueshengzhuan.ActQHBResult;

class OpenResultTask implements Runnable {
	final RobRequestTask robTask;

	OpenResultTask(RobRequestTask robTask) {
		this.robTask = robTask;
	}

	@Override
	public void run() {
		Intent intent = new Intent(robTask.owner.context, ActQHBResult.class);
		intent.putExtra("type", 2);
		robTask.owner.context.startActivity(intent);
	}
}
