/*
 * Posted to the handler after a successful share: it relabels the activity's share button "再次分享"
 * and resets the isShareArticle flag to false.
 */
package com.elraro.xueshengzhuan;

class ResetShareButtonTask implements Runnable {
    final ShareArticleTask task;

    ResetShareButtonTask(ShareArticleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.shareButton.setText("再次分享");
        task.activity.isShareArticle = false;
    }
}
