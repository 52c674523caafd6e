/*
 * Resizes the day wheel when the year wheel changes, using the month wheel's current month. Only a
 * month in neither list depends on the year: it gets 29 days in a leap year and 28 otherwise. The
 * lists hold month numbers as strings.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.wheelview.NumericWheelAdapter;
import com.elraro.xueshengzhuan.wheelview.WheelChangedListener;
import com.elraro.xueshengzhuan.wheelview.WheelView;

import java.util.List;

class YearWheelChangedListener implements WheelChangedListener {
	YearWheelChangedListener(ActMyDetailInfo activity, List longList,
							 WheelView monthWheel, WheelView dayWheel, List shortList) {
        this.activity = activity;
		longMonths = longList;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		shortMonths = shortList;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// The new item becomes a year by adding minYear; for example, 2024 is divisible by 4 but
		// not by 100, so it is a leap year.
		int year_num = ActMyDetailInfo.minYear + newValue;

		if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(monthWheel
				.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}

	private final WheelView dayWheel;
	private final WheelView monthWheel;
    private final List longMonths;
    private final List shortMonths;
	final ActMyDetailInfo activity;
}
