/*
 * Replays one terminal's recorded track for a chosen day on a Baidu map: GPS terminals get a
 * moving car marker that draws a growing line, and wireless terminals get numbered pass-point
 * markers. Picking a date in the calendar builds a whole-day range and starts a track query. The
 * fragment reacts to the outcome only through RxBus events, where a TrackEvent clears any earlier
 * playback and starts the matching mode. Playback is one Runnable reposted on a Handler: each tick
 * draws the point at playIndex, advances playIndex and trailIndex together, and reposts after the
 * play rate's delay unless paused. The seek bar moves only playIndex, and the next tick's trail
 * update closes the gap to trailIndex. Tapping a marker opens a shared info window whose address
 * is filled in later by an asynchronous reverse geocode.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.model.Point;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.bus.SpUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.CalendarDialog2;
import com.tortetia.location.terminal.event.DistanceHolder;
import com.tortetia.location.terminal.exception.TerminalTrackException;
import com.tortetia.location.terminal.manager.TerminalMapHelper;
import com.tortetia.location.terminal.manager.TrackQueryManager;
import com.tortetia.location.terminal.model.PlayRate;
import com.tortetia.location.terminal.model.ProtocolInfoType;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalPoint;
import com.tortetia.location.terminal.model.TerminalStayPoint;
import com.tortetia.location.terminal.model.TrackEvent;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TerminalHistoryFragment extends Fragment {

    @BindView(R.id.tvCalendar)
    TextView mCalendar;
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.follow)
    ImageView mFollow;
    @BindView(R.id.progress)
    SeekBar mSeekbar;
    @BindView(R.id.time_speed)
    TextView mTimeSpeed;
    @BindView(R.id.play)
    ImageView mPlay;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.zoom_in)
    ImageView mZoomin;
    @BindView(R.id.zoom_out)
    ImageView mZoomout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Shows the name of the current play rate; tapping it cycles the rate in click().
     */
    @BindView(R.id.tv_rate)
    TextView mPlayRate;
    /**
     * Detail strip made visible by the GPS start paths and hidden when wireless playback ends.
     */
    @BindView(R.id.layout_history_info)
    LinearLayout mLayoutHistoryInfo;

    /**
     * Created in initPlayer; every playback tick is posted and cancelled through this one handler.
     */
    Handler handler;
    /**
     * The single playback tick, built in initPlayer; posting it twice would run two interleaved
     * replay loops over the same indices.
     */
    Runnable playbackTask;
    /**
     * Points of the last TrackEvent in time order; index 0 is the start point and gets the start
     * marker.
     */
    List<TerminalPoint> terminalPoints;
    /**
     * Point of the last tapped wireless marker, kept so the asynchronous reverse-geocode callback
     * can measure its distance to the nearest POI.
     */
    TerminalPoint selectedWirelessPoint;
    /**
     * Stay point of the last tapped GPS marker, used the same way by the geocode callback.
     */
    TerminalStayPoint selectedStayPoint;
    /**
     * Index of the next point the tick will draw; it starts at 1 because point 0 is drawn when
     * playback starts.
     */
    int playIndex = 1;
    /**
     * Index of the last point already drawn; between ticks it is normally playIndex - 1, and a
     * seek breaks that until the next tick repairs it.
     */
    int trailIndex = 0;
    /**
     * Set by the pause button; the tick still finishes its step but does not repost itself while
     * this is true.
     */
    boolean paused = false;
    /**
     * Delay between ticks, read on every repost, so a rate change applies from the next tick
     * onward.
     */
    public PlayRate playRate;
    BaiduMap baiduMap;
    /**
     * GPS-only direction marker moved on each tick; the wireless path never creates it.
     */
    Marker carMarker = null;
    /**
     * End-of-track marker added when the tick reaches the last point, removed by the trail updates
     * when a seek goes backwards.
     */
    Marker stopMarker = null;
    /**
     * Line over pathPoints; it is replaced as a whole on each GPS tick instead of being extended.
     */
    Polyline trackPolyline;
    /**
     * Positions the GPS line passes through, rebuilt from scratch on a backward seek.
     */
    List<LatLng> pathPoints;
    /**
     * Subscriptions are held so onDestroy can unsubscribe them and stop events reaching the
     * destroyed views.
     */
    Subscription trackSubscription;
    Subscription distanceSubscription;
    Subscription exceptionSubscription;
    //标识是否已经加载过历史播放
    boolean trackLoaded;

    /**
     * Formats distances and speeds to at most one decimal, so 12.34 is shown as "12.3".
     */
    NumberFormat distanceFormat;

    /**
     * One inflated window view is reused for every marker tap and holds its view holder in its
     * tag.
     */
    View infoWindowView;
    InfoWindow infoWindow;
    TWirelessPointViewHolder wirelessPointHolder;
    TStayPointViewHolder stayPointHolder;
    /**
     * The terminal whose track is replayed; its protocol type picks the GPS or wireless branch
     * throughout.
     */
    Terminal terminal;
    GeoCoder geoCoder = null;
    Date selectedDate;
    /**
     * Non-null only while the calendar is shown, which is how toggleCalendar decides between
     * showing and removing it.
     */
    private CalendarDialog2 calendarDialog;
    Unbinder unbinder;

    /**
     * Restores the terminal, the saved play rate and the helpers, opens the calendar, and builds
     * the tick; it has to run before bindListeners, which uses the geocoder, map and handler
     * created here.
     */
    private void initPlayer(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).initToolBarBack(mToolbar, getString(R.string.terminal_history_title));
        baiduMap = TerminalMapHelper.setupMap(mMapView);
        // After recreation the terminal comes from the saved state, and on first creation it comes
        // from the activity's intent extra.
        if (savedInstanceState != null)
            terminal = savedInstanceState.getParcelable("terminal");
        else
            terminal = getActivity().getIntent().getParcelableExtra("terminal");


        // The rate is stored as its int value, defaulting to NORMAL's value when nothing is saved.
        int playRateValue = SpUtil.getIntOrDefault("play_rate", PlayRate.NORMAL.getValue());
        // Maps the stored value back to the enum; any value that matches neither NORMAL nor FAST
        // becomes SLOW.
        playRate = (playRateValue == PlayRate.NORMAL.getValue()) ? PlayRate.NORMAL : ((playRateValue == PlayRate.FAST.getValue()) ? PlayRate.FAST : PlayRate.SLOW);
        mPlayRate.setText(playRate.getName());


        geoCoder = GeoCoder.newInstance();
        // The calendar opens as soon as the screen starts, because nothing is loaded until a date
        // is picked.
        toggleCalendar();
        pathPoints = new ArrayList<>();
        distanceFormat = NumberFormat.getNumberInstance();
        distanceFormat.setMaximumFractionDigits(1);
        handler = new Handler();
        // Follow mode starts on, so the camera tracks the moving point until the user turns it
        // off.
        mFollow.setSelected(true);
        playbackTask = new Runnable() {
            @Override
            public void run() {
                // The protocol type is checked on each tick; it does not change during the
                // fragment's life, so every tick of one run takes the same branch.
                if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
                    // playIndex equal to the list size means every point has been drawn: the end
                    // marker goes on the last point, and the tick returns without reposting.
                    if (playIndex == terminalPoints.size()) {
                        mSeekbar.setProgress(playIndex);
                        // The end marker is kept in stopMarker so a later backward seek can remove
                        // it.
                        stopMarker = TerminalMapHelper.addEndPassPointMarker(baiduMap, terminalPoints.get(playIndex - 1), playIndex - 1);
                        mPlay.setImageResource(R.mipmap.terminal_history_play);
                        Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.play_over));
                        mLayoutHistoryInfo.setVisibility(View.GONE);
                        return;
                    }
                    mSeekbar.setProgress(playIndex);
                    // Repairs the trail first if a seek moved playIndex, so the markers before
                    // playIndex exist before this point is drawn.
                    updateWirelessTrail();
                    TerminalPoint point = terminalPoints.get(playIndex);
                    TerminalPoint trailPoint = terminalPoints.get(trailIndex);
                    LatLng destination = new LatLng(point.getPoint().getLocation().getLatitude(), point.getPoint().getLocation().getLongitude());
                    LatLng trailPosition = new LatLng(trailPoint.getPoint().getLocation().getLatitude(), trailPoint.getPoint().getLocation().getLongitude());
                    if (mFollow.isSelected()) {
                        TerminalMapHelper.moveToVisible(baiduMap, ((BaseActivity) getActivity()), destination);
                    }
                    TerminalMapHelper.addPassPointMarker(baiduMap, point, playIndex);
                    // locTime is in seconds; multiplying by 1000L turns it into milliseconds for
                    // Date and keeps the product in long arithmetic.
                    mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(point.getPoint().getLocTime() * 1000L)),
                            distanceFormat.format(point.getPoint().getSpeed())));

                    // Both indices move before the pause check, so after a pause the next tick
                    // starts at the following point instead of redrawing this one.
                    playIndex++;
                    trailIndex++;
                    if (paused)
                        return;
                    // The delay is taken from playRate on each tick, so a rate change applies
                    // without restarting playback.
                    handler.postDelayed(this, playRate.getValue());
                } else {
                    if (playIndex == terminalPoints.size()) {
                        // The car is hidden so only the end marker shows at the final position.
                        carMarker.setVisible(false);
                        mSeekbar.setProgress(playIndex);
                        stopMarker = TerminalMapHelper.addEndPointMarker(baiduMap, terminalPoints.get(playIndex - 1).getPoint());
                        mPlay.setImageResource(R.mipmap.terminal_history_play);
                        Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.play_over));
                        return;
                    }
                    mSeekbar.setProgress(playIndex);
                    // Any gap left by a seek is filled in before the car moves, so the line
                    // reaches the point the car is moving from.
                    updateGpsTrail();
                    Point point = terminalPoints.get(playIndex).getPoint();
                    Point trailPoint = terminalPoints.get(trailIndex).getPoint();
                    LatLng destination = new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude());
                    LatLng trailPosition = new LatLng(trailPoint.getLocation().getLatitude(), trailPoint.getLocation().getLongitude());
                    // The end branch hides the car; after a backward seek and resume it has to be
                    // shown again here.
                    if (!carMarker.isVisible())
                        carMarker.setVisible(true);
                    // The heading is negated because the marker's rotation turns the opposite way
                    // to the point's direction value.
                    carMarker.setRotate(-1 * point.getDirection());
                    carMarker.setPosition(destination);
                    if (mFollow.isSelected()) {
                        TerminalMapHelper.moveToVisible(baiduMap, ((BaseActivity) getActivity()), destination);
                    }
                    // A stay point gets its own marker and leaves the time and speed text as it
                    // was; other points update that text.
                    if (point instanceof TerminalStayPoint) {
                        TerminalMapHelper.addStayPointMarker(baiduMap, (TerminalStayPoint) point);
                    } else {
                        mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(point.getLocTime() * 1000L)),
                                distanceFormat.format(point.getSpeed())));
                    }
                    // The previous line is removed before a new one is drawn through all positions
                    // plus this one, so only one line overlay exists at a time.
                    if (trackPolyline != null)
                        trackPolyline.remove();
                    pathPoints.add(destination);
                    PolylineOptions triggerOption = new PolylineOptions().width(10).color(0xAAFF0000).points(pathPoints);
                    trackPolyline = (Polyline) baiduMap.addOverlay(triggerOption);
                    playIndex++;
                    trailIndex++;
                    if (paused)
                        return;
                    handler.postDelayed(this, playRate.getValue());
                }

            }

        };
    }

    /**
     * Opens the info window for a tapped marker and starts a reverse geocode; the address line is
     * filled in later by the listener set in bindListeners.
     */
    private void showMarkerInfo(Marker marker) {
        if (!terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
            // Markers without extra data, such as start or end markers, return here and open no
            // window.
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null)
                return;
            // The first tap inflates the layout and its holder, and later taps reuse them from the
            // view's tag.
            if (infoWindowView == null) {
                infoWindowView = LayoutInflater.from(DyApplication.getInstance()).inflate(R.layout.window_terminal_staypoint, null);
                stayPointHolder = new TStayPointViewHolder(infoWindowView, getActivity());
                infoWindowView.setTag(stayPointHolder);
            } else {
                stayPointHolder = (TStayPointViewHolder) infoWindowView.getTag();
            }
            TerminalStayPoint stayPoint = bundle.getParcelable("terminal_stay_point");
            // The selected point is stored before the geocode request so the callback can measure
            // the distance to the returned POI.
            selectedStayPoint = stayPoint;
            stayPointHolder.bindStayPoint(stayPoint);
            // The window is anchored at the point and shifted 50 pixels up by the negative offset
            // so it sits above the marker.
            infoWindow = new InfoWindow(infoWindowView, new LatLng(stayPoint.getLat(), stayPoint.getLng()), -50);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(stayPoint.getLat(), stayPoint.getLng())));
        } else {
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null)
                return;
            if (infoWindowView == null) {
                infoWindowView = LayoutInflater.from(DyApplication.getInstance()).inflate(R.layout.window_terminal_point_wireless, null);
                wirelessPointHolder = new TWirelessPointViewHolder(infoWindowView, getActivity());
                infoWindowView.setTag(wirelessPointHolder);
            } else {
                wirelessPointHolder = (TWirelessPointViewHolder) infoWindowView.getTag();
            }
            TerminalPoint wIrelessPoint = bundle.getParcelable("terminal_point_wireless");
            int index = bundle.getInt("terminal_point_wireless_index");
            selectedWirelessPoint = wIrelessPoint;
            wirelessPointHolder.bindWirelessPoint(wIrelessPoint, index);
            infoWindow = new InfoWindow(infoWindowView, new LatLng(wIrelessPoint.getPoint().getLocation().latitude, wIrelessPoint.getPoint().getLocation().longitude), -50);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(wIrelessPoint.getPoint().getLocation().latitude, wIrelessPoint.getPoint().getLocation().longitude)));
        }
        // The window appears right away, and its address text is updated when the geocode result
        // arrives.
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Shows the calendar in the date container if it is hidden, or removes it if it is shown; the
     * dialog is created again each time it opens so it starts on selectedDate.
     */
    private void toggleCalendar() {
        if (this.calendarDialog == null) {
            calendarDialog = CalendarDialog2.newInstance(selectedDate);
            calendarDialog.setListener(new CalendarDialog2.DialogActionListener() {
                @Override
                public void onFoldClick() {
                    // Nulling the field after removal lets the next toggle build a new dialog.
                    getFragmentManager().beginTransaction().remove(calendarDialog).commit();
                    calendarDialog = null;
                }

                @Override
                public void onDateSelected(Date date) {
                    // selectedDate is kept so the next calendar opens on the same day.
                    selectedDate = date;
                    Calendar begin = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // With a null date both calendars keep the current time, so the range covers
                    // today.
                    if (date != null) {
                        begin.setTime(date);
                        end.setTime(date);
                    }
                    mCalendar.setText(DateUtil.dateFormat.format(date));
                    // Widens the day to a full range: a pick at 15:30 gives 00:00:00.000 to
                    // 23:59:59.999 of that day.
                    begin.set(Calendar.HOUR_OF_DAY, 0);
                    begin.set(Calendar.MINUTE, 0);
                    begin.set(Calendar.SECOND, 0);
                    begin.set(Calendar.MILLISECOND, 0);
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    end.set(Calendar.MILLISECOND, 999);
                    // Starts the query for the range; this fragment sees the result only through
                    // the TrackEvent, DistanceHolder and TerminalTrackException subscriptions in
                    // bindListeners.
                    TrackQueryManager trackQueryManager = TrackQueryManager.create(((BaseActivity) getActivity()), terminal, begin, end, false);
                    trackQueryManager.queryHistory();
                    // Closes the calendar once the query is started.
                    onFoldClick();
                }
            });
            getFragmentManager().beginTransaction().replace(R.id.date_dialog_container, calendarDialog).commit();
        } else {
            getFragmentManager().beginTransaction().remove(calendarDialog).commit();
            calendarDialog = null;
        }
    }

    /**
     * Wires the geocode, map and seek-bar callbacks and the three RxBus subscriptions; it needs
     * the objects created by initPlayer.
     */
    private void bindListeners() {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
                    // With at least one POI the address gets the distance to the first one,
                    // truncated to whole meters, so 123.7 m shows as 123.
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                        PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                        LatLng far = poiInfo.location;
                        int distance = (int) DistanceUtil.getDistance(new LatLng(selectedWirelessPoint.getPoint().getLocation().getLatitude(),
                                selectedWirelessPoint.getPoint().getLocation().getLongitude()), far);
                        // The holder exists only after a marker tap has inflated the window;
                        // without one there is nothing to fill in.
                        if (wirelessPointHolder == null)
                            return;
                        wirelessPointHolder.getAddr().setText("位置：" + reverseGeoCodeResult.getAddress() + ".离"
                                + poiInfo.name + "约" + distance + "米");
                    } else {
                        if (wirelessPointHolder == null)
                            return;
                        wirelessPointHolder.getAddr().setText("位置：" + reverseGeoCodeResult.getAddress());

                    }
                } else {
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                        PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                        LatLng far = poiInfo.location;
                        int distance = (int) DistanceUtil.getDistance(new LatLng(selectedStayPoint.getLat(),
                                selectedStayPoint.getLng()), far);
                        if (stayPointHolder == null)
                            return;
                        stayPointHolder.getAddr().setText("位置：" + reverseGeoCodeResult.getAddress() + ".离"
                                + poiInfo.name + "约" + distance + "米");
                    } else {
                        if (stayPointHolder == null)
                            return;
                        stayPointHolder.getAddr().setText("位置：" + reverseGeoCodeResult.getAddress());

                    }
                }
            }


        });
        // Every marker tap goes to showMarkerInfo, which ignores markers that carry no extra data.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showMarkerInfo(marker);
                return false;
            }
        });


        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // Tapping anywhere else on the map closes the open info window.
                baiduMap.hideInfoWindow();
            }


            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });


        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags change playIndex; a jump takes effect at the next tick, which draws
            // from the new index.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0 is raised to 1 because point 0 is the start point and is drawn
                    // when playback starts; dragging to 0 replays from point 1.
                    playIndex = progress > 1 ? progress : 1;
                    // setProgress from code reports fromUser as false, so this call does not
                    // re-enter the branch.
                    mSeekbar.setProgress(playIndex);
                    MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Jump");
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each TrackEvent replaces the current track; results are handled on the main thread
        // because they touch views and the map.
        trackSubscription = RxBus.getInstance().toObservable(TrackEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<TrackEvent>(getFragmentManager()) {
                    @Override
                    public void onNext(TrackEvent trackEvent) {
                        // If a track is already shown, the pending tick is cancelled and the map,
                        // indices and texts are reset, so the new track starts from point 0.
                        if (trackLoaded) {
                            handler.removeCallbacks(playbackTask);
                            paused = false;
                            baiduMap.clear();
                            playIndex = 1;
                            trailIndex = 0;
                            mSeekbar.setProgress(0);
                            mTimeSpeed.setText("");
                            mDistance.setText("");
                            mPlay.setImageResource(R.mipmap.terminal_history_play);
                            // A null tag makes the play button open the calendar, which stays true
                            // if the new track turns out to be empty.
                            mPlay.setTag(null);
                        }
                        double mileage = trackEvent.getDistance();
                        terminalPoints = trackEvent.getPoints();
                        // A negative distance leaves the distance text unchanged.
                        if (mileage >= 0) {
                            mDistance.setText(getString(R.string.distance, distanceFormat.format(mileage)));
                        }
                        // More than one point plays normally, exactly one is shown as a single
                        // point, and none shows the no-data tip.
                        if (terminalPoints.size() > 1) {
                            if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
                                startWirelessPlayback();
                            } else {
                                startGpsPlayback();
                            }
                        } else {
                            if (terminalPoints.size() == 1) {
                                //处理单个点
                                if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
                                    showSingleWirelessPoint();
                                } else {
                                    showSingleGpsPoint();
                                }
                            } else {
                                Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.no_track_data));
                            }
                        }

                        // Set after the first event so each later event clears the previous
                        // playback first.
                        trackLoaded = true;
                    }
                });

        // Updates the distance text on its own when a DistanceHolder event arrives, using the same
        // rule for negative values.
        distanceSubscription = RxBus.getInstance().toObservable(DistanceHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<DistanceHolder>(getFragmentManager()) {
                    @Override
                    public void onNext(DistanceHolder distanceHolder) {
                        double mileage = distanceHolder.getDistance();
                        if (mileage >= 0) {
                            mDistance.setText(getString(R.string.distance, distanceFormat.format(mileage)));
                        }
                    }
                });
        // When a query fails, the date dialog opens again together with a failure tip.
        exceptionSubscription = RxBus.getInstance().toObservable(TerminalTrackException.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<TerminalTrackException>(getFragmentManager()) {
                    @Override
                    public void onNext(TerminalTrackException e) {
                        Dialogs.showPlayDateDialog(((BaseActivity) getActivity()), terminal);
                        Dialogs.showTipsDialog(getFragmentManager(), getString(R.string.query_track_failed));
                    }
                });
    }

    /**
     * Needs at least two points, because it reads point playIndex (1) to aim the car from point 0
     * toward point 1.
     */
    private void startGpsPlayback() {
        mLayoutHistoryInfo.setVisibility(View.VISIBLE);
        mPlay.setImageResource(R.mipmap.terminal_history_pause);
        mPlay.setTag(R.mipmap.terminal_history_pause);
        mSeekbar.setMax(terminalPoints.size());
        // The line is restarted from point 0; the first tick then appends point 1.
        pathPoints.clear();
        Point next = terminalPoints.get(playIndex).getPoint();
        Point trailPoint = terminalPoints.get(trailIndex).getPoint();
        TerminalMapHelper.addStartPointMarker(baiduMap, trailPoint);
        LatLng destination = new LatLng(next.getLocation().getLatitude(), next.getLocation().getLongitude());
        LatLng trailPosition = new LatLng(trailPoint.getLocation().getLatitude(), trailPoint.getLocation().getLongitude());
        carMarker = TerminalMapHelper.addDirectionMarker(baiduMap, trailPosition, destination);
        pathPoints.add(trailPosition);

        mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(trailPoint.getLocTime() * 1000L)),
                distanceFormat.format(trailPoint.getSpeed())));

        // Centers the camera on the start point at zoom 16 with a 150 ms animation.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16.0F)
                .target(trailPosition)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 150);

        // The first tick runs after one rate delay and moves the car to point 1; the indices are 1
        // and 0 then, so no trail repair is needed.
        handler.postDelayed(playbackTask, playRate.getValue());
    }

    /**
     * Shows only point 0, with the car marker on it, and seeds the path with it, then still posts
     * the tick with playIndex 1.
     */
    private void showSingleGpsPoint() {
        mLayoutHistoryInfo.setVisibility(View.VISIBLE);
        mPlay.setImageResource(R.mipmap.terminal_history_pause);
        mPlay.setTag(R.mipmap.terminal_history_pause);
        mSeekbar.setMax(terminalPoints.size());
        pathPoints.clear();
        Point trailPoint = terminalPoints.get(trailIndex).getPoint();
        TerminalMapHelper.addStartPointMarker(baiduMap, trailPoint);
        LatLng trailPosition = new LatLng(trailPoint.getLocation().getLatitude(), trailPoint.getLocation().getLongitude());
        // The tick's end branch hides the car marker, so one is placed on the point here too.
        carMarker = TerminalMapHelper.addDirectionMarker(baiduMap, trailPosition, trailPosition);
        pathPoints.add(trailPosition);

        mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(trailPoint.getLocTime() * 1000L)),
                distanceFormat.format(trailPoint.getSpeed())));

        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16.0F)
                .target(trailPosition)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 150);

        // With one point, playIndex 1 equals the list size, so this tick goes straight to the end
        // branch: it hides the car, adds the end marker on point 0 and shows the play-over tip.
        handler.postDelayed(playbackTask, playRate.getValue());
    }

    /**
     * Wireless playback draws no car or line: point 0 gets the start pass marker with index 0, and
     * each tick adds a numbered pass marker.
     */
    private void startWirelessPlayback() {
        mPlay.setImageResource(R.mipmap.terminal_history_pause);
        mPlay.setTag(R.mipmap.terminal_history_pause);
        mSeekbar.setMax(terminalPoints.size());
        TerminalPoint trailPoint = terminalPoints.get(trailIndex);
        TerminalMapHelper.addStartPassPointMarker(baiduMap, trailPoint, trailIndex);
        LatLng trailPosition = new LatLng(trailPoint.getPoint().getLocation().getLatitude(), trailPoint.getPoint().getLocation().getLongitude());

        mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(trailPoint.getPoint().getLocTime() * 1000L)),
                distanceFormat.format(trailPoint.getPoint().getSpeed())));

        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16.0F)
                .target(trailPosition)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 150);

        // As in the GPS case, the first tick draws point 1 after one rate delay.
        handler.postDelayed(playbackTask, playRate.getValue());
    }

    /**
     * Same setup as the wireless start, but the tick it posts meets playIndex 1 == size 1 at once,
     * so point 0 also gets the end pass marker and the play-over tip.
     */
    private void showSingleWirelessPoint() {
        mPlay.setImageResource(R.mipmap.terminal_history_pause);
        mPlay.setTag(R.mipmap.terminal_history_pause);
        mSeekbar.setMax(terminalPoints.size());
        TerminalPoint trailPoint = terminalPoints.get(trailIndex);
        TerminalMapHelper.addStartPassPointMarker(baiduMap, trailPoint, trailIndex);
        LatLng trailPosition = new LatLng(trailPoint.getPoint().getLocation().getLatitude(), trailPoint.getPoint().getLocation().getLongitude());

        mTimeSpeed.setText(getString(R.string.point_detail, DateUtil.dateTimeFormat.format(new Date(trailPoint.getPoint().getLocTime() * 1000L)),
                distanceFormat.format(trailPoint.getPoint().getSpeed())));

        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16.0F)
                .target(trailPosition)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 150);

        handler.postDelayed(playbackTask, playRate.getValue());

    }

    /**
     * Called by the GPS tick before it draws playIndex; it brings the line and stay markers in
     * line with a seek and leaves trailIndex at playIndex - 1. After the first block runs the gap
     * is 1, so the two blocks never run on the same call.
     */
    private void updateGpsTrail() {
//处理停车点
        if (playIndex - trailIndex > 1) {
            //需要处理停留点
            for (int i = trailIndex + 1; i < playIndex; i++) {
                Point point = terminalPoints.get(i).getPoint();
                if (point instanceof TerminalStayPoint) {
                    TerminalMapHelper.addStayPointMarker(baiduMap, (TerminalStayPoint) point);
                }
                pathPoints.add(new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude()));
            }
            //这一步很关键
            trailIndex = playIndex - 1;

        }
// 处理重新播放
        if (playIndex - trailIndex <= 0) {
            // Backward jump, for example trailIndex 9 and playIndex 3: the line and end marker go,
            // the stay markers of points 9 down to 1 are removed, and points 0 to 2 are drawn
            // again.
            pathPoints.clear();
            if (stopMarker != null) {
                stopMarker.remove();
            }
            // The loop stops at 1 because point 0 carries the start marker, which stays on the
            // map.
            for (int i = trailIndex; i >= 1; i--) {
                Point point = terminalPoints.get(i).getPoint();
                if (point instanceof TerminalStayPoint) {
                    ((TerminalStayPoint) point).getMarker().remove();
                }
            }
            for (int i = 0; i < playIndex; i++) {
                Point point = terminalPoints.get(i).getPoint();
                // Point 0 is skipped for a stay marker, which matches the removal loop leaving it
                // alone.
                if (i > 0 && point instanceof TerminalStayPoint) {
                    TerminalMapHelper.addStayPointMarker(baiduMap, (TerminalStayPoint) point);
                }
                pathPoints.add(new LatLng(point.getLocation().getLatitude(), point.getLocation().getLongitude()));
            }
            //这一步很关键
            trailIndex = playIndex - 1;

        }

    }

    /**
     * Wireless version of the trail repair: markers are redrawn for skipped points, and on a
     * backward jump the pass markers after point 0 are rebuilt up to playIndex - 1.
     */
    private void updateWirelessTrail() {
        //处理跳过的点
        if (playIndex - trailIndex > 1) {
            // Each skipped point gets its numbered pass marker using its list index, like the
            // markers drawn by the tick.
            for (int i = trailIndex + 1; i < playIndex; i++) {
                TerminalPoint point = terminalPoints.get(i);
                TerminalMapHelper.addPassPointMarker(baiduMap, point, i);
            }
            //这一步很关键
            trailIndex = playIndex - 1;

        }
//处理重新播放
        if (playIndex - trailIndex <= 0) {
            pathPoints.clear();
            if (stopMarker != null) {
                stopMarker.remove();
            }
            // Removes the pass markers that each point holds, from trailIndex down to 1; point 0
            // keeps its start marker.
            for (int i = trailIndex; i >= 1; i--) {
                TerminalPoint point = terminalPoints.get(i);
                point.getMarker().remove();
            }
            // Redraws pass markers 1 to playIndex - 1, and the tick then adds playIndex itself.
            for (int i = 1; i < playIndex; i++) {
                TerminalPoint point = terminalPoints.get(i);
                TerminalMapHelper.addPassPointMarker(baiduMap, point, i);
            }
            //这一步很关键
            trailIndex = playIndex - 1;

        }

    }

    /**
     * Hides the map view but keeps it in the layout, so the screen layout does not shift.
     */
    public void hideMap() {
        mMapView.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.follow, R.id.zoom_in, R.id.zoom_out, R.id.play, R.id.tvCalendar, R.id.tv_rate})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // The tick reads this selection to decide whether the camera follows each new
                // point.
                if (mFollow.isSelected()) {
                    mFollow.setSelected(false);
                } else {
                    mFollow.setSelected(true);
                }
                break;
            case R.id.zoom_in:
                //缩放地图
                TerminalMapHelper.zoomIn(baiduMap, mZoomin, mZoomout);
                break;
            case R.id.zoom_out:
                TerminalMapHelper.zoomOut(baiduMap, mZoomin, mZoomout);
                break;
            case R.id.play:
                // A null tag means no track is playing, whether nothing has loaded yet or the last
                // query had no points, so the button opens the calendar.
                if (mPlay.getTag() == null) {
                    toggleCalendar();
                    return;
                }
                // The tag is stored as an Integer resource id and unboxed here for comparison.
                if ((int) mPlay.getTag() == R.mipmap.terminal_history_pause) {
                    mPlay.setImageResource(R.mipmap.terminal_history_play);
                    mPlay.setTag(R.mipmap.terminal_history_play);
                    // The pending tick still runs once, draws its point and then stops reposting.
                    paused = true;
                    return;
                }
                if ((int) mPlay.getTag() == R.mipmap.terminal_history_play) {
                    mPlay.setImageResource(R.mipmap.terminal_history_pause);
                    mPlay.setTag(R.mipmap.terminal_history_pause);
                    // Reposts only after a pause. Any still pending tick is cancelled first, so a
                    // second, parallel repost loop cannot start.
                    if (paused) {
                        handler.removeCallbacks(playbackTask);
                        handler.postDelayed(playbackTask, playRate.getValue());
                        paused = false;
                    }
                    return;
                }
                break;
            case R.id.tvCalendar:
                toggleCalendar();
                break;
            case R.id.tv_rate:
                // Cycles NORMAL to FAST to SLOW and back to NORMAL, saving the value so initPlayer
                // restores it next time.
                playRate = (playRate == PlayRate.NORMAL) ? PlayRate.FAST : ((playRate == PlayRate.FAST) ? PlayRate.SLOW : PlayRate.NORMAL);
                SpUtil.putInt("play_rate", playRate.getValue());
                mPlayRate.setText(playRate.getName());
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens before initPlayer because initPlayer uses the bound map view, seek bar
        // and buttons.
        View view = inflater.inflate(R.layout.fragment_terminal_history, null);
        unbinder = ButterKnife.bind(this, view);


        initPlayer(savedInstanceState);
        // The listeners are attached after initPlayer, since they use the geocoder, map and
        // handler it creates.
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The line overlay is removed before the map view is destroyed below.
        if (trackPolyline != null) {
            trackPolyline.remove();
            trackPolyline = null;
        }
        if (handler != null) {
            // Cancelling the pending tick stops it from touching the map and views after they are
            // destroyed.
            handler.removeCallbacks(playbackTask);
        }
        mMapView.onDestroy();


        // Each subscription is dropped so events arriving later do not reach this fragment.
        if (trackSubscription != null && !trackSubscription.isUnsubscribed())
            trackSubscription.unsubscribe();

        if (distanceSubscription != null && !distanceSubscription.isUnsubscribed())
            distanceSubscription.unsubscribe();
        if (exceptionSubscription != null && !exceptionSubscription.isUnsubscribed())
            exceptionSubscription.unsubscribe();

        if (geoCoder != null) {
            geoCoder.destroy();
        }
        // Views are unbound last because the steps above still use mMapView.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView follows the fragment's lifecycle, so pause and resume are passed on to it.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the terminal is saved; initPlayer reads it back under the same key, and the date
        // and playback position start fresh.
        outState.putParcelable("terminal", terminal);
    }
}
