/*
 * Each call opens the named preferences file in private mode and reads or writes one key; writes
 * use commit, so they block until the value is stored and return whether the write succeeded.
 */
package com.braritec.gdzf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes values of a named SharedPreferences file. */
public class PreferencesUtils {

    /**
     * Android hands back the same SharedPreferences object for the same name, so calling this on
     * each access doesn't reload the file.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value, String name) {
        return prefs(context, name).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue, String name) {
        return prefs(context, name).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value, String name) {
        return prefs(context, name).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue, String name) {
        return prefs(context, name).getInt(key, defaultValue);
    }

    public static boolean remove(Context context, String key, String name) {
        return prefs(context, name).edit().remove(key).commit();
    }
}
