/*
 * Stand-in for the channel-12 offer-wall SDK's start-up callback (an ad service that can't be
 * had here), answered by DOW.init.
 */
package cn.dow.android.listener;

public interface DLoadListener {

    void onSuccess();

    void onStart();

    void onLoading();

    void onFail();
}
