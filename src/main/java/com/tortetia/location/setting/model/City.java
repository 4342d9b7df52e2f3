/*
 * Represents a leaf row of the expandable offline-map list; the adapter reads its download state
 * through the map SDK element set on it.
 */
package com.tortetia.location.setting.model;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.setting.adapter.OfflineMapExpandableAdapter;

/**
 * A city row of the offline-map city list, with its download state when it has one.
 */
public class City implements MultiItemEntity {
    private String name;
    private int cityId;
    /**
     * Stays 0 until setSize is called; the constructor does not take it.
     */
    private long size;
    /**
     * Null until a download exists; both getStatus and getProgress fall back to 0 while it is
     * null.
     */
    private MKOLUpdateElement mDownInfo;

    public City(String name, int cityId) {
        this.name = name;
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public int getCityId() {
        return cityId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setmDownInfo(MKOLUpdateElement mDownInfo) {
        this.mDownInfo = mDownInfo;
    }

    /**
     * 0 while the city has no download.
     */
    public int getStatus() {
        return mDownInfo == null ? 0 : mDownInfo.status;
    }

    /**
     * The element's ratio, so a half-finished download reads 50 if ratio is a percentage; 0 before
     * any download.
     */
    public int getProgress() {
        return mDownInfo == null ? 0 : mDownInfo.ratio;
    }

    /**
     * This type is what makes OfflineMapExpandableAdapter draw the object as a city row and not a
     * province row.
     */
    @Override
    public int getItemType() {
        return OfflineMapExpandableAdapter.TYPE_CITY;
    }
}
