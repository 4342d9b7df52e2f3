// Stand-in for the Baidu map SDK's offline city record (com.baidu.mapapi.map.offline), which no
// registry serves.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /**
     * 1 for a province, whose cities are in childCities; 2 for a city.
     */
    public int cityType;
    /**
     * Size of the offline data in bytes; for a province, of all its cities.
     */
    public long size;
    public ArrayList<MKOLSearchRecord> childCities;
}
