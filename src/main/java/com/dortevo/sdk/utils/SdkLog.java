/*
 * Writes debug and info messages straight to android.util.Log under the caller's tag.
 */
package com.dortevo.sdk.utils;

import android.util.Log;

public final class SdkLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
