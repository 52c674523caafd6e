/*
 * Gets the Robolectric device ready before the app runs: it marks external storage as mounted and
 * puts one connected mobile NetworkInfo into the shadow ConnectivityManager. prepare() reads the
 * connectivity service from the application, so it must run after the application exists.
 */
package com.elraro.xueshengzhuan.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a phone that the app expects: mounted external storage and a connected mobile network
 * that reports its type name (Robolectric's default network has none, which the app reads as "no network").
 */
public final class Device {
    private Device() {
    }

    public static void prepare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance sets no type name, so the hidden field is written by reflection.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        // The same object is registered both for TYPE_MOBILE and as the active network, so a
        // lookup by type and a lookup of the active network find it alike.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }
}
