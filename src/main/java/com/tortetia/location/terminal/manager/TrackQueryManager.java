/*
 * Loads a terminal's track between a start and an end time, builds a time-ordered map of track
 * points with stay points added wherever consecutive points are more than 600 seconds apart, and
 * posts the result with the total distance divided by 1000 as a TrackEvent on RxBus. queryHistory
 * picks the source. Terminals whose protocol type is not WIRELESS use the trace client's paged
 * history query, answered by HistoryTrackListener, which walks the range one calendar day at a
 * time by advancing startTime. Wireless terminals, and any trace response with a non-zero status,
 * use loadTrackPositions instead: it fetches raw positions from the terminal server, filters and
 * sorts them, resolves their coordinates through locate on a background thread, and returns to the
 * handler. Both paths share trackPoints, totalDistance and the loading dialog that queryHistory
 * shows.
 */
package com.tortetia.location.terminal.manager;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.analysis.StayPoint;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.Point;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.CoordConverter;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.DeviceTimeComparator;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.exception.TerminalTrackException;
import com.tortetia.location.terminal.http.GaodeClient;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.LocationResponse;
import com.tortetia.location.terminal.http.device.PositionNoLocation;
import com.tortetia.location.terminal.model.PositionType;
import com.tortetia.location.terminal.model.ProtocolInfoType;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalPoint;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.model.TerminalStayPoint;
import com.tortetia.location.terminal.model.TrackEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class TrackQueryManager {
    BaseActivity activity;
    Terminal terminal;
    /**
     * Running distance total. The trace path adds each response's distance to it; the server path
     * overwrites it in the handler. It is divided by 1000 only when posted.
     */
    double totalDistance;
    /**
     * Keyed by location time in seconds. Being a LinkedHashMap, its values come out in insertion
     * order, and putting an existing key again keeps the key's first position. A stay point is
     * stored under its start time plus one, so it does not overwrite the real point recorded at
     * that same second.
     */
    Map<Long, TerminalPoint> trackPoints = new LinkedHashMap<>();
    /**
     * This is the same Calendar object passed to create, not a copy. HistoryTrackListener moves it
     * forward a day at a time, so the caller's Calendar changes too.
     */
    Calendar startTime;
    Calendar endTime;
    /**
     * A separate Calendar holding startTime's instant as it was at create. loadTrackPositions
     * reads this one, so the server query still starts at the original time after startTime has
     * been advanced.
     */
    Calendar currentDay;
    ProgressDialog loadingDialog;
    /**
     * When true, server positions carrying any wifi or cell-tower data are dropped before they are
     * located.
     */
    boolean filterInvalid = true;

    /**
     * Runs on the looper of the thread that builds the manager. It receives the what == 0 message
     * from the background thread in handleTrackPositions and finishes the server path there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                List<PositionNoLocation> positions = (List<PositionNoLocation>) msg.obj;
                loadingDialog.dismiss();
                double totalDist = 0;
                if (positions == null || positions.size() == 0) {
                    totalDist = 0;
                } else {
                    // The distance is the last position's cumulative total minus the first one's,
                    // which relies on the device-time sort done earlier. For example, 15300 -
                    // 12000 = 3300, posted as 3.3.
                    totalDist = positions.get(positions.size() - 1).getAttributes().getTotalDistance() - positions.get(0).getAttributes().getTotalDistance();
                }
                totalDistance = totalDist;
                // Posts a new list built from the map's values, in map order.
                RxBus.getInstance().post(new TrackEvent(new ArrayList<>(trackPoints.values()), totalDistance / 1000));
            }
            return false;
        }
    });

    /**
     * Fills every field the queries read. currentDay gets its own Calendar set to startTime's
     * instant, so advancing startTime later does not move it.
     */
    public static TrackQueryManager create(BaseActivity activity, Terminal terminal, Calendar startTime,
                                           Calendar endTime, boolean filterInvalid) {
        TrackQueryManager manager = new TrackQueryManager();
        manager.terminal = terminal;
        manager.startTime = startTime;
        manager.endTime = endTime;
        manager.activity = activity;
        manager.currentDay = Calendar.getInstance();
        manager.currentDay.setTime(startTime.getTime());
        manager.filterInvalid = filterInvalid;
        return manager;
    }

    /**
     * Shared by all managers. queryHistory creates it on first use if initClient has not run.
     */
    static LBSTraceClient traceClient;

    /**
     * 初始化轨迹查询服务
     */
    public static void initClient() {
        traceClient = new LBSTraceClient(DyApplication.getInstance());
    }


    /**
     * True when the position has a network block with at least one wifi access point or at least
     * one cell tower. A null network, or empty or null lists, gives false.
     */
    private boolean hasNetworkData(PositionNoLocation position) {
        if ((position.getNetwork() != null && (position.getNetwork().getWifiAccessPoints() != null && (position
                .getNetwork().getWifiAccessPoints().size() > 0)))
                || (position.getNetwork() != null && (position.getNetwork().getCellTowers() != null && position
                .getNetwork().getCellTowers().size() > 0))) {
            return true;
        }
        return false;
    }

    /**
     * Returns Baidu-converted coordinates plus a PositionType name. A valid GPS fix is converted
     * directly. Otherwise wifi is tried first, then cell towers, each through a blocking Gaode
     * request, and the device's own coordinates are the fallback when the request fails. Returns
     * null when the fix is invalid and there is no network block, no terminal, or neither wifi nor
     * towers. Because the requests block, callers must run this off the main thread.
     */
    private LocatedPoint locate(PositionNoLocation position) {
        LocatedPoint locatedPoint = new LocatedPoint();
        PositionType pointType = PositionType.GPS;
        if (!position.isValid()) {
            if (position.getNetwork() == null || terminal == null) {
                return null;
            }
            // The first access point's MAC goes in as the primary one, and all MACs are joined
            // with "|". With MACs a and b the list is "a|b|", including the trailing separator.
            if (position.getNetwork().getWifiAccessPoints() != null && position.getNetwork().getWifiAccessPoints().size() > 0) {//wifi
                StringBuffer wifiMacs = new StringBuffer();
                for (PositionNoLocation.Network.WifiAccessPoint wap : position.getNetwork().getWifiAccessPoints()) {
                    wifiMacs.append(wap.getMacAddress() + "|");
                }
                LocationResponse locationResponse = GaodeClient.getGaodeApi().position("YOUR_GAODE_API_KEY", 1,
                        terminal.getImei(), null, null, null, null,
                        position.getNetwork().getWifiAccessPoints().get(0).getMacAddress(),
                        wifiMacs.toString()).toBlocking().first();
                // Only status "1" with a non-empty location string counts as a wifi fix. Anything
                // else falls through to the device coordinates.
                if (locationResponse.getStatus().equals("1") && locationResponse.getResult() != null && !TextUtils.isEmpty(locationResponse.getResult().getLocation())) {//获取到WiFi位置
                    pointType = PositionType.WIFI;
                    String[] latlng = locationResponse.getResult().getLocation().split(",");
                    // The service's location string is "longitude,latitude", so index 1 is the
                    // latitude. For example, "116.4,39.9" gives lat 39.9 and lng 116.4 before
                    // conversion.
                    com.baidu.mapapi.model.LatLng latLng = CoordConverter.toBaiduLatLng(new com.baidu.mapapi.model.LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
                    locatedPoint.position = new LatLng(latLng.latitude, latLng.longitude);
                } else {//WiFi定位失败,使用gps坐标
                    pointType = PositionType.GPS;
                    com.baidu.mapapi.model.LatLng destLatLng = new com.baidu.mapapi.model.LatLng(position.getLatitude(), position.getLongitude());
                    // The shared converter is set to GPS as the source, given the point and then
                    // converted, always in that order on every call.
                    TerminalMapHelper.coordConverter.from(CoordinateConverter.CoordType.GPS);
                    TerminalMapHelper.coordConverter.coord(destLatLng);
                    destLatLng = TerminalMapHelper.coordConverter.convert();
                    locatedPoint.position = new LatLng(destLatLng.latitude, destLatLng.longitude);
                }

            } else if ((position.getNetwork().getWifiAccessPoints() == null || position.getNetwork()
                    .getWifiAccessPoints().size() <= 0)
                    && (position.getNetwork().getCellTowers() != null && position
                    .getNetwork().getCellTowers().size() > 0)) {//基站
                //拼接主基站信息
                String macData = position.getNetwork().getCellTowers().get(0).getMobileCountryCode() + ","
                        + position.getNetwork().getCellTowers().get(0).getMobileNetworkCode() + ","
                        + position.getNetwork().getCellTowers().get(0).getLocationAreaCode() + ","
                        + position.getNetwork().getCellTowers().get(0).getCellId() + ","
                        + (position.getNetwork().getCellTowers().get(0).getSignalStrength() * 2 - 113);
                //拼接全部基站信息
                StringBuffer baseStationData = new StringBuffer();
                // The primary tower is the first one. Every tower, the first included, is then
                // appended as "mcc,mnc,lac,cid,signal|". The signal field is strength * 2 - 113,
                // so a strength of 20 becomes -73.
                for (PositionNoLocation.Network.CellTower baseStation : position.getNetwork().getCellTowers()) {
                    baseStationData.append(baseStation.getMobileCountryCode() + "," + baseStation.getMobileNetworkCode() + "," + baseStation.getLocationAreaCode() + "," + baseStation.getCellId() + "," + (baseStation.getSignalStrength() * 2 - 113));
                    baseStationData.append("|");
                }
                // The same position call as the wifi branch, but with the tower strings filled in
                // and the wifi arguments left null.
                LocationResponse locationResponse = GaodeClient.getGaodeApi().position("YOUR_GAODE_API_KEY", 0,
                        terminal.getImei(), 0, "GPRS", macData, baseStationData.toString(), null, null).toBlocking().first();
                if (locationResponse.getStatus().equals("1") && locationResponse.getResult() != null && !TextUtils.isEmpty(locationResponse.getResult().getLocation())) {//获取到基站位置
                    pointType = PositionType.CELL;
                    String[] latlng = locationResponse.getResult().getLocation().split(",");
                    com.baidu.mapapi.model.LatLng latLng = CoordConverter.toBaiduLatLng(new com.baidu.mapapi.model.LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
                    locatedPoint.position = new LatLng(latLng.latitude, latLng.longitude);
                } else {//基站定位失败,使用gps坐标
                    pointType = PositionType.GPS;
                    com.baidu.mapapi.model.LatLng destLatLng = new com.baidu.mapapi.model.LatLng(position.getLatitude(), position.getLongitude());
                    TerminalMapHelper.coordConverter.from(CoordinateConverter.CoordType.GPS);
                    TerminalMapHelper.coordConverter.coord(destLatLng);
                    destLatLng = TerminalMapHelper.coordConverter.convert();
                    locatedPoint.position = new LatLng(destLatLng.latitude, destLatLng.longitude);
                }
            } else return null;


        } else {//gps正常
            // A valid fix needs no network request; the device coordinates are converted directly.
            pointType = PositionType.GPS;
            com.baidu.mapapi.model.LatLng destLatLng = new com.baidu.mapapi.model.LatLng(position.getLatitude(), position.getLongitude());
            TerminalMapHelper.coordConverter.from(CoordinateConverter.CoordType.GPS);
            TerminalMapHelper.coordConverter.coord(destLatLng);
            destLatLng = TerminalMapHelper.coordConverter.convert();
            locatedPoint.position = new LatLng(destLatLng.latitude, destLatLng.longitude);
        }
        // Stored as the enum's string so it can be copied straight into
        // TerminalPoint.setPointType.
        locatedPoint.positionType = pointType.toString();
        return locatedPoint;
    }


    /**
     * 轨迹查询
     */
    public void queryHistory() {
        // An empty or non-WIRELESS protocol type takes the trace-service path. Only WIRELESS goes
        // straight to the server positions.
        if (TextUtils.isEmpty(terminal.getProtocolInfoType()) || !terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(DyApplication.getInstance().getString(R.string.loading));
            loadingDialog.show();
            // 请求标识
            int tag = 7;
            // 创建历史轨迹请求实例
            HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
            // 设置请求标识
            historyTrackRequest.setTag(tag);
            // 设置轨迹服务ID
            historyTrackRequest.setServiceId(139808L);
            // 设置终端名称(Entity)
            historyTrackRequest.setEntityName(String.valueOf(terminal.getId()));
            // The first request asks for page 1 with up to 5000 points. HistoryTrackListener
            // raises the page index while more points remain.
            historyTrackRequest.setPageIndex(1);
            historyTrackRequest.setPageSize(5000);
            historyTrackRequest.setProcessed(false);
            // The trace request takes times in seconds, hence the division by 1000.
            historyTrackRequest.setStartTime(startTime.getTimeInMillis() / 1000);
            // Each request covers at most one calendar day. For a range running from 08:00 on day
            // 1 to day 3, this first request ends at 23:59:59.999 on day 1, and the listener asks
            // for the following days in turn.
            if (!DateUtil.isMoreThanOneDay(startTime, endTime)) {
                historyTrackRequest.setEndTime(endTime.getTimeInMillis() / 1000);
            } else {
                Calendar c = Calendar.getInstance();
                c.setTime(startTime.getTime());
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MILLISECOND, 999);
                historyTrackRequest.setEndTime(c.getTimeInMillis() / 1000);
                Log.d("YingYanManager", "terminalHistoryTrack: " + DateUtil.dateTimeFormat.format(startTime.getTime()) + ", " + DateUtil.dateTimeFormat.format(c.getTime()));
            }

            // 创建OnTrackListener
            // 通过以下回调接口获取历史轨迹查询结果
            OnTrackListener mTrackListener = new HistoryTrackListener(historyTrackRequest);
            // Lazy creation, so queryHistory also works when initClient was never called.
            if (traceClient == null) {//还没有初始化
                initClient();
            }
            // 查询历史轨迹
            traceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
        } else {
            // The dialog is created before loadTrackPositions because both its success and error
            // paths dismiss it.
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(DyApplication.getInstance().getString(R.string.loading));
            loadingDialog.show();
            loadTrackPositions();
        }


    }

    /**
     * Requests server positions from currentDay to endTime, in ISO format, on the io scheduler,
     * and delivers them on the main thread bound to the activity's lifecycle. It expects
     * loadingDialog to exist already, which queryHistory ensures on both of its paths.
     */
    public void loadTrackPositions() {
        TerminalClient.getTerminalApi().getTracPositions(AccountStore.currentAccount.getToken(),
                terminal.getId(), DateUtil.isoDateTimeFormat.format(currentDay.getTime()), DateUtil.isoDateTimeFormat.format(endTime.getTime())).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers
                .mainThread()).compose(activity.<List<PositionNoLocation>>bindToLifecycle()).subscribe(new ErrorObserver<List<PositionNoLocation>>(activity.getFragmentManager()) {
            @Override
            public void onNext(List<PositionNoLocation> positions) {
                handleTrackPositions(positions);
            }


            @Override
            public void onError(Throwable e) {
                // On failure the dialog is closed and a TerminalTrackException is posted instead
                // of a TrackEvent, so listeners still get an answer.
                e.printStackTrace();
                super.onError(e);
                loadingDialog.dismiss();
                RxBus.getInstance().post(new TerminalTrackException());
            }

            // Filters the received list in place. Steps that do not block run on the main thread;
            // locating runs on a new thread that reports back through handler.
            public void handleTrackPositions(final List<PositionNoLocation> positions) {
                // After a removal, i is decremented so the element that shifted into slot i gets
                // checked. Removing index 2 from [a,b,c,d] leaves d at index 2, and that is the
                // next one tested.
                if (positions != null && positions.size() > 0 && filterInvalid) {
                    for (int i = 0; i < positions.size(); i++) {
                        // 开启漂移过滤
                        if (hasNetworkData(positions.get(i))) {
                            positions.remove(i);
                            i--;
                        }
                    }
                }
                if (positions != null && positions.size() > 0) {
                    for (int i = 0; i < positions.size(); i++) {
                        // 过滤非法位置
                        if (positions.get(i).isNoLocation()) {
                            // Positions flagged as having no location are dropped whether or not
                            // filtering is on.
                            positions.remove(i);
                            i--;
                        }
                    }
                }
                if (positions != null && positions.size() > 1) {
                    // Sorting by device time gives the gap checks and the first-to-last distance
                    // in the handler a chronological order.
                    Collections.sort(positions, new DeviceTimeComparator());
                }
                // A separate thread is needed because locate makes blocking network calls.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared here because the map may already hold points from the trace path
                        // before it fell back to the server.
                        trackPoints.clear();
                        if (positions != null && positions.size() > 0) {

                            PositionNoLocation p = positions.get(0);

                            // ptemp starts as the first position's point without a location. The
                            // gap test below requires ptemp to have a location, so no stay point
                            // can come before the first kept point.
                            TerminalPoint ptemp = new TerminalPoint();
                            Point point = new Point();
                            point.setDirection((int) p.getCourse());
                            point.setCoordType(CoordType.bd09ll);
                            point.setSpeed(p.getSpeed() * 1.852);
                            try {
                                // If parsing fails, the stack trace is printed and the point keeps
                                // no location time.
                                point.setLocTime(DateUtil.isoDateTimeFormat.parse(p.getDeviceTime()).getTime() / 1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            locate(p);
                            ptemp.setPoint(point);
                            int stayPointId = 0;
                            Point firstPoint = point;
                            for (int i = 0; i < positions.size(); i++) {
                                p = positions.get(i);
                                LocatedPoint locatedPoint = locate(p);
                                // Positions that cannot be located, or that resolve to a zero
                                // latitude or longitude, are skipped. They are not put in the map
                                // and do not become ptemp.
                                if (locatedPoint == null || locatedPoint.position.latitude == 0 || locatedPoint.position.longitude == 0) {
                                    // 跳过无法定位的位置
                                } else {
                                    TerminalPoint pt = new TerminalPoint();
                                    Point point2 = new Point();
                                    point2.setDirection((int) p.getCourse());
                                    point2.setCoordType(CoordType.bd09ll);
                                    point2.setSpeed(p.getSpeed() * 1.852);
                                    try {
                                        point2.setLocTime(DateUtil.isoDateTimeFormat.parse(p.getDeviceTime()).getTime() / 1000);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    point2.setLocation(locatedPoint.position);
                                    pt.setPoint(point2);
                                    pt.setPointType(locatedPoint.positionType);
                                    Log.d("BaseObserver", "getTracPosistions: " + (point2.getLocTime() - firstPoint.getLocTime()) + "ms");
                                    // For non-WIRELESS terminals, a gap of more than 600 seconds
                                    // between consecutive kept points adds a stay at the earlier
                                    // point's location. For example, points at 1000 and 1700 give
                                    // a gap of 700, a stay keyed 1001 and a duration of 700.
                                    if (!ProtocolInfoType.WIRELESS.toString().equals(terminal.getProtocolInfoType())
                                            && pt.getPoint().getLocTime() - ptemp.getPoint().getLocTime() > 600 && ptemp.getPoint().getLocation() != null) {
                                        StayPoint stay = new StayPoint();
                                        stay.setStartTime(ptemp.getPoint().getLocTime());
                                        stay.setEndTime(pt.getPoint().getLocTime());
                                        stay.setDuration((int) (pt.getPoint().getLocTime() - ptemp.getPoint()
                                                .getLocTime()));
                                        stay.setLocation(ptemp.getPoint().getLocation());
                                        // Stay ids count up from 1 within this run.
                                        TerminalStayPoint stayPoint = new TerminalStayPoint(++stayPointId, stay);
                                        TerminalPoint async = new TerminalPoint();
                                        async.setPoint(stayPoint);
                                        async.setPointType(ptemp.getPointType());
                                        trackPoints.put(stayPoint.getStartTime() + 1, async);
                                    }
                                    trackPoints.put(point2.getLocTime(), pt);
                                    ptemp = pt;
                                }
                            }
                            // An offline terminal gets a final stay from its last kept point until
                            // the current time. ptemp must have gained a location, which means at
                            // least one point was kept.
                            if (!ProtocolInfoType.WIRELESS.toString().equals(terminal.getProtocolInfoType())
                                    && terminal.getState() == TerminalState.OFFLINE && ptemp.getPoint().getLocation() != null) {
                                StayPoint stay = new StayPoint();
                                stay.setStartTime(ptemp.getPoint().getLocTime());
                                Date currentTime = new Date();
                                stay.setEndTime(currentTime.getTime() / 1000);
                                stay.setDuration((int) ((currentTime.getTime() / 1000) - ptemp.getPoint().getLocTime()));
                                stay.setLocation(ptemp.getPoint().getLocation());
                                TerminalStayPoint stayPoint = new TerminalStayPoint(++stayPointId, stay);
                                TerminalPoint async = new TerminalPoint();
                                async.setPoint(stayPoint);
                                async.setPointType(ptemp.getPointType());
                                trackPoints.put(stayPoint.getStartTime() + 1, async);
                            }
                        }
                        // The filtered, sorted list travels in the message so the handler can
                        // compute the distance from its first and last entries.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = positions;
                        handler.sendMessage(message);
                    }
                }).start();

            }

        });
    }

    /**
     * Result holder for locate: the converted coordinate and the PositionType name.
     */
    private class LocatedPoint {
        private LatLng position;
        private String positionType;
    }

    /**
     * 轨迹监听器(用于接收历史轨迹回调)
     */
    class HistoryTrackListener extends OnTrackListener {
        /**
         * One request object is reused and changed for every page and day of the query.
         */
        HistoryTrackRequest request;
        int pageIndex;
        int pageSize;
        /**
         * Numbers stay points across all pages and days of one query, starting from 1.
         */
        int stayCount;
        /**
         * The last point of the days queried so far; the final stay point starts there.
         */
        TrackPoint lastPoint;

        /**
         * Copies the initial page index and size so the page arithmetic can run without reading
         * them back from the request.
         */
        public HistoryTrackListener(HistoryTrackRequest request) {
            pageIndex = request.getPageIndex();
            pageSize = request.getPageSize();
            this.request = request;

        }

        /**
         * Each callback handles one page. It either asks for the next page, moves on to the next
         * day, or finishes and posts the TrackEvent.
         */
        @Override
        public void onHistoryTrackCallback(HistoryTrackResponse response) {
            super.onHistoryTrackCallback(response);
            // A non-zero status drops everything collected so far and reloads the whole range from
            // the terminal server.
            if (response.getStatus() == 0) {
                // More pages remain while total exceeds pageSize * pageIndex. With a total of
                // 12000 and a size of 5000, page 1 (12000 > 5000) and page 2 (12000 > 10000) ask
                // for more, and page 3 (12000 > 15000 false) is treated as the last.
                if (response.getTotal() > pageSize * pageIndex) {
                    totalDistance += response.getDistance();
                    request.setPageIndex(++pageIndex);
                    // The next page is requested before this page's points are stored.
                    traceClient.queryHistoryTrack(request, this);
                    if (response.getTrackPoints().size() > 0) {
                        // temp starts at the first point, so that point's own gap is 0 and it
                        // never opens a stay.
                        TrackPoint p = response.getTrackPoints().get(0);
                        TrackPoint temp = p;
                        for (TrackPoint point : response.getTrackPoints()) {
                            TerminalPoint pt = new TerminalPoint();
                            pt.setPoint(point);
                            pt.setPointType(PositionType.GPS.toString());
                            // On non-final pages, the stay is tested on and placed at the later
                            // point's location.
                            if (point.getLocTime() - temp.getLocTime() > 600 && point.getLocation() != null) {
                                StayPoint stay = new StayPoint();
                                stay.setStartTime(temp.getLocTime());
                                stay.setEndTime(point.getLocTime());
                                stay.setDuration((int) (point.getLocTime() - temp.getLocTime()));
                                stay.setLocation(point.getLocation());
                                TerminalStayPoint stayPoint = new TerminalStayPoint(++stayCount, stay);
                                TerminalPoint async = new TerminalPoint();
                                async.setPoint(stayPoint);
                                async.setPointType(PositionType.GPS.toString());
                                trackPoints.put(stayPoint.getStartTime() + 1, async);
                            }
                            trackPoints.put(point.getLocTime(), pt);
                            temp = point;
                        }

                    }
                } else {
                    // Last page of the current day: points are stored the same way, but the stay
                    // uses the earlier point's location.
                    if (response.getTrackPoints().size() > 0) {
                        TrackPoint p = response.getTrackPoints().get(0);
                        TrackPoint temp = p;
                        for (TrackPoint point : response.getTrackPoints()) {
                            TerminalPoint pt = new TerminalPoint();
                            pt.setPoint(point);
                            pt.setPointType(PositionType.GPS.toString());
                            Log.d("YingYanManager", "onHistoryTrackCallback: " + (point.getLocTime() - temp.getLocTime()) + "ms");
                            if (point.getLocTime() - temp.getLocTime() > 600 && temp.getLocation() != null) {
                                StayPoint stay = new StayPoint();
                                stay.setStartTime(temp.getLocTime());
                                stay.setEndTime(point.getLocTime());
                                stay.setDuration((int) (point.getLocTime() - temp.getLocTime()));
                                stay.setLocation(temp.getLocation());
                                TerminalStayPoint stayPoint = new TerminalStayPoint(++stayCount, stay);
                                TerminalPoint async = new TerminalPoint();
                                async.setPoint(stayPoint);
                                async.setPointType(PositionType.GPS.toString());
                                trackPoints.put(stayPoint.getStartTime() + 1, async);
                            }
                            trackPoints.put(point.getLocTime(), pt);
                            temp = point;
                        }
                        // Kept across days, so the final stay after the last day starts at the
                        // latest point of any day that had points.
                        lastPoint = temp;
                    }
                    totalDistance += response.getDistance();
                    //剩余查询范围是否超过一天
                    if (!DateUtil.isMoreThanOneDay(startTime, endTime)) {
                        // After the final day, an offline terminal gets a stay point from its last
                        // point up to now.
                        if (terminal.getState() == TerminalState.OFFLINE && lastPoint != null && lastPoint.getLocation() != null) {
                            // Final stay for an offline terminal, from the last point up to now,
                            // keyed at its start plus one like the other stays.
                            StayPoint stay = new StayPoint();
                            stay.setStartTime(lastPoint.getLocTime());
                            Date currentTime = new Date();
                            stay.setEndTime(currentTime.getTime() / 1000);
                            stay.setDuration((int) ((currentTime.getTime() / 1000) - lastPoint.getLocTime()));
                            stay.setLocation(lastPoint.getLocation());
                            TerminalStayPoint stayPoint = new TerminalStayPoint(++stayCount, stay);
                            TerminalPoint async = new TerminalPoint();
                            async.setPoint(stayPoint);
                            async.setPointType(PositionType.GPS.toString());
                            trackPoints.put(stayPoint.getStartTime() + 1, async);
                        }
                        // Only the final day's last page closes the dialog and posts the event.
                        loadingDialog.dismiss();
                        RxBus.getInstance().post(new TrackEvent(new ArrayList<TerminalPoint>(trackPoints.values()), totalDistance / 1000));
                    }
                    //初始化分页参数,查询下一天
                    else {
                        // Restarts paging and moves startTime to midnight of the next day. For
                        // example, day 1 at 08:00 becomes day 2 at 00:00:00.000.
                        pageIndex = 1;
                        request.setPageIndex(pageIndex);
                        startTime.add(Calendar.DATE, 1);
                        startTime.set(Calendar.HOUR_OF_DAY, 0);
                        startTime.set(Calendar.MINUTE, 0);
                        startTime.set(Calendar.SECOND, 0);
                        startTime.set(Calendar.MILLISECOND, 0);
                        request.setStartTime(startTime.getTimeInMillis() / 1000);
                        // If more than a day still remains, this request ends at 23:59:59.999 of
                        // the new day; otherwise it ends at the real endTime, and that response
                        // goes down the finishing branch.
                        if (DateUtil.isMoreThanOneDay(startTime, endTime)) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(startTime.getTime());
                            c.set(Calendar.HOUR_OF_DAY, 23);
                            c.set(Calendar.MINUTE, 59);
                            c.set(Calendar.SECOND, 59);
                            c.set(Calendar.MILLISECOND, 999);
                            request.setEndTime(c.getTimeInMillis() / 1000);
                            traceClient.queryHistoryTrack(request, this);
                            Log.d("YingYanManager", "onHistoryTrackCallback: " + DateUtil.dateTimeFormat.format(startTime.getTime()) + ", " + DateUtil.dateTimeFormat.format(c.getTime()));
                        } else {
                            request.setEndTime(endTime.getTimeInMillis() / 1000);
                            traceClient.queryHistoryTrack(request, this);
                        }
                    }
                }
            } else {//使用服务器轨迹
                // The fallback reads currentDay, which still holds the original start, so the
                // whole range is fetched again from the server.
                loadTrackPositions();
            }
        }


    }
}
