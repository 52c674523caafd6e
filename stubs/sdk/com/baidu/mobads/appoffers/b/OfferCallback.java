/*
 * Stand-in for the channel-15 offer-wall SDK's offer-download callback (an ad service that
 * can't be had here), passed to c.a(ViewGroup, OfferCallback): told when the offer's download
 * cannot be started.
 */
package com.baidu.mobads.appoffers.b;

public interface OfferCallback {

    void onFailed(String message);
}
