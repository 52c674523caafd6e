/*
 * When the me page item is clicked, asks dialogHelper for the market apps and shows them in its
 * praise dialog.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * 给个好评的点击监听器：列出应用市场供用户评分
 */
class LogoutClickListener implements View.OnClickListener{
    final ActMe activity;

    LogoutClickListener(ActMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogHelper.showPraiseDialog(activity.dialogHelper.getMarketApps(activity));
    }
}
