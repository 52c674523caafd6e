/*
 * Posted to the activity's handler by LoadAchievementIndexRunnable after completed ids are stored,
 * it only calls the activity's refreshProgress.
 */
package com.elraro.xueshengzhuan;

class RefreshAchievementRunnable implements Runnable {
	final LoadAchievementIndexRunnable parent;

	RefreshAchievementRunnable(final LoadAchievementIndexRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {

		parent.activity.refreshProgress();

	}

}
