/*
 * When confirm is clicked, builds a birthday string from the three date wheels and stores it on
 * the activity. It also shows the string in birthdayText and closes the birthday dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.wheelview.WheelView;

import java.text.DecimalFormat;

class BirthdayConfirmListener implements View.OnClickListener {
	BirthdayConfirmListener(ActMyDetailInfo activity, WheelView yearWheel,
						   WheelView monthWheel, WheelView dayWheel) {
        this.activity = activity;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(View v) {
		DecimalFormat df = new DecimalFormat("00");
		String n_date;
		// Wheel items are zero-based, so the year is offset by minYear and month and day each get
		// 1 before padding to two digits; for example, month item 2 and day item 8 give "-03-09".
		n_date = (yearWheel.getCurrentItem() + ActMyDetailInfo.minYear) + "-"
				+ df.format((monthWheel.getCurrentItem() + 1)) + "-"
				+ df.format((dayWheel.getCurrentItem() + 1));
		activity.birthday = n_date;
		activity.birthdayText.setText(n_date);
		activity.birthdayDialog.dismiss();
	}
	
	private final WheelView dayWheel;
	private final WheelView monthWheel;
	private final WheelView yearWheel;
	final ActMyDetailInfo activity;
}
