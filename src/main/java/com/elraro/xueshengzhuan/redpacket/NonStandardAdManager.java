/*
 * Holds a lazily created singleton that loads a non-standard ad when it is built and registers
 * TuiaAdListener, which saves the ad's click URL in app state. getInstance keeps the first context
 * it is given and ignores any later one.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.content.Context;

import com.talrevex.tuia.sdk.NonStandardAd;
import com.elraro.xueshengzhuan.AppUiHelper;

/**
 * 非标准广告管理器
 */
public class NonStandardAdManager {
	public static NonStandardAdManager instance;

	private Context context;
	AppUiHelper appState;

	public static NonStandardAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new NonStandardAdManager(context);
		}
		return instance;
	}

	private NonStandardAd adHolder;

	public NonStandardAdManager(Context context) {
		this.context = context;
		appState = new AppUiHelper(this.context);
		adHolder = new NonStandardAd(context);
		adHolder.loadAd(348);// 加载广告
		adHolder.setAdListener(new TuiaAdListener(this));
	}
}
