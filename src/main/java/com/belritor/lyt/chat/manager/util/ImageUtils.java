/*
 * Reads an image's size without decoding its pixels. For getScaledImage, it shrinks images whose
 * longer side exceeds MAX_SIDE by a power-of-two sample size and writes the result as a JPEG into
 * the app cache. Every decode or write failure returns the original path instead of a new one.
 */
package com.belritor.lyt.chat.manager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: decodeFile returns no bitmap but fills outWidth and outHeight, which
        // are -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 长边超过 1280 的图片缩小后写到缓存目录，返回新路径；不需缩小或缩小失败时返回原路径
     */
    public static String getScaledImage(Context context, String path) {
        BitmapFactory.Options options = getBitmapOptions(path);
        int sampleSize = 1;
        // Doubles until the longer side fits. For 4000x3000 the longer side is 4000 at 1, 2000 at
        // 2 and 1000 at 4, so sampleSize ends at 4. An unreadable file reports -1 and keeps
        // sampleSize at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        if (sampleSize == 1) {
            return path;
        }
        // Fresh options, so inJustDecodeBounds is off and this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The cached name keeps only the source file's name, so two sources with the same name
        // write the same cache file. The output is JPEG at quality 80, whatever the original
        // extension says.
        File scaled = new File(context.getCacheDir(), "scaled_" + new File(path).getName());
        try (FileOutputStream out = new FileOutputStream(scaled)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return scaled.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }
}
