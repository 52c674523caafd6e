/*
 * Stand-in for the GDT (Tencent) ad SDK's banner listener (an ad service that can't be had
 * here): the two callbacks the app's listener overrides.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    /** No ad could be had; errorCode says why. */
    public abstract void onNoAD(int errorCode);

    /** An ad arrived and is shown. */
    public abstract void onADReceiv();
}
