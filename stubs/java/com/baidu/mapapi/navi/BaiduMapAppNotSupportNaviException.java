// Stand-in for the Baidu map SDK's navigation failure (com.baidu.mapapi.navi), which no registry serves.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
