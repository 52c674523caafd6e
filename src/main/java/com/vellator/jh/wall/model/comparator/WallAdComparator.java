/*
 * Sorts by the normalized title string; zero-padded yyyy-MM-dd strings compare in date order.
 */
package com.vellator.jh.wall.model.comparator;

import com.vellator.jh.wall.model.WallAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 签到任务按日期排序：title 保存日期（yyyy-MM-dd），早的在前，没有日期的排最后。
 * 日期先规范成补零的 yyyy-MM-dd（"2016-5-3" 与 "2016-05-03" 同一天），解析不了的按原字符串比较。
 * SignGroup.groupByDate 排序后按 title 分组，第一组为最早的一天。
 */
public class WallAdComparator implements Comparator<WallAd> {
	/**
	 * SimpleDateFormat is not thread-safe, so one comparator instance should sort on only one
	 * thread at a time.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public int compare(WallAd lhs, WallAd rhs) {
		String left = sortKey(lhs.getTitle());
		String right = sortKey(rhs.getTitle());
		if (left == null || right == null) {
			// Null titles sort after every non-null title: compare(null, "2016-05-03") gives 1.
			return left == null ? (right == null ? 0 : 1) : -1;
		}
		return left.compareTo(right);
	}

	private String sortKey(String title) {
		if (title == null) {
			return null;
		}
		try {
			// parse reads only a leading date, so any text after the date is dropped from the key.
			return format.format(format.parse(title));
		} catch (ParseException e) {
			return title;
		}
	}
}
