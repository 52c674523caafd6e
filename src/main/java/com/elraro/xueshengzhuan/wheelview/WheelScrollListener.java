/*
 * Each method fires once per gesture, because WheelView calls them only when its scrolling flag
 * flips.
 */
package com.elraro.xueshengzhuan.wheelview;

/**
 * Told when a {@link WheelView} starts moving under the user's finger and when it has settled
 * on a row again.
 */
public interface WheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
