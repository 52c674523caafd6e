/*
 * Serves rows from the caller's list, held by reference, so later changes to that list show in the
 * wheel.
 */
package com.elraro.xueshengzhuan.wheelview;

import java.util.ArrayList;

/**
 * Rows taken from a list of strings, in list order.
 */
public class StringWheelAdapter implements WheelAdapter {

	private final ArrayList<String> items;

	public StringWheelAdapter(ArrayList<String> items) {
		// A null list becomes an empty one, giving 0 rows.
		this.items = items != null ? items : new ArrayList<String>();
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	@Override
	public int getMaximumLength() {
		int longest = 0;
		for (String s : items) {
			// Null entries are skipped here; getItem returns them as null, and WheelView skips
			// null rows when drawing.
			if (s != null && s.length() > longest) {
				longest = s.length();
			}
		}
		return longest;
	}
}
