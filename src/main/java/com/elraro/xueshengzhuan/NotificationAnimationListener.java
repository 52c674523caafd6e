/*
 * Attached by NotificationToggleListener to the shrink animation. Setting GONE only at the end
 * lets the animation play on a view that is still visible; start and repeat are ignored.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the reply input once its shrink animation has ended.
 */
class NotificationAnimationListener implements Animation.AnimationListener {
	final NotificationToggleListener listener;

	NotificationAnimationListener(NotificationToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.activity.inputLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
