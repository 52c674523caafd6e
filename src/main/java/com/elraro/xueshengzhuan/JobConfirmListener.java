/*
 * Applies the education wheel's choice when confirm is clicked, then closes the education dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.wheelview.WheelView;

class JobConfirmListener implements View.OnClickListener {
	JobConfirmListener(ActMyDetailInfo activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
        int index = wheel.getCurrentItem();
		// Index 0 and any index at or past the size of educationOptions count as no choice, which
		// sets education to 0 and resets the text. For example, with 5 options, index 3 is kept
		// but index 5 is not.
		if (index > 0 && index < activity.educationOptions.size()) {
			activity.educationText.setText(activity.educationOptions.get(index));
			activity.education = index;
		} else {
			activity.education = 0;
			activity.educationText.setText("请选择");
		}
		activity.educationDialog.dismiss();
	}
	
	final ActMyDetailInfo activity;
	private final WheelView wheel;
}
