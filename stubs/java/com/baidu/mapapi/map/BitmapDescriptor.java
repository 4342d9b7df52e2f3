// Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map), which no registry serves. A resource
// image is decoded on first use, with the context kept by SDKInitializer.initialize.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /**
     * The resource id it was made from, or 0 for one made from a bitmap.
     */
    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0) {
            Context context = SDKInitializer.getContext();
            if (context == null) throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }
}
