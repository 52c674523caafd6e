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
        // Cached parses are reused; a string Color.parseColor rejects (null, "", unknown name)
        // gives the neutral grey 0xFF888888 (readable on white, visible as a line) instead of
        // throwing, and that is cached too.
        if (colorCache != null && colorCache.containsKey(str)) {
            color = colorCache.get(str);
        } else
        {
            try {
                color = Color.parseColor(str);
            } catch (RuntimeException ex) {
                color = 0xFF888888;
            }
            if (colorCache != null)
                colorCache.put(str, color);
        }
        return color;
    }
}
