package com.lb.lbsdkwall.net;

import android.content.Context;

import java.util.Map;

/**
 * APP中使用的HTTP通讯功能类
 */
public class HttpRequester {
	/**
	 * This must be an Activity. Both tasks cast it to post their callbacks on the UI thread.
	 */
	Context context;
	
	public HttpRequester(Context context) {
		this.context = context;
	}
	
	/**
	 * Shared by every request made through this instance. A later failure can overwrite it before
	 * an earlier failure callback reads it.
	 */
	String errorMessage;
	
	/**
	 * 执行异步的GET请求
	 * @param url
	 * @param data
	 * @param charset
	 * @param callback
	 */
	public void get(String url,  Map<String, String> data, String charset, HttpCallback callback) {
		// Each call starts a fresh thread. The callback is delivered on the UI thread.
		Thread thread = new Thread(new GetTask(this, url, data, charset, callback));
		thread.start();	
	}
	
	/**
	 * 执行异步的POST请求
	 * @param url
	 * @param charset
	 * @param data
	 * @param callback
	 */
	public void post(String url, String charset, Map<String, String> data,  
		HttpCallback callback) {
		Thread thread = new Thread(new PostTask(this, data, url, charset, callback));
		thread.start();
	}
}
