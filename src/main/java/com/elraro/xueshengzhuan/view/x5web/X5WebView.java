/*
 * WebView built on the Tencent X5 SDK; initFlag is one static value shared by all instances and
 * set through setInitFlag.
 */
package com.elraro.xueshengzhuan.view.x5web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 renderer.
 */
public class X5WebView extends WebView {
	static boolean initFlag;

	public X5WebView(Context context) {
		super(context);
	}

	public static void setInitFlag(boolean flag) {
		initFlag = flag;
	}
}
