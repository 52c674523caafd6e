/*
 * Click handler that opens ActVipRank with a "title" extra of "VIP收益榜". Nothing is expected back
 * from that screen, and its list is filled by LoadVipRankTask.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

class OpenVipRankClickListener implements View.OnClickListener {
    final ActXHJ activity;

    OpenVipRankClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActVipRank.class);
        intent.putExtra("title", "VIP收益榜");
        activity.startActivity(intent);
    }
}
