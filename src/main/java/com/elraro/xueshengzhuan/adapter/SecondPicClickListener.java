/*
 * Opens the host activity's preview for picture index 1 of the row it was created for, passing the
 * adapter's mode.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActExcShowPic;

class SecondPicClickListener implements View.OnClickListener {

	final PicGridAdapter owner;
	private final int position;

	SecondPicClickListener(PicGridAdapter adapter, int pos) {
		this.owner = adapter;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		((ActExcShowPic) owner.context).showPreview(position,
				owner.mode, 1);
	}
}
