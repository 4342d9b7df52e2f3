/*
 * Static helpers over PackageManager: whether a package is installed, this app's version name, and
 * a part-by-part numeric comparison of dotted version strings.
 */
package com.tortetia.location.common.bus;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tortetia.location.DyApplication;

/**
 * Installed-app and version queries.
 */
public class AppInstallUtils {

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception
     * becomes false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName() {
        try {
            // Goes through the application singleton, so it works only after
            // DyApplication.onCreate; if the package is not found it returns an empty string.
            DyApplication app = DyApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the dotted remote version is above the local one, compared number by number
     * ("1.0.18" < "1.0.19" < "1.1"); a missing part counts as 0.
     */
    public static boolean isNewVersion(String local, String remote) {
        // The dot is escaped because split takes a regex. Each part must be a whole number, since
        // Integer.parseInt throws NumberFormatException on anything else.
        String[] l = local.split("\\.");
        String[] r = remote.split("\\.");
        // Example: local 1.0.18 and remote 1.1. At i=0 both parts are 1; at i=1, 0 and 1 differ,
        // so it returns true. For 1.0 and 1.0.0 every part is equal, so the loop ends and returns
        // false.
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int a = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            int b = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }
}
