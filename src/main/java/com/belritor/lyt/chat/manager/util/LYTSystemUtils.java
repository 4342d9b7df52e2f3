/*
 * Returns the host app's version name from the package manager, leaving a NameNotFoundException to
 * the caller.
 */
package com.belritor.lyt.chat.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class LYTSystemUtils {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
