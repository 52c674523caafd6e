/*
 * Set as the download callback of ActXHJ's web view. Only the URL is used; user agent,
 * disposition, mime type and length are ignored.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Hands a download the page starts to the system, which opens the link outside the app.
 */
class XhjDownloadListener implements DownloadListener {
    final ActXHJ activity;

    XhjDownloadListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                long contentLength) {
        // A failure to start, such as no app that can open the URL, is swallowed so the page stays
        // open.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }
}
