/*
 * Runnable posted to the UI thread that passes the response body captured at construction to the
 * callback's onSuccess.
 */
package com.lb.lbsdkwall.net;

/**
 * @Description: 在主线程中发布获取成功信息的线程
 */
class PostSuccessNotifier implements Runnable {

	private final HttpCallback callback;

	private final String response;
	final PostTask owner;

	PostSuccessNotifier(PostTask owner, HttpCallback callback,
			String response) {
		this.owner = owner;
		this.callback = callback;
		this.response = response;
	}

	public void run() {
		this.callback.onSuccess(this.response);
	}

}
