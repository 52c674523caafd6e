package com.elraro.xueshengzhuan.wheelview;

/**
 * Supplies the rows shown by a {@link WheelView}.
 */
public interface WheelAdapter {

	/** Number of rows. */
	int getItemsCount();

	/** Text of the row at {@code index} (0-based), or null when out of range. */
	String getItem(int index);

	/** Length in characters of the longest row; used to estimate the wheel's width. */
	int getMaximumLength();
}
