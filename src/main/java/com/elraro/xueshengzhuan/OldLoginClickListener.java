/*
 * Click handler for existing users. It marks first boot as done, shows a loading dialog and
 * replaces the guide screen with ActLogin. The phoneNum extra is pendingFlag, which RegisterTask
 * may have filled from a server reply.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

class OldLoginClickListener implements View.OnClickListener {

	final ActGuideActivity guideActivity;

	OldLoginClickListener(ActGuideActivity activity) {
		this.guideActivity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.guideActivity.dialogBuilder.appContext.setBoolean("IsNotFirstBoot",
				true);
		this.guideActivity.dialogBuilder.showProgressDialog("", "正在加载登录页面...",
				true);
		Intent intent = new Intent(this.guideActivity, ActLogin.class);
		intent.putExtra("phoneNum", this.guideActivity.pendingFlag);
		this.guideActivity.startActivity(intent);
		this.guideActivity.finish();
	}
}
