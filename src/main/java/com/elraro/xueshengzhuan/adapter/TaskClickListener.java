/*
 * Forwards a click on a card's action panel to the hosting activity's performTask with the
 * captured row position; the adapter's context must be that activity.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActChengjiuTask;

class TaskClickListener implements View.OnClickListener {
	private final int position;
	final TaskCardAdapter owner;

	TaskClickListener(TaskCardAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ActChengjiuTask) owner.context).performTask(position);
	}
}
