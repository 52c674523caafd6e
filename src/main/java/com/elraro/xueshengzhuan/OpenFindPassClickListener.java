/*
 * Opens ActFindPass with the login screen's phone, or an empty string when there is none. Request
 * code 1 lets the login activity pick out this result in onActivityResult.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.elraro.xueshengzhuan.util.AppUtils;

class OpenFindPassClickListener implements OnClickListener {
	
	final ActLogin activity;
	
	OpenFindPassClickListener(ActLogin activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent findPassIntent = new Intent(activity, ActFindPass.class);
		findPassIntent.putExtra("Phonenum", AppUtils.isEmpty(activity.phone) ? "" : activity.phone);
		activity.startActivityForResult(findPassIntent, 1);
	}
}
