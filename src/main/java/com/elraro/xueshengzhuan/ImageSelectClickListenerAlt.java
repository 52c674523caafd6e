/*
 * Calls pickImage on ActDeepTaskUpload2 for the slot derived from the bound image view, taking its
 * id minus 100000; an id of 100001 gives slot 1.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.ImageView;

class ImageSelectClickListenerAlt implements View.OnClickListener {

    final ActDeepTaskUpload2 activity;
    private final ImageView imageView;

    ImageSelectClickListenerAlt(ActDeepTaskUpload2 activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(final View v) {
        this.activity.pickImage(this.imageView.getId() - 100000);
    }
}
