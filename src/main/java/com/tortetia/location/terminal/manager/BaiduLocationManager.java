/*
 * Wraps one Baidu LocationClient: the constructor creates it with the lazily built default option,
 * listeners are registered on it, applyOption swaps in another option, and start and stop toggle
 * location requests. start and stop check isStarted first, so repeated calls have no effect, and
 * they use the same lock as the constructor.
 */
package com.tortetia.location.terminal.manager;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocationManager {

    private LocationClient client = null;

    private Object lock = new Object();

    /**
     * Built once by getDefaultOption and reused on later calls; currentOption holds whatever
     * applyOption last set.
     */
    private LocationClientOption defaultOption;

    private LocationClientOption currentOption;

    public BaiduLocationManager(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    public LocationClientOption getDefaultOption() {
        // The first call sets high-accuracy mode, bd09ll coordinates and a scan span of 1000 * 10
        // = 10000 ms, so one request every 10 s once started. Later calls return the same
        // instance, so changes made to it are shared.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            //设置定位模式：高精度
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置返回经纬度坐标类型：bd09ll 百度经纬度坐标
            defaultOption.setCoorType("bd09ll");
            //设置发起定位请求的间隔，单位ms
            defaultOption.setScanSpan(1000 * 10);
            //设置是否需要地址信息
            defaultOption.setIsNeedAddress(false);
            //设置是否需要地址描述
            defaultOption.setIsNeedLocationDescribe(false);
            //设置是否需要设备方向结果
            defaultOption.setNeedDeviceDirect(false);
            //设置是否当GPS有效时输出GPS结果
            defaultOption.setLocationNotify(false);
            //设置是否忽略杀死定位进程
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(false);
            //设置是否需要POI结果
            defaultOption.setIsNeedLocationPoiList(false);
            //设置是否忽略缓存异常
            defaultOption.SetIgnoreCacheException(false);
            //设置定位时是否需要海拔信息
            defaultOption.setIsNeedAltitude(false);
        }
        return defaultOption;
    }

    /**
     * Returns true only when a non-null listener was registered; a null listener is ignored and
     * gives false.
     */
    public boolean addLocationListener(BDLocationListener listener) {
        boolean flag = false;
        if (listener != null) {
            flag = true;
            client.registerLocationListener(listener);
        }
        return flag;
    }

    public void removeLocationListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean applyOption(LocationClientOption option) {
        boolean flag = false;
        if (option != null) {
            // A running client is stopped before the new option is set and is not restarted here,
            // so the caller must call start() to resume updates.
            if (client.isStarted()) {
                client.stop();
            }
            currentOption = option;
            client.setLocOption(option);
        }
        return flag;
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

}
