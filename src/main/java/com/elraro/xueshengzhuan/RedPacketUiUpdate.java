/*
 * Posted to the UI handler by RedPacketTask after a successful claim; it shows the stored point
 * amount, formatted as money, and starts the opening animation.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;

class RedPacketUiUpdate implements Runnable {
	final RedPacketTask task;

	RedPacketUiUpdate(RedPacketTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.amountText.setText(AppUtils.formatMoney(
				this.task.activity.baseObj.appContext.getLong("shangxianPoint"),
				2, false));
		this.task.activity.startOpenAnimation();
	}
}
