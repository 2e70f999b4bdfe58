/*
 * Converts arbitrary objects to strings, numbers and booleans leniently. A null input returns the
 * default, and any exception during conversion is swallowed so that the default, or an empty
 * string, comes back. toLong and toInt first rewrite Double and Float values in plain notation,
 * then cut decimal text at the last dot instead of rounding.
 */
package com.braritec.gdzf.utils;

import java.math.BigDecimal;

public class ValueOf {

    /**
     * The cast is unchecked and erased, so a wrong type is not caught here; it surfaces as
     * ClassCastException where the caller uses the result.
     */
    public static <T> T to(Object value, T defaultValue) {
        if (value == null)
            return defaultValue;
        return (T) value;
    }

    public static String toString(Object value) {
        String result = "";
        try {
            // A null value throws here and is caught, which gives "".
            result = value.toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    public static double toDouble(Object value, int defaultValue) {
        if (value == null)
            return defaultValue;
        double result = defaultValue;
        try {
            // Text that does not parse, such as "abc", leaves the default in place.
            result = Double.valueOf(value.toString().trim());
        } catch (Exception e) {
        }
        return result;
    }

    public static long toLong(Object value, long defaultValue) {
        if (value == null)
            return defaultValue;
        long result = defaultValue;
        try {
            String vl = value.toString().trim();
            // Double and Float text can be in exponent form such as "1.0E10"; BigDecimal rewrites
            // it as "10000000000" before the dot check.
            if (value instanceof Double || value instanceof Float)
                vl = new BigDecimal(vl).toPlainString();
            if (vl.contains(".")) {
                // Truncates toward zero: "12.9" gives 12 and "-3.7" gives -3. Values beyond the
                // long range throw and yield the default.
                int dotIndex = vl.lastIndexOf(".");
                result = Long.valueOf(vl.substring(0, dotIndex));
            } else {
                result = Long.valueOf(vl);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static long toLong(Object value) {
        return toLong(value, 0);
    }

    public static float toFloat(Object value, long defaultValue) {
        if (value == null)
            return defaultValue;
        // The long default is widened to float.
        float result = defaultValue;
        try {
            result = Float.valueOf(value.toString().trim());
        } catch (Exception e) {
        }
        return result;
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        if (value == null)
            return defaultValue;
        try {
            String vl = value.toString().trim();
            if (value instanceof Double || value instanceof Float)
                vl = new BigDecimal(vl).toPlainString();
            // Same truncation as toLong; text beyond the int range, such as "3000000000", fails to
            // parse and returns defaultValue.
            if (vl.contains(".")) {
                int dotIndex = vl.lastIndexOf(".");
                defaultValue = Integer.valueOf(vl.substring(0, dotIndex));
            } else {
                defaultValue = Integer.valueOf(vl);
            }
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        if (value == null)
            return defaultValue;
        try {
            // Only the exact lowercase text "false" gives false; "0", "no" and "FALSE" all give
            // true.
            defaultValue = !"false".equals(value.toString().trim().trim());
        } catch (Exception e) {
        }
        return defaultValue;
    }

}
