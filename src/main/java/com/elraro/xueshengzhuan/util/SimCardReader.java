/*
 * Process-wide singleton that caches the SIM's IMSI: readSimInfo refreshes it from
 * TelephonyManager and getImsi returns the last value read.
 */
package com.elraro.xueshengzhuan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取SIM卡信息；没有SIM卡或无权读取时imsi为空字符串
 */
public class SimCardReader {

	private static SimCardReader instance;
	private final Context context;
	private String imsi = "";

	private SimCardReader(Context context) {
		// The application context is kept so that the singleton does not hold an Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context argument is used only on the first call.
	 */
	public static synchronized SimCardReader getInstance(Context context) {
		if (instance == null) {
			instance = new SimCardReader(context);
		}
		return instance;
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public void readSimInfo() {
		// Reset first, so a failed read or a missing SIM never leaves a previous value behind.
		imsi = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY && tm.getSubscriberId() != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (SecurityException e) {
			AppUtils.logDebug("readSimInfo: " + e.getMessage());
		}
	}

	/**
	 * Empty until readSimInfo has run.
	 */
	public String getImsi() {
		return imsi;
	}
}
