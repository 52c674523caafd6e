/*
 * Toggles inputLayout with a 200 ms scale animation, shrinking it when it is visible and growing
 * it otherwise.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class NotificationToggleListener implements View.OnClickListener {
	NotificationToggleListener(ActNotification activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 0 is View.VISIBLE. Both animations pivot relative to the layout itself, at 10% of its
		// width and on its top edge.
		if (activity.inputLayout.getVisibility() == 0) {
			Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F,
					0.0F, 1, 0.1F, 1, 0.0F);
			animation.setDuration(200L);
			activity.inputLayout.startAnimation(animation);
			// This branch never changes visibility itself; any hiding is left to the attached
			// NotificationAnimationListener.
			animation.setAnimationListener(new NotificationAnimationListener(this));
		} else {
            // The layout is made visible before the grow animation starts so that it is drawn from
            // scale 0.
            activity.inputLayout.setVisibility(View.VISIBLE);
			Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F,
					1.0F, 1, 0.1F, 1, 0.0F);
			animation.setDuration(200L);
            activity.inputLayout.startAnimation(animation);
        }
	}
	
	final ActNotification activity;
}
