package com.lb.lbsdkwall.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ColorCache {
    /**
     * Unsynchronized HashMap, so it is meant for single-thread use such as the UI thread.
     */
    static Map<String, Integer> colorCache = new HashMap<String, Integer>();
    
    public static int parseColor(String str) {
        int color = 0;
        // Cached parses are reused; an unknown string goes to Color.parseColor, which throws and
        // leaves nothing cached.
        if (colorCache != null && colorCache.containsKey(str)) {
            color = colorCache.get(str);
        } else
        {
            color = Color.parseColor(str);
            if (colorCache != null)
                colorCache.put(str, color);
        }
        return color;
    }
}
