/*
 * Returns "1" at the first sign it finds, checking build tags that contain test-keys and then each
 * su path in array order; returns "0" when none is found.
 */
package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 检测设备是否已root：测试签名的系统或常见位置存在su
 */
public class RootChecker {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su" };

	/**
	 * @return "1" 已root，"0" 未root
	 */
	public static String getRootFlag(Context context) {
		// Build.TAGS can be null, hence the check before contains.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return "1";
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return "1";
			}
		}
		return "0";
	}
}
