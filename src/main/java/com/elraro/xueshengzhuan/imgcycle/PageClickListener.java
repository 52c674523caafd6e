/*
 * Forwards a page tap to the carousel's BannerClickListener with currentPosition and a record from
 * items: index currentPosition - 1 when there is more than one item, else currentPosition itself,
 * e.g. adapter page 1 of a looped list gives items.get(0).
 */
package com.elraro.xueshengzhuan.imgcycle;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final CycleViewPager.CyclePagerAdapter adapter;

	PageClickListener(CycleViewPager.CyclePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.pager.items.size() > 1) {
			adapter.pager.itemClickListener.onItemClick(adapter.pager.items
					.get(adapter.pager.currentPosition - 1),
					adapter.pager.currentPosition, v);

		} else {
			adapter.pager.itemClickListener.onItemClick(adapter.pager.items
					.get(adapter.pager.currentPosition),
					adapter.pager.currentPosition, v);
		}

	}

}
