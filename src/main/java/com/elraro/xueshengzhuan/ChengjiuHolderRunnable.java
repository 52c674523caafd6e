/*
 * Deferred task that completes, through the holder's activity, the achievement whose id is stored
 * under "taskId" in the map; a missing key makes toString throw NullPointerException.
 */
package com.elraro.xueshengzhuan;

import java.util.HashMap;

class ChengjiuHolderRunnable implements Runnable {

	private final HashMap params;

	final AchievementItemClick holder;
	
	ChengjiuHolderRunnable(final AchievementItemClick holder,
			final HashMap params) {
		super();
		this.holder = holder;
		this.params = params;
	}

	@Override
	public void run() {
		holder.activity.finishAchievement(params.get("taskId")
				.toString());
	}

}
