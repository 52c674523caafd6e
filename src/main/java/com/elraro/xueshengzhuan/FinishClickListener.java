/*
 * Click handler that closes ActGame.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActGame activity;

    FinishClickListener(ActGame activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
