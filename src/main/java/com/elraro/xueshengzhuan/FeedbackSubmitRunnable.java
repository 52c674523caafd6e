/*
 * Sends feedback text on a worker thread and reports the outcome with toasts. When itemState is 2
 * it sends a reply through stuNotice; otherwise it sends new feedback through addFeedback.
 * Clearing the text and re-enabling the button are posted to helper.handler rather than done on
 * this thread. A session_error response triggers autoLogin and one more attempt, and every other
 * result ends the loop.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;

class FeedbackSubmitRunnable implements Runnable {
	FeedbackSubmitRunnable(FeedbackSubmitListener owner, String content) {
        this.owner = owner;
		this.content = content;
	}

	@Override
	public void run() {
        // 会话失效时重新登录后再试一次
        for (int i = 0; i < 2; i++) {
			String result;
			if (owner.activity.itemState == 2) {
                result = owner.activity.helper.requestClient.stuNotice(
                        owner.activity.helper.appContext.getString("UserId"),
                        String.valueOf(owner.activity.notification.getTitle()), content, 1,
                        owner.activity.helper.appContext.getString("cookie"));
            } else {
                // Only the addFeedback path needs more than 10 characters, so 10 are rejected and
                // 11 pass. The early return posts EnableButtonTask and skips the
                // EnableDelayedButtonTask posted at the end.
                if (content.length() > 10) {
                    result = owner.activity.helper.requestClient.addFeedback(content, owner.activity.notification.getTitle(), owner.activity.helper.appContext.getString("cookie"));
                } else {
                    owner.activity.helper.showToast("提交内容要有10个字以上");
                    owner.activity.helper.handler.post(new EnableButtonTask(this));
                    return;
                }
            }
            AppUtils.logDebug(result);
			if (result.equals("200")) {
                if (owner.activity.itemState == 2) {
                    owner.activity.helper.showToast("回复邮件成功！");
                } else {
                    owner.activity.helper.showToast("反馈成功！客服会尽快回复您！");
                }
                owner.activity.helper.handler.post(new ClearTextTask(this));
                break;
            } else {
				// After autoLogin the loop runs again; if the second try also reports
				// session_error, the loop ends without any toast.
				if (result.indexOf("session_error") != -1) {
                    owner.activity.helper.autoLogin();
                } else {
					String errorMessage = JsonUtils.getString(result, "error");
					if (!AppUtils.isEmpty(errorMessage)) {
						owner.activity.helper.showToast(errorMessage);
					} else {
                        owner.activity.helper.showToast("系统繁忙，请稍后再试！");
                    }
					break;
				}
			}
		}
        owner.activity.helper.handler.post(new EnableDelayedButtonTask(this));
    }

	private final String content;
	final FeedbackSubmitListener owner;
}
