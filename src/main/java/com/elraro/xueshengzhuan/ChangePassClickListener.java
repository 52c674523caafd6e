/*
 * Opens ActChangePass with extra idindex 2 only when the current user's getTeacher() value is
 * non-empty; otherwise the click does nothing. The user is read fresh from appContext on every
 * click.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class ChangePassClickListener implements View.OnClickListener {
	ChangePassClickListener(ActMyDetailInfo activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isEmpty(activity.actHelper.appContext.getCurrentUser().getTeacher())) {
			Intent i = new Intent(activity, ActChangePass.class);
			i.putExtra("idindex", 2);
            activity.startActivity(i);
		}
	}
	
	final ActMyDetailInfo activity;
}
