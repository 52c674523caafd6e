/*
 * Runs one ad request on a background thread for an AdRequester and reports only success or
 * failure to its callback. fetchAd downloads the body and passes it to the requester's ApiClient.
 * It returns the parsed result, null or the caught exception, and onPostExecute picks the callback
 * from that type.
 */
package com.talrevex.tuia.sdk;

import android.os.AsyncTask;

import com.talrevex.tuia.sdk.http.AdCallback;
import com.talrevex.tuia.sdk.http.ApiException;
import com.talrevex.tuia.sdk.http.ApiRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AdRequestTask extends AsyncTask<ApiRequest, Void, Object> {

    final AdRequester requester;

    AdRequestTask(AdRequester requester) {
        this.requester = requester;
    }


    @Override
    protected Object doInBackground(ApiRequest... params) {
        return fetchAd(params);
    }

    protected Object fetchAd(ApiRequest... params) {

        String url = params[0].buildUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);

            if (connection.getResponseCode() == 200) {

                InputStream in = new BufferedInputStream(connection.getInputStream());
                StringBuilder builder = new StringBuilder();
                int length;
                byte[] buffer = new byte[8192];
                while ((length = in.read(buffer)) != -1) {

                    String s = new String(buffer, 0, length, "UTF-8");
                    builder.append(s);

                    // Returning null ends the read, and after cancel AsyncTask calls onCancelled
                    // instead of onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                }

                String raw = builder.toString();
                return requester.builder.execute(raw);

            } else {
                // A non-200 status yields null, which onPostExecute passes over without calling
                // the callback.
                return null;
            }

        } catch (IOException e) {
            return e;
        } catch (ApiException e) {
            return e;
        } finally {
            // 关闭网络连接
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    @Override
    protected void onCancelled(Object result) {
        requester.callback.onFailed("Ad request canceled");
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AdCallback) {

            // Only a success calls onLoaded; a failed AdCallback, like a null result, produces no
            // callback.
            if (((AdCallback) result).isSucess()) {
                requester.callback.onLoaded();
            }
        } else if (result instanceof Exception) {
            Throwable e = ((Exception) result).getCause();
            // The cause's message is preferred, with the exception's own message as the fallback.
            String msg = (e != null) ? e.getMessage() : ((Exception) result).getMessage();
            requester.callback.onFailed(msg);
        }
    }
}
