/*
 * Finishing first and then overriding the transition makes the closing screen fade out with no
 * enter animation, the same exit the back key gives.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * The close button: leaves the deep task screen with a fade, as the back key does.
 */
class DeepTaskBackClickListener implements View.OnClickListener {
    final ActDeepTaskUpload activity;

    DeepTaskBackClickListener(ActDeepTaskUpload activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
