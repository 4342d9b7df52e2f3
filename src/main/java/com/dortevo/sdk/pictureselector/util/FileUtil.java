/*
 * Creates the folder on demand and names the file by the current milliseconds, so two calls in the
 * same millisecond get the same file.
 */
package com.dortevo.sdk.pictureselector.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {

    /** A new picture file in dir under the app's files. */
    public static File createFile(Context context, String dir) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, System.currentTimeMillis() + ".jpg");
    }
}
