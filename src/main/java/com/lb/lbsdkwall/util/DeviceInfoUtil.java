/*
 * Gives the request time as decimal milliseconds since the epoch, read fresh at every call.
 */
package com.lb.lbsdkwall.util;

import android.content.Context;

/**
 * 请求中附带的设备信息
 */
public class DeviceInfoUtil {

	/**
	 * 请求时间（毫秒），与应用签名一起上报
	 */
	public static String getRTime(Context context) {
		return String.valueOf(System.currentTimeMillis());
	}
}
