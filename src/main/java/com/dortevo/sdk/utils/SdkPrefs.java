/*
 * Keeps strings in one private shared preferences file; keys that are absent read as null. Writes
 * use apply, which returns at once and saves to disk in the background.
 */
package com.dortevo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SdkPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dortevo_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
