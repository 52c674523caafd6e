/*
 * Handles load results for a NonStandardAd. A received AdResponse is stored, and a tracking id is
 * built from the slot id, the activity id, the current milliseconds and a unique suffix. The
 * response's raw data then goes to the app listener. Setting trackId here is what enables the ad's
 * exposure and click reports. Failures are logged and passed on, and hiding does nothing.
 */
package com.talrevex.tuia.sdk;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.util.AdLogger;
import com.talrevex.tuia.sdk.util.AdUtils;

/**
 * 自渲染广告数据监听器
 */
class NonStandardAdListener implements AdLoadListener {

    final NonStandardAd nonStandardAd;

    NonStandardAdListener(NonStandardAd nonStandardAd) {
        this.nonStandardAd = nonStandardAd;
    }

    /**
     * 数据回调后的处理
     * @param adResponse 后端回传的数据对象
     */
    @Override
    public void onAdReceived(AdCallback adResponse) {
        if (adResponse instanceof AdResponse) {
            nonStandardAd.adResponse = (AdResponse) adResponse;
            nonStandardAd.trackId = nonStandardAd.adResponse.getAdslot_id() + nonStandardAd.adResponse.getActivity_id()
                    + System.currentTimeMillis() + AdUtils.uniqueSuffix();
            if (nonStandardAd.adListener != null) {
                nonStandardAd.adListener.onReceiveAd(nonStandardAd.adResponse.getRawData());
            }
        }

    }

    @Override public void onAdFailed(String msg) {
        AdLogger.getInstance().log(msg);
        if (nonStandardAd.adListener != null) {
            nonStandardAd.adListener.onFailedToReceiveAd();
        }
    }

    @Override public void onAdHidden() {

    }
}
