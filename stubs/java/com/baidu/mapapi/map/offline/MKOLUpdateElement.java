// Stand-in for the Baidu map SDK's offline download record (com.baidu.mapapi.map.offline), which no
// registry serves.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /**
     * Size of the city's offline data in bytes.
     */
    public long size;
    public int status;
    /**
     * Percent downloaded, 0 to 100.
     */
    public int ratio;
}
