/*
 * Host-side handler for OffwallView messages: code 1 resizes the list to its content and hides the
 * loading layout, code 2 only hides it, and any other code is ignored.
 */
package com.vellator.jh.wall.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 任务列表页收 OffwallView 的消息：1 列表已加载 → 按内容重算列表高度并隐藏加载框；
 * 2 检查新手引导（示例页没有引导，只确保加载框已隐藏）
 */
class OffwallMainHandler extends Handler {
	final Lb22MainActivity owner;

	OffwallMainHandler(Lb22MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (owner.offwallView != null && owner.offwallView.listView != null) {
				owner.adjustListHeight(owner.offwallView.listView);
			}
			// Hidden even when the view or list is null, so a load that produced nothing never
			// leaves the loading layout up.
			hideLoading();
		} else if (msg.what == 2) {
			hideLoading();
		}
	}

	private void hideLoading() {
		if (owner.loadingLayout != null) {
			owner.loadingLayout.setVisibility(View.GONE);
		}
	}
}
