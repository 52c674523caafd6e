/*
 * Runs one GET request on a background thread. It appends the parameters to the URL as a query
 * string, executes the request with a new DefaultHttpClient and decodes the body with the given
 * charset. The result or the failure reaches the callback through a notifier posted to the UI
 * thread of the requester's context, which must be an Activity for the cast to succeed. On
 * failure, the message is first written to the requester's shared errorMessage field, which the
 * failure notifier then reads.
 */
package com.lb.lbsdkwall.net;

import android.app.Activity;

import java.net.URLEncoder;
import java.util.Map;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 异步请求线程
 */
class GetTask implements Runnable {
	/** 用于请求的目标URL */
	private final String url;
	private final String charset;
	private final HttpCallback callback;
	private final Map params;
	final HttpRequester owner;

	GetTask(HttpRequester owner, String url, Map params,String charset, HttpCallback callback) {
		this.owner = owner;
		this.url = url;
		this.params = params;
		this.charset = charset;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Param values are URL encoded and appended in HashMap order, so order is not
			// guaranteed. For example, {a=1,b=2} gives url?a=1&b=2 or url?b=2&a=1.
			String actionUrl = url;
			if (params != null && params.size() > 0) {
				Set keys = new HashSet();
				Iterator iterator = params.keySet().iterator();
				int i = 0;
				while (iterator.hasNext()) { // 遍历hashMap
					String key = (String) iterator.next();
					if (i == 0) { // 参数前加？
						// Keys are appended as they are; each value is cast to String and encoded
						// as UTF-8 whatever the charset argument, which only governs reading the
						// response.
						actionUrl += "?" + key + "=" + URLEncoder.encode(String.valueOf((String) params.get(key)), "UTF-8");
					} else { // 后面的参数前加& 连接
						actionUrl += "&" + key + "=" + URLEncoder.encode(String.valueOf((String) params.get(key)), "UTF-8");
					}
					i++;
				}
			}

			// 创建HttpGet对象。
			HttpGet get = new HttpGet(actionUrl);
			// 发送GET请求
			HttpResponse httpResponse = new DefaultHttpClient().execute(get);
			// The body is passed on for any HTTP status code, not only success codes.
			String result = EntityUtils
					.toString(httpResponse.getEntity(), charset);
			((Activity) owner.context).runOnUiThread(new GetSuccessNotifier(this,
					this.callback,result));
		} catch (Exception e) {
			// A null exception message becomes the fixed service text, so the callback never
			// receives null.
			owner.errorMessage = "";
			if (e.getMessage() != null) {
				owner.errorMessage = e.getMessage();
			} else {
				owner.errorMessage = "service is not correct";
			}

			((Activity) owner.context).runOnUiThread(new GetFailureNotifier(this, this.callback));
		}
	}
}
