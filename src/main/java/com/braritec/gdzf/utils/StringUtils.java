/*
 * Null and zero-length strings count as empty; a string of spaces does not.
 */
package com.braritec.gdzf.utils;

/**
 * Null-safe emptiness checks for strings.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
