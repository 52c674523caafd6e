/*
 * Resizes the day wheel whenever the month wheel changes so that its range matches the month: 31
 * days, 30 days, or 28/29 for a month in neither list. Both lists must hold month numbers as
 * strings such as "4", because they are checked with String.valueOf.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.wheelview.NumericWheelAdapter;
import com.elraro.xueshengzhuan.wheelview.WheelChangedListener;
import com.elraro.xueshengzhuan.wheelview.WheelView;

import java.util.List;

// when select month, should change day view to some day
class MonthWheelChangedListener implements WheelChangedListener {
	MonthWheelChangedListener (ActMyDetailInfo activity, List longList,
							   WheelView dayWheel, List shortList,
							   WheelView yearWheel) {
        this.activity = activity;
		longMonths = longList;
		this.dayWheel = dayWheel;
		shortMonths = shortList;
		this.yearWheel = yearWheel;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is zero-based, so item 1 is month 2. That month goes to the leap test, where
		// year 2000 gives 29 through the 400 rule and 1900, divisible by 100 but not 400, gives
		// 28.
		int n_month = newValue + 1;
		if (longMonths.contains(String.valueOf(n_month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(n_month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if (((yearWheel.getCurrentItem() + ActMyDetailInfo.minYear) % 4 == 0 && (yearWheel.getCurrentItem() + ActMyDetailInfo.minYear) % 100 != 0)
					|| (yearWheel.getCurrentItem() + ActMyDetailInfo.minYear) % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
	
	private final WheelView yearWheel;
	private final WheelView dayWheel;
    private final List longMonths;
    private final List shortMonths;
	final ActMyDetailInfo activity;
}
