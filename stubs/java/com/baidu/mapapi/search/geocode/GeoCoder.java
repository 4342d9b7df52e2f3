// Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode), which no registry serves. The
// address service can't be had: a reverse lookup answers, on the main thread, with the coordinates written
// out as the address and no nearby places.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * False when the option has no location.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        // The SDK answers with a street address from its service. Here 39.9, 116.4 yields
        // "39.90000,116.40000", and getPoiList stays null.
        result.address = String.format(Locale.US, "%.5f,%.5f", option.location.latitude, option.location.longitude);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
