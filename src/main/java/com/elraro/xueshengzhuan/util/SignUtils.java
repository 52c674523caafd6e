/*
 * Concatenates the fields without separators, so their order matters and a null field enters as
 * the text "null".
 */
package com.elraro.xueshengzhuan.util;

/**
 * 请求签名：md5(时间戳 + imei + imsi + 账号 + md5(密码))，没有密码时最后一段为空
 * 服务器用请求中的同名参数（密码为其md5值）重算后比对
 */
public class SignUtils {

	public static String sign(String ts, String imei, String imsi, String account, String password) {
		String pass = AppUtils.isEmpty(password) ? "" : Md5Util.md5Hex(password);
		return Md5Util.md5Hex(ts + imei + imsi + account + pass);
	}
}
