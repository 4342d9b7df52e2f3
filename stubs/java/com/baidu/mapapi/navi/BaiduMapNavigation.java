// Stand-in for the Baidu map SDK's navigation launcher (com.baidu.mapapi.navi), which no registry serves. It
// hands the route to the installed map app through the app's direction URI.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    /**
     * Throws when the request lacks an end or no installed app takes it.
     */
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || option.endPoint == null) throw new BaiduMapAppNotSupportNaviException("no destination");
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (option.startPoint != null) {
            uri.append("origin=").append(Uri.encode("latlng:" + option.startPoint.latitude + "," + option.startPoint.longitude
                    + "|name:" + (option.startName == null ? "" : option.startName))).append('&');
        }
        uri.append("destination=").append(Uri.encode("latlng:" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "|name:" + (option.endName == null ? "" : option.endName))).append("&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage("com.baidu.BaiduMap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("the map app can't navigate");
        }
        context.startActivity(intent);
    }
}
