/*
 * Converts dp and sp to pixels and reports screen size, caching results in static fields and maps
 * shared by all callers.
 */
package com.lb.lbsdkwall.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class ScreenUtils {
    /**
     * Zero means not measured yet; the getters retry the measurement on every call until a nonzero
     * value is stored.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int scaleRef = 0;
    static Map<Float, Integer> dpCache = new HashMap<Float, Integer>();
    static Map<Float, Integer> spCache = new HashMap<Float, Integer>();

    private static void updateScreenSize(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // Only an Activity that is not finishing can be measured; any other context throws on
            // the cast, the exception is swallowed, and the sizes stay 0.
            Activity at = (Activity) context;
            if (!at.isFinishing())
            {
                at.getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
        catch(Exception ex){

        }
    }

    public static int getScreenWidth(Context context) {
        // A null context returns -1 without touching the cached size.
        if (context == null)
            return -1;

        if(screenWidth == 0){
            updateScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (context == null)
            return -1;

        if(screenHeight == 0) {
            updateScreenSize(context);
        }
        return screenHeight;
    }

    public static int getWidthPixels(Context context){
        return getScreenWidth(context);
    }

    public static int getHeightPixels(Context context)
    {
        return getScreenHeight(context);
    }

    public static int dpToPx(Context ctx, float dp) {
        int b = 0;

        if (ctx == null)
            return b;

        // Keyed by dp alone, so the density of the first context asked for a value decides it from
        // then on. Example: density 1.5 and 5dp give 7.5 + 0.5 = 8 px.
        if (dpCache != null && dpCache.containsKey(dp)) {
            b = dpCache.get(dp);
        } else
        {
            float ratio = ctx.getResources().getDisplayMetrics().density;

            b = (int) (ratio * dp + 0.5f);

            if (dpCache != null)
                dpCache.put(dp, b);
        }

        return b;
    }

    public static int spToPx(Context ctx, float sp) {
        int b = 0;
        if (spCache != null && spCache.containsKey(sp)) {
            b = spCache.get(sp);
        } else
        {
            // Same rounding and caching as dpToPx, but with scaledDensity, which follows the
            // user's font scale.
            float ratio = ctx.getResources().getDisplayMetrics().scaledDensity;

            b = (int) (ratio * sp + 0.5f);

            if (spCache != null)
                spCache.put(sp, b);
        }

        return b;
    }
}
