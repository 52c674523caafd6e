/*
 * Receives the scrolled view with its new and previous scroll offsets.
 */
package com.elraro.xueshengzhuan.view;

/**
 * Told of each scroll of an ObservableScrollView.
 */
public interface OnScrollChangedListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
