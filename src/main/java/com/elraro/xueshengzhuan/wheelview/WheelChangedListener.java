/*
 * WheelView calls this only when the index actually differs, passing the old and new row indices.
 */
package com.elraro.xueshengzhuan.wheelview;

/**
 * Told whenever the current row of a {@link WheelView} changes.
 */
public interface WheelChangedListener {

	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
