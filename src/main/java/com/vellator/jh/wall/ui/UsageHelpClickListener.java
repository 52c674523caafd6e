/*
 * Click listener whose only action is to finish its ActOpenUsageStatsHelp owner.
 */
package com.vellator.jh.wall.ui;

import android.view.View;

/**
 * 使用情况访问权限的说明页：点按钮关闭，回到系统设置页
 */
class UsageHelpClickListener implements View.OnClickListener {
	final ActOpenUsageStatsHelp owner;

	UsageHelpClickListener(ActOpenUsageStatsHelp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
