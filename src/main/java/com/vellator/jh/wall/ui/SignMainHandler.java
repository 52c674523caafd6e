/*
 * Host handler for SignWallView: on message 1 it replaces the loading layout with the wall
 * container and shows a toast when no sign task was loaded.
 */
package com.vellator.jh.wall.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vellator.jh.wall.data.WallApp;

/**
 * 签到页只处理消息1（签到墙加载完成）：隐藏加载框，显示列表；没有任务时提示
 */
class SignMainHandler extends Handler {
	final JhSignMainActivity owner;

	SignMainHandler(JhSignMainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		if (owner.loadingLayout != null) {
			owner.loadingLayout.setVisibility(View.GONE);
		}
		if (owner.wallContainer != null) {
			owner.wallContainer.setVisibility(View.VISIBLE);
		}
		// A null view or a null list is treated the same as an empty list.
		if (owner.signWallView == null || owner.signWallView.taskNoGroup == null
				|| owner.signWallView.taskNoGroup.size() == 0) {
			WallApp.getInstance(owner).toast.showToast(null, "没有可签到任务\n明天再来看看吧");
		}
	}
}
