/*
 * Receives callbacks for RedPacketDialog's banner ad and only logs them: the no-ad case with its
 * error code, and the arrival of an ad.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.util.Log;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {
    final RedPacketDialog owner;

    BannerAdListener(RedPacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onNoAD(int arg0) {
        Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
    }

    @Override
    public void onADReceiv() {
        Log.i("AD_DEMO", "ONBannerReceive");
    }
}
