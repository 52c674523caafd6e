/*
 * Computes each row as min plus its index, so nothing is stored per row.
 */
package com.elraro.xueshengzhuan.wheelview;

/**
 * Rows for the integers min..max inclusive; row 0 is {@code min}.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		// An inverted range gives no rows: 1..12 gives 12 rows, 5..3 gives 0.
		return max >= min ? max - min + 1 : 0;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(min + index);
	}

	@Override
	public int getMaximumLength() {
		// The minus sign counts toward the length: -5..3 gives 2.
		return Math.max(Integer.toString(min).length(), Integer.toString(max).length());
	}
}
