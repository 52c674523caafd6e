/*
 * Adds one timeout callback to the general ad listener callbacks.
 */
package com.talrevex.tuia.sdk;

/**
 * Listener of SplashAdView; the countdown's end comes as onTimeOut.
 */
public interface SplashAdListener extends AdListener {

    void onTimeOut();
}
