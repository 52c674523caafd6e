/*
 * Gallery whose onLayout slides every child left so that the first item meets the left padding
 * while it is selected, and whose setIndexListener turns item clicks into the clicked position.
 */
package com.elraro.xueshengzhuan.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery that starts with its first item at the left edge instead of the centre, and tells a
 * listener which item was tapped.
 */
public class AlignLeftGallery extends Gallery {

	public interface GalleryIndexListener {
		void onIndexSelected(int index);
	}

	public AlignLeftGallery(Context context) {
		super(context);
	}

	public void setIndexListener(final GalleryIndexListener listener) {
		// Each call replaces the click listener, and the listener passed must be non-null when a
		// tap arrives.
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onIndexSelected(position);
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Gallery centres the selected item; while the first one is selected, move the row left.
		if (getSelectedItemPosition() == 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0) {
			// With a left padding of 0 and the first child laid out at 180, every child moves 180
			// to the left.
			int shift = getPaddingLeft() - getChildAt(0).getLeft();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(shift);
			}
		}
	}
}
