/*
 * Runs on the main thread and fills one of the activity's two ranking lists once its rankList is
 * ready. A message with what 1 carries in arg1 which list to show: 2 for inviteList, 3 for
 * incomeList. Both get a fresh ApprenticeAdapter over the same rankList. Any what-1 message,
 * whatever its arg1, also refreshes myRankText from findMyRank.
 */
package com.elraro.xueshengzhuan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elraro.xueshengzhuan.adapter.ApprenticeAdapter;

class ApprenticeHandler extends Handler {
    final ActApprentice activity;

    ApprenticeHandler(ActApprentice activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            switch (msg.arg1) {
                case 2:
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.inviteList.setVisibility(View.VISIBLE);
                    this.activity.inviteList.setAdapter(new ApprenticeAdapter(this.activity, this.activity.rankList));
                    break;
                case 3:
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.incomeList.setVisibility(View.VISIBLE);
                    this.activity.incomeList.setAdapter(new ApprenticeAdapter(this.activity, this.activity.rankList));
                    break;
            }
            // A result of 0 or more is shown as a placed rank, e.g. 5 becomes "第5名"; a negative
            // result shows "未进榜".
            int rank = this.activity.findMyRank();
            if (rank >= 0) {
                this.activity.myRankText.setText(new StringBuilder().append("第").append(rank).append("名").toString());
            } else {
                this.activity.myRankText.setText("未进榜");
            }
        }
    }
}
