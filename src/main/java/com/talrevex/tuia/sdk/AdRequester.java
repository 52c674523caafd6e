/*
 * Checks an ad report and starts an AdRequestTask for it on AsyncTask's thread pool, keeping the
 * latest task so it can be cancelled.
 */
package com.talrevex.tuia.sdk;

import android.os.AsyncTask;

import com.talrevex.tuia.sdk.util.AdLogger;

/**
 * 广告请求
 */
public class AdRequester {

    private com.talrevex.tuia.sdk.http.AdReport request;
    com.talrevex.tuia.sdk.http.ApiClient builder;
    private AdRequestTask task;
    AdRequestCallback callback;

    /**
     *
     * @param builder ApiClient
     * @param callback AdRequestCallback
     */
    public AdRequester(com.talrevex.tuia.sdk.http.ApiClient builder, AdRequestCallback callback) {
        this.callback = callback;
        this.builder = builder;
    }

    /**
     *  发起请求
     * @param request AdReport
     */
    public void requestAd(com.talrevex.tuia.sdk.http.AdReport request) {

        // Stored before the null check, so a null call still replaces the previous request.
        this.request = request;

        if (this.request == null) {
            AdLogger.getInstance().log("request is null");
            throw new IllegalArgumentException("ad request must be set");
        }

        if (this.callback == null) {
            throw new IllegalArgumentException("callback must be set");
        }

        if (this.builder == null) {
            throw new IllegalArgumentException("builder must be set");
        }

        // Each call creates a new task and keeps only that one, so cancel reaches the newest task
        // alone.
        this.task = new AdRequestTask(this);
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

    }

    /**
     * 取消任务
     */
    public void cancel() {
        if (this.task != null && !task.isCancelled()) {
            // Passing true allows the worker thread to be interrupted; the task also stops at its
            // next isCancelled check.
            this.task.cancel(true);
        }
    }


}
