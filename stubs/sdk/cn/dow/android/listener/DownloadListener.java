/*
 * Stand-in for the channel-12 offer-wall SDK's download listener (an ad service that can't be
 * had here), registered with DOW.registerDownLoadListener: told when a download asked of
 * DOW.download cannot be started.
 */
package cn.dow.android.listener;

public interface DownloadListener {

    void onDownloadFailed(String packageName, String message);
}
