/*
 * Ordered list of SwipeMenuItem buttons that a SwipeMenuCreator fills for one row.
 */
package com.elraro.xueshengzhuan.swipmenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped left.
 */
public class SwipeMenu {
	final Context context;
	/**
	 * Buttons appear in the row's menu from left to right in the order they were added here.
	 */
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		this.context = context;
	}

	/** Adds a button. */
	public void a(SwipeMenuItem item) {
		items.add(item);
	}
}
