// Stand-in for the Baidu location SDK's client (com.baidu.location), which no registry serves. Once started
// it gives its listeners, on the main thread, the device's last known position from Android's
// LocationManager (GPS, else network), converted to the option's coordinate type; then again every scan
// span. With no position known (or no permission) the fix is TypeCriteriaException at 0,0.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : listeners) l.onReceiveLocation(location);
            if (option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.setCoorType(option.getCoorType());
        Location last = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = BDLocation.TypeNetWorkLocation;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            last = null;
        }
        if (last == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        LatLng wgs = new LatLng(last.getLatitude(), last.getLongitude());
        LatLng p = wgs;
        if ("bd09ll".equalsIgnoreCase(option.getCoorType())) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(wgs).convert();
        } else if ("gcj02".equalsIgnoreCase(option.getCoorType())) {
            p = CoordinateConverter.wgsToGcj(wgs);
        }
        result.setLocType(type);
        result.setLatitude(p.latitude);
        result.setLongitude(p.longitude);
        result.setRadius(last.getAccuracy());
        return result;
    }
}
