/*
 * Turns a parameter map or a text into the data value of a request: UTF-8 bytes, optionally
 * AES-encrypted, then Base64. Any exception gives an empty string, so callers send an empty data
 * field instead of failing.
 */
package com.lb.lbsdkwall.enc;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数data的编码：参数表先转成JSON文本；encrypt为true时用AES/ECB/PKCS5Padding加密
 * （密钥为应用包名的MD5），最后转成URL安全、无换行无填充的Base64，可直接拼进URL或表单
 */
public class ParamEncryptor {

	public static String encrypt(Context context, Map<String, String> params, boolean encrypt) {
		// The map becomes a JSON object with string values before encoding.
		return encrypt(context, new JSONObject(params).toString(), encrypt);
	}

	public static String encrypt(Context context, String plain, boolean encrypt) {
		try {
			byte[] data = plain.getBytes(Charset.forName("UTF-8"));
			if (encrypt) {
				// MD5 yields 16 bytes, so the cipher runs as AES-128, and the same package name
				// always yields the same key.
				byte[] key = MessageDigest.getInstance("MD5").digest(
						context.getPackageName().getBytes(Charset.forName("UTF-8")));
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
				data = cipher.doFinal(data);
			}
			return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			return "";
		}
	}
}
