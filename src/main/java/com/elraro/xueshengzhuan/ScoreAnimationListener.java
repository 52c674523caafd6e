/*
 * Each listener is bound to one row's score TextView, so when several rows animate at once each
 * hides only its own view; start and repeat do nothing.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Hides the "+1" text of a liked row when its animation ends.
 */
class ScoreAnimationListener implements Animation.AnimationListener {

	final ActExcShowPic activity;
	private final TextView scoreView;

	ScoreAnimationListener(ActExcShowPic activity, TextView scoreView) {
		this.activity = activity;
		this.scoreView = scoreView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		scoreView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
