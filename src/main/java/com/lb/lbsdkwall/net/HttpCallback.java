package com.lb.lbsdkwall.net;

/**
 * APP中使用的HTTP通讯回调接口
 */
public interface HttpCallback {
	/**
	 * 请求获取完成后的回调
	 * @param response
	 */
	public void onSuccess(String response);
	/**
	 * 请求失败后的回调
	 * @param response
	 */
	public void onFailure(String response);
}
