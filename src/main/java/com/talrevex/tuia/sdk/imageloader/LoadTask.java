/*
 * Runs one load on a pool thread: it reuses a cached bitmap, or else downloads a scaled copy or
 * reads from disk, then caches the result and reports to the listener.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;

public class LoadTask implements Runnable {
    final ImageLoader owner;
    private int requestId;
    private String url;
    private ImageLoadListener listener;
    private int width;
    private int height;

    public LoadTask(ImageLoader owner, int requestId, String url, ImageLoadListener listener, int width, int height) {
        this.owner = owner;
        this.requestId = requestId;
        this.url = url;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // The lookup uses the raw URL, even for sized requests.
        Bitmap bitmap = this.owner.cache.getBitmap(this.url);
        if (bitmap != null && !bitmap.isRecycled()) {
            this.listener.onSuccess(bitmap, this.url);
        } else {
            Bitmap scaledBitmap;
            if (this.width != 0) {
                scaledBitmap = this.owner.downloadScaledBitmap(this.url, this.width, this.height);
                // The key switches to the sized cache path, so the bitmap is cached and reported
                // under that path and not under the URL.
                this.url = ImageLoader.cachePathFor(this.owner, this.url, this.width, this.height);
            } else {
                scaledBitmap = this.owner.loadFromDisk(this.url);
            }

            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                this.owner.cache.putBitmap(this.url, scaledBitmap);
                this.listener.onSuccess(scaledBitmap, this.url);
            } else {
                // Reached for both a null result and a recycled one.
                this.listener.onError();
            }

        }
    }
}
