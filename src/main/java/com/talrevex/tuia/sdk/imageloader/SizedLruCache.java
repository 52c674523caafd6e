/*
 * Byte-weighted LRU of bitmaps that keeps a reference to the BitmapMemoryCache that owns it.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory cache of a BitmapMemoryCache: its size counts the bitmaps' bytes, so the limit is in
 * bytes (CacheConfig.cacheSize).
 */
class SizedLruCache extends LruCache<String, Bitmap> {

    final BitmapMemoryCache owner;

    SizedLruCache(BitmapMemoryCache owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 100x100 ARGB_8888 bitmap counts as 40000 toward maxBytes, not as one entry.
        return value.getByteCount();
    }
}
