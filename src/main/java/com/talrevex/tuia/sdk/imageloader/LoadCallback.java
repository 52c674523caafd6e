package com.talrevex.tuia.sdk.imageloader;

/**
 * Notified by WebImageView about the result of a load.
 */
public interface LoadCallback{
    public void onLoadSuccess();

    public void onLoadFailure();
}
