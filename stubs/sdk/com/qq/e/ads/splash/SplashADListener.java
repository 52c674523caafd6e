/*
 * Stand-in for the GDT (Tencent) ad SDK's splash listener (an ad service that can't be had
 * here): the splash ad ends (dismissed) or there is none (onNoAD).
 */
package com.qq.e.ads.splash;

public interface SplashADListener {

    /** The splash ad was shown and is gone now. */
    void onADDismissed();

    /** No splash ad could be had; errorCode says why. */
    void onNoAD(int errorCode);
}
