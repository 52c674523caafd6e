/*
 * Click listener that calls launchDeepTask on its DownActivity owner.
 */
package com.vellator.jh.wall.ui.downstate;

import android.view.View;

/**
 * 详情页“深度任务”按钮：打开深度任务上传页
 */
class DetailClickListener implements View.OnClickListener {
	final DownActivity owner;

	DetailClickListener(DownActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.launchDeepTask();
	}
}
