/*
 * Orders positions by device time, parsed with the shared ISO pattern at one-second resolution.
 * The difference in seconds is cast to int and used as the compare result. If either time fails to
 * parse, the comparator logs the error and treats the pair as equal.
 */
package com.tortetia.location.common.bus;

import com.tortetia.location.terminal.http.device.PositionNoLocation;

import java.text.ParseException;
import java.util.Comparator;

public class DeviceTimeComparator implements Comparator<PositionNoLocation> {

    public int compareDeviceTime(PositionNoLocation p1, PositionNoLocation p2) {
        long dt = 0;
        try {
            long p1Time = DateUtil.isoDateTimeFormat.parse(p1.getDeviceTime()).getTime() / 1000;
            long p2Time = DateUtil.isoDateTimeFormat.parse(p2.getDeviceTime()).getTime() / 1000;
            dt = p1Time - p2Time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) dt;
    }

    @Override
    public int compare(PositionNoLocation p1, PositionNoLocation p2) {
        return compareDeviceTime(p1, p2);
    }
}
