/*
 * Null-tolerant conversions: empty checks, toString, and number parsing that returns 0 instead of
 * throwing.
 */
package com.lb.lbsdkwall.util;

public class ValueUtils {
    // 判断是否为空
    public static boolean isEmpty(String value) {
        // A string made only of spaces is not empty here.
        if (value == null || "".equals(value))
            return true;
        else
            return false;
    }

    public static String toStringSafe(Object value) {
        if (value == null)
            return "";
        return value.toString();
    }

    public static int toInt(Object value) {
        int intvalue = 0;
        try {
            // Any value whose text isn't a whole int gives 0; e.g. "12.5" and "abc" both return 0,
            // while toFloat turns "12.5" into 12.5. Text beyond int range also gives 0.
            if (value != null && !"".equals(value)) {
                intvalue = Integer.parseInt(value.toString());
            }
        } catch (Exception ex) {
        }
        return intvalue;
    }

    public static float toFloat(Object value) {
        float intvalue = 0;
        try {
            if (value != null && !"".equals(value)) {
                intvalue = Float.parseFloat(value.toString());
            }
        } catch (Exception ex) {
        }
        return intvalue;
    }

    public static double toDouble(Object value) {
        double intvalue = 0;
        try {
            if (value != null && !"".equals(value)) {
                intvalue = Double.parseDouble(value.toString());
            }
        } catch (Exception ex) {
        }
        return intvalue;
    }

    public static long toLong(String value) {
        long intvalue = 0;
        try {
            // Same rule for long: null, "" or unparsable text returns 0.
            if (value != null && !"".equals(value)) {
                intvalue = Long.parseLong(value.toString());
            }
        } catch (Exception ex) {
        }
        return intvalue;
    }

}
