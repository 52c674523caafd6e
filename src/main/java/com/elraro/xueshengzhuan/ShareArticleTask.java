/*
 * Reports an article share in the background. It sends the cookie, shareIndex, position and the
 * stored device fields, then reads the reply text. A reply containing "success" or "error:分享成功"
 * counts as success: it logs the analytics event, sets the per-article and task-wide share flags,
 * shows the reward from articleInfo and posts ResetShareButtonTask. Any other reply sets the
 * per-article flag to false and shows a failure toast.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ShareArticleTask implements Runnable {
    final ActXHJ activity;
    private final int position;

    ShareArticleTask(ActXHJ activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        String imei = activity.user.appContext.getString("imei");
        String imsi = activity.user.appContext.getString("imsi");
        String phoneModel = activity.user.appContext.getString("phone_model");
        String net = activity.user.appContext.getString("net");
        String result = activity.user.requestClient.shareArticle(activity.user.appContext.getString("cookie"), activity.shareIndex, position,
                imei, imsi, phoneModel, net);
        AppUtils.logDebug("分享文章结果：" + result);
        // The second test accepts a success message that arrives with the "error:" prefix.
        if (result.indexOf("success") != -1 || result.indexOf("error:分享成功") != -1) {
            MobclickAgent.onEvent(activity, "shareArticlePoint");
            int points = activity.articleInfo.getRewardPoints();
            // The per-article flag keyed by shareIndex is what ArticleBackClickListener checks to decide
            // the result code.
            activity.user.appContext.setBoolean("shareArticle" + activity.shareIndex, true);
            activity.user.showToast("分享成功！奖励" + AppUtils.formatMoney(points, 2, true));
            // IsDoShareArticleTask is only ever set to true here, never cleared.
            activity.user.appContext.setBoolean("IsDoShareArticleTask", true);
            activity.articleInfo.setShareState(1);
            // Button text and flag changes are posted, since this method runs on a worker thread.
            activity.user.handler.post(new ResetShareButtonTask(this));
        } else {
            if (result.indexOf("error:") != -1) {
                // Writing false here overwrites a true value left by an earlier success on the
                // same shareIndex.
                activity.user.appContext.setBoolean("shareArticle" + activity.shareIndex, false);
                // Example: the reply "error:limit reached" is shown as "limit reached".
                activity.user.showToast(result.replace("error:", ""));
            } else {
                activity.user.appContext.setBoolean("shareArticle" + activity.shareIndex, false);
                activity.user.showToast("分享文章失败！");
            }
        }
    }
}
