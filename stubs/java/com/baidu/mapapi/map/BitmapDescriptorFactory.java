// Stand-in for the Baidu map SDK's marker image factory (com.baidu.mapapi.map), which no registry serves.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /**
     * Needs no initialised SDK: the image is decoded when first asked for.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(0, bitmap);
    }
}
