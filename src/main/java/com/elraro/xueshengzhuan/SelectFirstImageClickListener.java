/*
 * Always calls pickImage with slot 0, instead of deriving the slot from a view id as the
 * image-view listeners do.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class SelectFirstImageClickListener implements View.OnClickListener {

    final ActDeepTaskUpload2 activity;

    SelectFirstImageClickListener(ActDeepTaskUpload2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.pickImage(0);
    }
}
