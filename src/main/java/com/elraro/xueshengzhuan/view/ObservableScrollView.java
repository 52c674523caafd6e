/*
 * ScrollView that forwards every scroll change to one listener after the framework has handled it.
 */
package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener of each scroll.
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollChangedListener scrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
		// Replaces any earlier listener; passing null stops the callbacks.
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
