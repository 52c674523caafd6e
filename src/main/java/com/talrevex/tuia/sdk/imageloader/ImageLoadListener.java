/*
 * Receives the outcome of a load: either the bitmap with its cache key, or an error with no
 * details.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap, String url);

    void onError();
}
