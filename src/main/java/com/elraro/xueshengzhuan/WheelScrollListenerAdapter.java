/*
 * Implements WheelScrollListener with empty callbacks, so scroll start and scroll finish on any
 * wheel it is attached to change nothing in the activity.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.wheelview.WheelScrollListener;
import com.elraro.xueshengzhuan.wheelview.WheelView;

class WheelScrollListenerAdapter implements WheelScrollListener {
    WheelScrollListenerAdapter(ActMyDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    final ActMyDetailInfo activity;
}
