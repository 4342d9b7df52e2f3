// Stand-in for the Baidu map SDK's offline-map listener (com.baidu.mapapi.map.offline), which no
// registry serves.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /**
     * type is one of the MKOfflineMap.TYPE_ constants; for TYPE_DOWNLOAD_UPDATE, state is the city id.
     */
    void onGetOfflineMapState(int type, int state);
}
