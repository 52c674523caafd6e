/*
 * Runs on the UI thread to play the like animation on the tapped row, if that row is still on
 * screen.
 */
package com.elraro.xueshengzhuan;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShowPicZanUpdater implements Runnable {

	final ShowPicZanTask task;
	private final int tabIndex;
	private final int itemPosition;

	ShowPicZanUpdater(ShowPicZanTask task, int tabIndex, int itemPosition) {
		this.task = task;
		this.tabIndex = tabIndex;
		this.itemPosition = itemPosition;
	}

	@Override
	public void run() {
		TextView goodText = null;
		ImageView goodImage = null;
		if (tabIndex == 0) {
			// The adapter position becomes a child index by subtracting the first visible position
			// and adding 1; for example, item 7 with first visible 5 gives child 3. A row scrolled
			// off screen yields null, and no animation plays.
			LinearLayout itemLayout = (LinearLayout) task.activity.latestList.getChildAt(itemPosition - task.activity.latestList.getFirstVisiblePosition() + 1);
			if (itemLayout != null) {
				goodText = (TextView) itemLayout.findViewById(R.id.addOne_tv);
				goodImage = (ImageView) itemLayout.findViewById(R.id.imgZan);
			}
		} else {
			LinearLayout itemLayout = (LinearLayout) task.activity.myList.getChildAt(itemPosition - task.activity.myList.getFirstVisiblePosition() + 1);
			if (itemLayout != null) {
				goodText = (TextView) itemLayout.findViewById(R.id.addOne_tv);
				goodImage = (ImageView) itemLayout.findViewById(R.id.imgZan);
			}
		}
		if (goodText != null) {
			task.activity.playScoreAnimation(goodText, goodImage);
		}
	}
}
