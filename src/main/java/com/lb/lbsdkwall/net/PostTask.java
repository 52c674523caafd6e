/*
 * Runs one POST request on a background thread. It turns the parameter map into form pairs, sends
 * them as a UTF-8 url-encoded body through a new DefaultHttpClient, and reads the response with
 * the given charset. Success or failure is posted to the UI thread of the requester's context,
 * which must be an Activity, through PostSuccessNotifier or PostFailureNotifier. Failure text is
 * stored in the requester's shared errorMessage before posting.
 */
package com.lb.lbsdkwall.net;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 异步请求线程
 */
class PostTask implements Runnable {
	private final String url;
	private final String charset;
	private final HttpCallback callback;
	private final Map params;
	final HttpRequester owner;

	PostTask(HttpRequester owner, Map params, String url, String charset,
			HttpCallback callback) {
		this.owner = owner;
		this.params = params;
		this.url = url;
		this.charset = charset;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Pairs follow the map's key iteration order; a null or empty map sends an empty form
		// body.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null && params.size() > 0) {
			Set keys = new HashSet();
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) { // 遍历hashMap
				String key = (String) iterator.next();
				// Each value is cast to String, so the map must hold String values.
				pairs.add(new BasicNameValuePair(key, (String) params.get(key)));
			}
		}

		// 创建HttpClient对象。
		HttpClient client = new DefaultHttpClient();
		
		try {
			HttpPost post = new HttpPost(url);
			HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			post.setEntity(entity);
			// 发送POST请求
			HttpResponse httpResponse = client.execute(post);
			// The body is passed on for any HTTP status code, not only success codes.
			String result = EntityUtils.toString(httpResponse.getEntity(), charset);
			
			((Activity) owner.context).runOnUiThread(new PostSuccessNotifier(this,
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

			((Activity) owner.context).runOnUiThread(new PostFailureNotifier(this, this.callback));
		}
	}
}
