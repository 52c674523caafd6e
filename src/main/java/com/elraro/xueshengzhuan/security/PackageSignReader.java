package com.elraro.xueshengzhuan.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elraro.xueshengzhuan.util.Md5Util2;

/**
 * 读取应用签名证书的MD5，读不到时返回空字符串
 */
public class PackageSignReader {

	private final Context context;

	public PackageSignReader(Context context) {
		this.context = context;
	}

	public String getSignature(String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				return Md5Util2.md5Hex(info.signatures[0].toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		return "";
	}
}
