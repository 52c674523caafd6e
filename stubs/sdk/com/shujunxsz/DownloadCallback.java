/*
 * Stand-in for the channel-11 offer-wall SDK's download callback (an ad service that can't be
 * had here): told when a download asked of DevInit.download cannot be started.
 */
package com.shujunxsz;

public interface DownloadCallback {

    void onDownloadFailed(String message);
}
