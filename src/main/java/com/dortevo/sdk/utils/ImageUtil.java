/*
 * The picture is read twice: first for its bounds only, then decoded with a power-of-two sample
 * size, and the result is written as PNG. maxSide stays 1280 until init reads the display.
 */
package com.dortevo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.dortevo.sdk.chatview.common.ContextHolder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload so that neither side exceeds the screen's longer side.
 */
public final class ImageUtil {
    private static int maxSide = 1280;

    public static void init() {
        DisplayMetrics metrics = ContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        // The longer screen side, never below 480.
        maxSide = Math.max(Math.max(metrics.widthPixels, metrics.heightPixels), 480);
    }

    public static void compress(String src, String dst) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = 1;
        // The sample size doubles until both sides fit: a 4000x3000 picture with maxSide 1920 ends
        // at inSampleSize 4 and decodes as 1000x750. If the bounds could not be read, the sizes
        // are -1 and the loop stops at once.
        while (options.outWidth / options.inSampleSize > maxSide || options.outHeight / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + src);
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            IoUtil.closeQuietly(out);
            bitmap.recycle();
        }
    }
}
