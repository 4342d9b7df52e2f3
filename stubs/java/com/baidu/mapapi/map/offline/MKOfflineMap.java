// Stand-in for the Baidu map SDK's offline-map manager (com.baidu.mapapi.map.offline), which no
// registry serves. Nothing is fetched: it offers the cities in catalogue, keeps one download record
// per started city, and moves the running download on by STEP_PERCENT every STEP_MILLIS on the main
// looper, one download at a time, telling the listener of each change.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    public static final int STEP_PERCENT = 10;
    public static final long STEP_MILLIS = 500;

    /**
     * The cities offered; a province (cityType 1) lists its cities in childCities.
     */
    public static final ArrayList<MKOLSearchRecord> catalogue = new ArrayList<>(Arrays.asList(
            record(1, "北京市", 2, 95_000_000L),
            record(2, "上海市", 2, 88_000_000L),
            record(3, "天津市", 2, 52_000_000L),
            record(4, "重庆市", 2, 61_000_000L),
            record(10, "湖北省", 1, 0,
                    record(11, "武汉市", 2, 70_000_000L),
                    record(12, "宜昌市", 2, 28_000_000L),
                    record(13, "襄阳市", 2, 25_000_000L)),
            record(20, "广东省", 1, 0,
                    record(21, "广州市", 2, 82_000_000L),
                    record(22, "深圳市", 2, 79_000_000L))));

    /**
     * Download records by city id. Static, so they outlive one manager as downloaded data would.
     */
    private static final Map<Integer, MKOLUpdateElement> records = new LinkedHashMap<>();

    private MKOfflineMapListener listener;
    private Handler handler;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            MKOLUpdateElement e = running();
            if (e == null) return;
            e.ratio = Math.min(100, e.ratio + STEP_PERCENT);
            if (e.ratio == 100) {
                e.status = MKOLUpdateElement.FINISHED;
                startNext();
            } else {
                handler.postDelayed(this, STEP_MILLIS);
            }
            report(e.cityID);
        }
    };

    private static MKOLSearchRecord record(int id, String name, int type, long size, MKOLSearchRecord... children) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.cityType = type;
        r.size = size;
        if (type == 1) {
            r.childCities = new ArrayList<>(Arrays.asList(children));
            for (MKOLSearchRecord child : children) r.size += child.size;
        }
        return r;
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        if (running() != null) {
            handler.postDelayed(step, STEP_MILLIS);
        } else {
            startNext();
        }
        return true;
    }

    /**
     * Stops reporting; a running download stays running and resumes with the next init.
     */
    public void destroy() {
        if (handler != null) handler.removeCallbacks(step);
        listener = null;
    }

    public boolean start(int cityId) {
        MKOLSearchRecord city = find(catalogue, cityId);
        if (city == null || city.cityType == 1 || handler == null) return false;
        MKOLUpdateElement e = records.get(cityId);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityId;
            e.cityName = city.cityName;
            e.size = city.size;
            records.put(cityId, e);
        } else if (e.status == MKOLUpdateElement.FINISHED || e.status == MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        e.status = MKOLUpdateElement.WAITING;
        if (running() == null) startNext();
        report(cityId);
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement e = records.get(cityId);
        if (e == null || (e.status != MKOLUpdateElement.DOWNLOADING && e.status != MKOLUpdateElement.WAITING)) {
            return false;
        }
        boolean wasRunning = e.status == MKOLUpdateElement.DOWNLOADING;
        e.status = MKOLUpdateElement.SUSPENDED;
        if (wasRunning) {
            handler.removeCallbacks(step);
            startNext();
        }
        report(cityId);
        return true;
    }

    /**
     * Only drops the record; the real manager also deletes the city's downloaded offline data.
     */
    public boolean remove(int cityId) {
        MKOLUpdateElement e = records.remove(cityId);
        if (e == null) return false;
        if (e.status == MKOLUpdateElement.DOWNLOADING) {
            handler.removeCallbacks(step);
            startNext();
        }
        report(cityId);
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(catalogue);
    }

    /**
     * The records of every started city, in start order; the same objects the manager updates.
     */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>(records.values());
    }

    private static MKOLSearchRecord find(ArrayList<MKOLSearchRecord> list, int cityId) {
        for (MKOLSearchRecord r : list) {
            if (r.cityID == cityId) return r;
            if (r.childCities != null) {
                MKOLSearchRecord child = find(r.childCities, cityId);
                if (child != null) return child;
            }
        }
        return null;
    }

    private static MKOLUpdateElement running() {
        for (MKOLUpdateElement e : records.values()) {
            if (e.status == MKOLUpdateElement.DOWNLOADING) return e;
        }
        return null;
    }

    private void startNext() {
        for (MKOLUpdateElement e : records.values()) {
            if (e.status == MKOLUpdateElement.WAITING) {
                e.status = MKOLUpdateElement.DOWNLOADING;
                if (handler != null) handler.postDelayed(step, STEP_MILLIS);
                return;
            }
        }
    }

    /**
     * Only TYPE_DOWNLOAD_UPDATE is ever sent; the real SDK also reports other events, such as new
     * offline packages and version updates.
     */
    private void report(int cityId) {
        if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
    }
}
