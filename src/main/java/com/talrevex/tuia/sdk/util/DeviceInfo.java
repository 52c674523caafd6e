/*
 * Reads device fields on demand from the context and the Build constants; nothing is cached, so
 * each call reflects the current configuration.
 */
package com.talrevex.tuia.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device fields of ad requests and reports.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /** "tablet" from a smallest width of 600dp up, else "phone". */
    public String getDeviceType() {
        // smallestScreenWidthDp ignores orientation, so rotating the device does not change the
        // answer.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public String getOsType() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** Width x height in pixels, e.g. "1080x1920". */
    public String getScreenSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so the two numbers swap in landscape, for example
        // "1920x1080".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
