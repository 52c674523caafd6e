/*
 * Opens ActLingquQB for a result, with request code 5 and extra backResultCode 61, only when the
 * user's getTeacher() value is empty. Otherwise the click does nothing.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class SchoolRowClickListener implements View.OnClickListener {
	SchoolRowClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isEmpty(activity.user.getTeacher())) {
			// 如果没有这个数据，则进入填写界面
            Intent i = new Intent(activity, ActLingquQB.class);
			i.putExtra("backResultCode", 61);
            activity.startActivityForResult(i, 5);
		}
	}
	
	final ActMyDetailInfo activity;
}
