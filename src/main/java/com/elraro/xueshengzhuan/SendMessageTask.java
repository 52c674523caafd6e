/*
 * Worker that sends a notice with content from the logged-in user's id to toUser. It reports the
 * reply "300" as failure, "200" as success and any other reply text in a dialog with an OK button.
 */
package com.elraro.xueshengzhuan;

class SendMessageTask implements Runnable {
    final ActUserDetail activity;
    private final String toUser;
    private final String content;

    SendMessageTask(ActUserDetail activity, String toUser, String content) {
        this.activity = activity;
        this.toUser = toUser;
        this.content = content;
    }

    @Override
    public void run() {
        String result = activity.baseObj.requestClient.stuNotice(activity.baseObj.appContext.getString("UserId"), toUser, content, 0, activity.baseObj.appContext.getString("cookie"));
        if (result.equals("300")) {
            activity.baseObj.showToast("您的消息发送失败!");
        } else if (result.equals("200")) {
            activity.baseObj.showToast("您的消息发送成功!");
        } else {
            // Unrecognised replies are shown word for word, so the user sees the server's own
            // message.
            activity.baseObj.showDialogWithOptions("发送提示", result, R.string.ok, false);
        }
    }
}
