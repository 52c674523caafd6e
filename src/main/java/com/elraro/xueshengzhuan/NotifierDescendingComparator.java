/*
 * Orders BannerInfo items by updatedAt, newest first; LoadNotifiersTask uses it for the inbox
 * list.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.BannerInfo;

import java.util.Comparator;

/**
 * 以更新时间降序排序
 */
class NotifierDescendingComparator implements Comparator<Object> {
	final LoadNotifiersTask task;

	NotifierDescendingComparator(LoadNotifiersTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object o1, Object o2) {
		BannerInfo b1 = (BannerInfo) o1;
		BannerInfo b2 = (BannerInfo) o2;
		return compareByTimeDesc(b1, b2);
	}

	/**
	 * Returns 1 when b1 is older, so b1 moves after b2: b1=100 and b2=200 gives 1, putting 200
	 * first. Equal times give 0.
	 */
	public int compareByTimeDesc(BannerInfo b1, BannerInfo b2) {
		if (b1.getUpdatedAt() < b2.getUpdatedAt()) {
			return 1;
		} else if (b1.getUpdatedAt() > b2.getUpdatedAt()) {
			return -1;
		}
		return 0;
	}
}
