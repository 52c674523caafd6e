/*
 * Deferred task that passes the "taskId" entry of the map, as text, to the activity's
 * finishAchievement; a missing key makes toString throw NullPointerException.
 */
package com.elraro.xueshengzhuan;

import java.util.HashMap;

class ChengjiuTaskIdRunnable implements Runnable {

	private final HashMap params;

	final ActChengjiuTask activity;
	
	ChengjiuTaskIdRunnable(final ActChengjiuTask activity,
			final HashMap params) {
		super();
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		activity.finishAchievement(params.get("taskId")
				.toString());
	}

}
