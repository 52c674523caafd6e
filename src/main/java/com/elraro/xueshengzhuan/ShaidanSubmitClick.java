/*
 * Validates the share text and starts the screenshot upload on a new thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class ShaidanSubmitClick implements View.OnClickListener {

	final ActDoShaidan activity;

	ShaidanSubmitClick(ActDoShaidan activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.shareEdit.getText().toString().trim();
		// Trimmed text under 20 characters is rejected before anything is stored or sent.
		if (AppUtils.isEmpty(content) || content.length() < 20) {
			activity.baseObj.showToast("请多说几句吧～");
			return;
		}
		// picPaths is sent as the upload's form fields, so the text travels under "content".
		activity.picPaths.put("content", content);
		if (activity.picFiles.size() > 0) {
			activity.baseObj.showProgressDialog("提示", "正在提交您的截图，请稍后...", false);
			new Thread(new ShaidanUploadTask(this)).start();
		} else {
			activity.baseObj.showToast("请您先选择截图文件再提交！");
		}
	}
}
