/*
 * Plain settings for one button, which the list's rows read directly from the fields.
 */
package com.elraro.xueshengzhuan.swipmenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels and icon.
 */
public class SwipeMenuItem {
	final Context context;
	Drawable background;
	/**
	 * In pixels. It sets the button's width and adds to how far the row can slide; it stays 0
	 * unless set.
	 */
	int width;
	/**
	 * Drawable resource id; 0 means the button gets no image.
	 */
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** Sets the background. */
	public void a(Drawable background) {
		this.background = background;
	}

	/** Sets the width in pixels. */
	public void b(int width) {
		this.width = width;
	}

	/** Sets the icon's drawable resource. */
	public void a(int icon) {
		this.icon = icon;
	}
}
