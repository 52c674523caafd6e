/*
 * Reads the trimmed text from contentEdit and, when it is non-empty, submits it on a new thread
 * through FeedbackSubmitRunnable. Empty input shows a toast instead.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class FeedbackSubmitListener implements View.OnClickListener {
	FeedbackSubmitListener(ActNotification activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // The button is disabled first so repeated taps can't start a second submission; only the
        // empty-input path re-enables it here.
        activity.sendButton.setEnabled(false);
        String content = activity.contentEdit.getText().toString().trim();
		if (!AppUtils.isEmpty(content)) {
			new Thread(new FeedbackSubmitRunnable(this, content)).start();
		} else {
            activity.helper.showToast("提交内容不能为空");
            activity.sendButton.setEnabled(true);
        }
	}

    final ActNotification activity;
}
