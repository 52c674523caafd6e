/*
 * Click handler that opens ActUserDetail from ActExchange, passing an index extra of 1.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.view.View;

class OpenUserDetailListener implements View.OnClickListener {
    final ActExchange activity;

    OpenUserDetailListener(ActExchange activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("index", 1);
        intent.setClass(activity, ActUserDetail.class);
        activity.startActivity(intent);
    }
}
