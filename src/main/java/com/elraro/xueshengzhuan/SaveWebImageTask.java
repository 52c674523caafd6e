/*
 * Worker started by WebImageLongClickListener. It downloads the image at url, inserts it into the
 * system image store under fileName and shows a success toast when the store returns a content
 * URI. A failed download or insert ends silently.
 */
package com.elraro.xueshengzhuan;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.HttpUtil;

class SaveWebImageTask implements Runnable {
    final WebImageLongClickListener listener;
    private final String url;
    private final String fileName;

    SaveWebImageTask(WebImageLongClickListener listener, String url, String fileName) {
        this.listener = listener;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        Bitmap bmp = HttpUtil.downloadBitmap(url, "");
        if (bmp != null) {
            String result = MediaStore.Images.Media.insertImage(listener.activity.getContentResolver(), bmp, fileName, "this is my webview pic:" + fileName);
            // insertImage returns the new image's URI as a string, or null on failure, so a value
            // starting with "content" marks success.
            if (!AppUtils.isEmpty(result) && result.startsWith("content")) {
                listener.activity.user.showToast("保存" + fileName + "到相册成功");
            }
        }
    }
}
