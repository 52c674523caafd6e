/*
 * Records a woyaoshaidan analytics event, then starts ActDoShaidan, whose submit handler uploads
 * the entered text and screenshots.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShowPicShaidanClick implements View.OnClickListener {

	final ActExcShowPic activity;

	ShowPicShaidanClick(ActExcShowPic activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.context, "woyaoshaidan");
		Intent intent = new Intent();
		intent.setClass(activity.context, ActDoShaidan.class);
		activity.startActivity(intent);
	}
}
