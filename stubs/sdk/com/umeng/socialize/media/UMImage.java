/*
 * Stand-in for the umeng social SDK's share image (the share service can't be had here): a local
 * file or an image address.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public final File file;
    public final String url;

    public UMImage(Context context, File file) {
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.file = null;
        this.url = url;
    }
}
