/*
 * Runnable that shows a loaded bitmap in a WebImageView and then, if the view has a loadCallback
 * set, reports success to it.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;

class BitmapSetTask implements Runnable {
    final WebImageView view;
    final Bitmap bitmap;

    BitmapSetTask(WebImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public void run() {
        this.view.setImageBitmap(this.bitmap);
        if (this.view.loadCallback != null) {
            this.view.loadCallback.onLoadSuccess();
        }

    }
}
