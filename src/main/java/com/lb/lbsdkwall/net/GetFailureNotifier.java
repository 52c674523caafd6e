/*
 * Runnable posted to the UI thread that calls onFailure with the error message the requester
 * recorded before posting.
 */
package com.lb.lbsdkwall.net;

/**
 * @Description: 在主线程中发布获取失败信息的线程
 */
class GetFailureNotifier implements Runnable {
	private final HttpCallback callback;
	final GetTask owner;

	GetFailureNotifier(GetTask owner, HttpCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	public void run() {
		this.callback.onFailure(owner.owner.errorMessage);
	}
}
