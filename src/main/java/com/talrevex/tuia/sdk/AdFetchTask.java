/*
 * Runs one ad fetch on a background thread and turns its outcome into calls on the owning
 * AdLoader's listener. onPreExecute hides the ad first. doRequest downloads the response body and
 * hands it to the owner's apiClient. onPostExecute then dispatches on the runtime type of what
 * doRequest returned: a parsed response, an error callback or an exception. A successful response
 * with a positive expire is also stored in the owner's cache under the request's ad slot id.
 */
package com.talrevex.tuia.sdk;

import android.os.AsyncTask;

import com.talrevex.tuia.sdk.http.ActivityRequest;
import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.AdResponse;
import com.talrevex.tuia.sdk.http.ApiException;
import com.talrevex.tuia.sdk.util.AdLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告请求任务
 *
 */
class AdFetchTask extends AsyncTask<ActivityRequest, Void, Object> {

    final AdLoader owner;

    AdFetchTask(AdLoader owner) {
        this.owner = owner;
    }


    @Override
    protected Object doInBackground(ActivityRequest... params) {
        return doRequest(params);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the view stays hidden for the whole
        // request.
        owner.listener.onAdHidden();
    }

    /**
     * 网络请求工作
     * @param params params
     * @return 请求结果、异常，取消时为 null
     */
    protected Object doRequest(ActivityRequest... params) {

        String url = params[0].buildUrl();
        // Placeholder result, replaced by the parsed result on HTTP 200 or given error code -1
        // otherwise.
        AdCallback result = new AdCallback("");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);

            if (connection.getResponseCode() == 200) {

                InputStream in = new BufferedInputStream(connection.getInputStream());
                // Bytes are collected and decoded once at the end, so a UTF-8 character split
                // across two reads still decodes correctly.
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                int length;
                byte[] buffer = new byte[8192];
                while ((length = in.read(buffer)) != -1) {

                    builder.write(buffer, 0, length);

                    // Returning null stops the read, and AsyncTask then calls onCancelled instead
                    // of onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                }

                String raw = builder.toString("UTF-8");
                result = owner.apiClient.execute(raw);

            } else {
                AdLogger.getInstance().log("AdLoader: 网络连接错误");
                result.setError_code(-1);
                result.setMessage("网络连接错误");
            }


        } catch (IOException e) {

            // Returned rather than thrown, so onPostExecute can report its message on the UI
            // thread.
            return e;
        } catch (ApiException e) {
            return e;
        } finally {
            // 关闭网络连接
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;

    }


    @Override
    protected void onCancelled(Object result) {
        owner.listener.onAdFailed("Ad request canceled");
    }

    @Override
    protected void onPostExecute(Object result) {

        // AdResponse is tested before AdCallback because an AdResponse is also an AdCallback and
        // would otherwise reach only the failure check.
        if (result == null) {
            owner.listener.onAdFailed("Ad request failed");
        } else if (result instanceof AdResponse) {

            AdResponse response = (AdResponse) result;
            if (response.isSucess()) {

                // 广告请求成功
                owner.listener.onAdReceived(response);

                // Expire is truncated to int: 300 caches the raw data for 300, while 0 or a
                // negative value skips caching.
                int second = (int) response.getExpire();
                if (second > 0) {
                    owner.cache.put(owner.request.getAdslotId(), response.getRawData(), second);
                }

            } else {
                owner.listener.onAdFailed(response.getMessage());
            }
        } else if (result instanceof Exception) {
            Throwable e = ((Exception) result).getCause();
            String msg = (e != null) ? e.getMessage() : ((Exception) result).getMessage();
            owner.listener.onAdFailed(msg);
        } else if (result instanceof AdCallback) {

            AdCallback callback = (AdCallback) result;
            // A successful plain AdCallback triggers no listener call.
            if (!callback.isSucess()) {
                owner.listener.onAdFailed(callback.getMessage());
            }

        }

    }


}
