/*
 * Builds an android.resource URI from the package name and a resource id, for APIs that load
 * resources by URI.
 */
package com.dortevo.sdk.chatview.common;

import android.content.Context;

public final class ResourceUtils {

    /**
     * The android.resource URI of a resource of this package.
     */
    public static String getResourcePath(Context context, int resId) {
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }
}
