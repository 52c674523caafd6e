/*
 * Closes ActChaihongbao on tap after setting result code 1, the value of
 * Activity.RESULT_FIRST_USER.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActChaihongbao activity;

    CancelClickListener(ActChaihongbao actchaihongbao) {
        activity = actchaihongbao;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(1);
        activity.finish();
    }
}
