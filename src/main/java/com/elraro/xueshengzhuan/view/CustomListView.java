/*
 * ListView that ignores its parent's height limit and measures to the full height of its content.
 */
package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.widget.ListView;

/**
 * A list that measures all of its rows, so it can sit inside a ScrollView at its full height.
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// it can carry; with AT_MOST, ListView sums all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
