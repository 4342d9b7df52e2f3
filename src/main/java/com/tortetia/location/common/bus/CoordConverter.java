/*
 * Converts between the three coordinate systems with closed-form formulas. convert chains wgsToGcj
 * and toBaiduLatLng. toGps undoes the BD09 step in closed form, then inverts wgsToGcj by repeated
 * correction. wgsToGcj adds the transformLat and transformLng offsets, taken about longitude 105
 * and latitude 35, after scaling them to degrees with A and EE at the point's latitude.
 */
package com.tortetia.location.common.bus;

import com.baidu.mapapi.model.LatLng;

/**
 * Conversions between the GPS (WGS84), GCJ02 and BD09 coordinate systems. The map works in BD09;
 * the server stores GPS positions, and cell/Wi-Fi lookups answer in GCJ02.
 */
public class CoordConverter {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * π·3000/180; both BD09 steps use it in the small sine and cosine terms.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GPS to BD09.
     */
    public static LatLng convert(LatLng wgs84) {
        return toBaiduLatLng(wgsToGcj(wgs84));
    }

    /**
     * GCJ02 to BD09.
     */
    public static LatLng toBaiduLatLng(LatLng gcj02) {
        double x = gcj02.longitude, y = gcj02.latitude;
        // Works in polar form: the radius z and the angle theta each get a small term that depends
        // on position, then fixed shifts of 0.006 in latitude and 0.0065 in longitude are added.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * BD09 to GPS, the inverse of convert.
     */
    public static LatLng toGps(LatLng bd09) {
        // Removes the fixed shifts and subtracts the small terms; these terms are evaluated at the
        // shifted-back point, not at the original GCJ02 point, so this step is close to the exact
        // inverse but not equal to it.
        double x = bd09.longitude - 0.0065, y = bd09.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        LatLng gcj = new LatLng(z * Math.sin(theta), z * Math.cos(theta));
        // wgsToGcj has no closed inverse: step the guess by the remaining offset until it settles.
        LatLng wgs = gcj;
        // Starts from the GCJ02 point as the GPS guess and moves it by gcj minus wgsToGcj(guess)
        // on each of ten fixed passes, with no convergence test. Outside the box, wgsToGcj returns
        // its input, so the guess never moves.
        for (int i = 0; i < 10; i++) {
            LatLng back = wgsToGcj(wgs);
            wgs = new LatLng(wgs.latitude + gcj.latitude - back.latitude, wgs.longitude + gcj.longitude - back.longitude);
        }
        return wgs;
    }

    private static LatLng wgsToGcj(LatLng wgs) {
        double lat = wgs.latitude, lng = wgs.longitude;
        // A point outside this box passes through unchanged, so for such points convert and toGps
        // apply only the BD09 step.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new LatLng(lat, lng);
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        // magic·sqrtMagic is magic to the power 1.5; the two divisors depend on A, EE and the
        // latitude and turn the raw offsets into degrees.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static double transformLat(double x, double y) {
        // x and y are offsets from longitude 105 and latitude 35, as passed in by wgsToGcj.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
