/*
 * Stores app settings in the private SharedPreferences file "supersimplememoy". Only the
 * ad-removal flag is public, through isAdRemove and setAdRemove, built on private typed put and
 * get helpers. Each put opens a fresh editor and commits synchronously, so the value has been
 * written to storage when the call returns.
 */
package com.project.jjan.supersimplememo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String FILE_NAME = "supersimplememoy";
    private static final String KEY_AD_REMOVE = "ad_remove";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit blocks until the write finishes and returns a success flag, which is discarded
        // here.
        editor.commit();
    }

    private static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    /**
     * When the key is absent, the short overloads default to null for strings, false for booleans
     * and -1 for ints.
     */
    private static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    private static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    private static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    private static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static boolean isAdRemove(Context context) {
        // Reads false until setAdRemove has stored a value, because the boolean default is false.
        return getBoolean(context, KEY_AD_REMOVE);
    }

    public static void setAdRemove(Context context, boolean value) {
        putBoolean(context, KEY_AD_REMOVE, value);
    }

}
