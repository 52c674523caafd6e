/*
 * Opens a preview for one grid position: a click casts the adapter's context to ActExcShowPic and
 * calls showPreview with that position, the adapter's mode and 2.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActExcShowPic;

/**
 * 功能：图片点击监听器
 */
class PicClickListener implements View.OnClickListener {
	final PicGridAdapter adapter;
	private final int position;

	PicClickListener(PicGridAdapter vGridAdapter, int position) {
		this.adapter = vGridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ActExcShowPic) adapter.context)
				.showPreview(this.position, adapter.mode, 2);
	}
}
