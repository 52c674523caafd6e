package com.elraro.xueshengzhuan.util;

import org.json.JSONObject;

/**
 * JSON取值工具：取不到时返回空字符串或0，从不返回null
 */
public class JsonUtils {

	/**
	 * 取字段的文本；对象和数组返回其JSON文本
	 */
	public static String getString(String json, String key) {
		Object value = get(json, key);
		return value == null ? "" : value.toString();
	}

	public static int getInt(String json, String key) {
		return (int) getLong(json, key);
	}

	public static long getLong(String json, String key) {
		Object value = get(json, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return value == null ? 0 : (long) Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Object get(String json, String key) {
		try {
			Object value = new JSONObject(json).opt(key);
			return value == JSONObject.NULL ? null : value;
		} catch (Exception e) {
			return null;
		}
	}
}
