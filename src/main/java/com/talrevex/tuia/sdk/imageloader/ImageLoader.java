/*
 * Abstract image loader whose subclasses supply disk and network access, while this class runs
 * each request as a LoadTask on a four-thread pool and keeps decoded bitmaps in a shared memory
 * cache. Requests are tracked per Context in a bounded queue, so a caller that floods one Context
 * has its oldest pending loads cancelled. Results reach callers only through ImageLoadListener,
 * which is called on a pool thread.
 */
package com.talrevex.tuia.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 图片加载器
 */
public abstract class ImageLoader {
    /**
     * Per-Context cap on tracked requests; reaching it cancels the oldest one.
     */
    private int maxPending = 10;
    private ExecutorService executor;
    /**
     * Context keys are weak, so a Context's queue is dropped once nothing else references that
     * Context; futures are held weakly too, so the queue does not keep tasks alive.
     */
    private Map<Context, Queue<WeakReference<Future<Bitmap>>>> requestQueues;
    BitmapMemoryCache cache;
    private static ImageLoader instance;

    protected abstract void saveToDisk(Bitmap bitmap, String url, String filePath);

    protected abstract Bitmap downloadBitmap(String url);

    protected abstract Bitmap loadFromDisk(String filePath);

    protected abstract String getFilePath(String filePath);

    protected abstract Bitmap downloadScaledBitmap(String url, int width, int height);

    /**
     * Creates a FileImageLoader on the first call and returns that same instance on later calls.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new FileImageLoader();
        }

        return instance;
    }

    public ExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(4);
        }

        return this.executor;
    }

    // Gives LoadTask access to the private cache path builder
    static String cachePathFor(ImageLoader loader, String url, int width, int height) {
        return loader.buildCachePath(url, width, height);
    }

    /**
     * Builds the sized cache key: for width 100 and height 50 it yields the file separator, the
     * URL's hashCode and then "_100x50".
     */
    private String buildCachePath(String url, int width, int height) {
        String filePath = this.hashFileName(url);
        return url.contains(".png") ? this.appendSizeSuffix(filePath, width, height, ".png") : this.appendSizeSuffix(filePath, width, height, ".jpg");
    }

    /**
     * Returns null for null or blank URLs, otherwise the URL's hashCode after the file separator,
     * so URLs with equal hashes get the same name.
     */
    protected String hashFileName(String url) {
        if (url != null && url.trim().length() > 0) {
            String hash = "" + url.hashCode();
            return hash != null && hash.length() > 0 ? File.separator + hash : null;
        } else {
            return null;
        }
    }

    /**
     * Both branches append "_<width>x<height>", and extName itself is not added to the path.
     */
    protected String appendSizeSuffix(String originPath, int width, int height, String extName) {
        StringBuffer buffer = new StringBuffer(originPath);
        if (".png".equals(extName)) {
            buffer.append("_" + width + "x" + height);
        } else {
            buffer.append("_" + width + "x" + height);
        }

        return buffer.toString();
    }

    /**
     * The literal text "null" counts as invalid, as do null and the empty string.
     */
    protected boolean isInvalidUrl(String url) {
        return url == null || "".equals(url) || "null".equals(url);
    }

    public ImageLoader() {
        this.executor = Executors.newFixedThreadPool(4);
        this.requestQueues = new WeakHashMap();
        this.cache = new BitmapMemoryCache();
    }

        public Future<Bitmap> loadBitmap(Context context, int requestId, String url
                , ImageLoadListener listener) {
        // A width and height of 0 make LoadTask read from disk by URL instead of downloading a
        // scaled copy.
        return this.submitLoad(context, requestId, url, listener, 0, 0);
    }

        private Future<Bitmap> submitLoad(Context context, int requestId, String url, ImageLoadListener listener
                , int width, int height) {
        Queue<WeakReference<Future<Bitmap>>> requestQueue = (Queue)this.requestQueues.get(context);
        if (requestQueue == null) {
            requestQueue = new LinkedList();
            this.requestQueues.put(context, requestQueue);
        }

        Future pending;
        WeakReference pendingRef;
        // With maxPending at 10, the eleventh request for one Context polls the first one and
        // cancels it with interruption, if its Future has not been collected.
        if (((Queue)requestQueue).size() >= this.maxPending) {
            pendingRef = (WeakReference)((Queue)requestQueue).poll();
            if (pendingRef != null && pendingRef.get() != null) {
                try {
                    pending = (Future)pendingRef.get();
                    pending.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Recreates the pool if it was cleared, and in that case also recreates the cache if it is
        // missing.
        if (this.executor == null) {
            this.executor = this.getExecutor();
            if (this.cache == null) {
                this.cache = new BitmapMemoryCache();
            }
        }

        // Submitting with a null result makes the returned Future yield null, so the bitmap
        // reaches the caller only through the listener.
        Future<Bitmap> future = this.executor.submit(new LoadTask(this, requestId, url, listener, width, height), (Bitmap) null);
        requestQueue.add(new WeakReference(future));
        return future;
    }

    /**
     * A recycled bitmap in the cache counts as not cached; getCachedBitmap does not make this
     * check.
     */
    public boolean isCached(final String url) {
        Bitmap bm = cache.getBitmap(url);
        return bm != null && !bm.isRecycled();
    }

    public Bitmap getCachedBitmap(String url){
        return cache.getBitmap(url);
    }
}
