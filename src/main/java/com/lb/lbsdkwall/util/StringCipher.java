/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using the key's UTF-8
 * bytes. The ciphertext is Base64 text without line breaks, and decrypt reverses each step.
 */
package com.lb.lbsdkwall.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文本加解密：DES（8字节密钥），密文为Base64文本
 */
public class StringCipher {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Exceptions reach the caller here, unlike ParamEncryptor, which returns "".
	 */
	public String encrypt(String data, String key) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public String decrypt(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The key text's UTF-8 bytes are used as they are, so the same key string always gives the
		// same cipher key.
		cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "DES"));
		return cipher;
	}
}
