/*
 * Handles a tap on a row of the activity's task list by starting one background claim thread when
 * that row's task is ready.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AchievementItemClick implements AdapterView.OnItemClickListener {
	final ActChengjiuTask activity;

	AchievementItemClick(ActChengjiuTask activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap item = this.activity.taskList
				.get(position);
		// Each row map must hold numeric strings under time, total and finish; a missing key or a
		// non-numeric value throws here.
		int time = Integer.parseInt(item.get("time").toString());
		int total = Integer.parseInt(item.get("total").toString());
		int finish = Integer.parseInt(item.get("finish").toString());
		// A row qualifies only when it is unfinished (finish 0) and its time count has reached
		// total, e.g. time 5 of total 5; the null check on the shared thread field stops a second
		// tap from starting a parallel claim.
		if (finish == 0 && time == total && this.activity.thread == null) {
			this.activity.thread = new Thread(
					new ChengjiuHolderRunnable(this, item));
			this.activity.thread.start();
		}
	}
}
