/*
 * Long-press handler for the web view. When the press hits an image, it uses the last path segment
 * of the image URL as the file name and saves the image on a new thread through SaveWebImageTask.
 * The download stays off the UI thread this way.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.elraro.xueshengzhuan.util.AppUtils;

class WebImageLongClickListener implements View.OnLongClickListener {
    final ActXHJ activity;

    WebImageLongClickListener(ActXHJ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView webView = (WebView) view;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        // SRC_IMAGE_ANCHOR_TYPE is an image inside a link, so linked images are saved as well.
        if (type == WebView.HitTestResult.IMAGE_TYPE ||
                type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String picUrl = result.getExtra();
            if (AppUtils.isEmptyOrNullText(picUrl)) {
                return false;
            }
            // Example: a URL ending in img/a.jpg gives a.jpg. Because split drops trailing empty
            // strings, a URL ending in img/ gives img.
            String[] array = picUrl.split("/");
            if (array.length > 0) {
                final String fileName = array[array.length - 1];
                new Thread(new SaveWebImageTask(this, picUrl, fileName)).start();
            }
        }
        // Returning false on every path leaves the long press unconsumed, so default handling
        // still runs.
        return false;
    }
}
