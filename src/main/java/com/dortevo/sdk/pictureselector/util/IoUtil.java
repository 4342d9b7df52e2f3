/*
 * Helpers for the picture picker's file access: reading how far a photo must be rotated from its
 * EXIF orientation, turning a picked URI into a file path through the media store, and closing
 * streams without throwing.
 */
package com.dortevo.sdk.pictureselector.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {

    /** The rotation a picture's EXIF asks for, in degrees. */
    public static int readPictureDegree(String path) {
        // Any failure, such as a missing or unreadable file, is reported as 0, so callers never
        // see an exception.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and count as no rotation.
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The file path of a file: or media content: URI. */
    public static String getPath(Context context, ContentResolver resolver, Uri uri) {
        // A file: URI already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are asked for the media store's DATA column; a missing cursor or an empty
        // result gives null, and the cursor is closed either way.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
