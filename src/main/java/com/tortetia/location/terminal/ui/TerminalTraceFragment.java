/*
 * Shows one tracked terminal on a Baidu map next to the phone's own position and keeps both up to
 * date. initData restores the terminal from saved state or the activity intent and sets up the
 * map, markers and geocoder; initListeners then relies on those objects, so onCreateView calls
 * them in that order. Phone fixes come from the shared location service and are relayed through a
 * Handler; terminal moves come as TerminalListHolder events on an RxBus subscription and extend
 * the track. Both paths redraw the straight line between the two positions and, while
 * followTerminal is true, refresh the info window, whose address text is filled in asynchronously
 * by a reverse-geocode listener. onDestroy releases the map, geocoder, subscription and location
 * listener.
 */
package com.tortetia.location.terminal.ui;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.AppInstallUtils;
import com.tortetia.location.common.bus.Dialogs;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.bus.RxBus;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.ToastUtil;
import com.tortetia.location.terminal.event.TerminalListHolder;
import com.tortetia.location.terminal.manager.BaiduLocationManager;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.manager.TerminalMapHelper;
import com.tortetia.location.terminal.model.Terminal;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class TerminalTraceFragment extends Fragment{

    /**
     * Message.what value that tags a phone location fix between the location listener and the
     * handler.
     */
    private static final int REQ_LOCATION = 1;

    /**
     * Replaced by the TerminalManager.terminalMap entry on each matching bus event, and saved
     * under the key "terminal" so a recreated fragment restores the latest copy.
     */
    Terminal terminal;

    BaiduMap baiduMap;

    BaiduLocationManager locationService;

    /**
     * Phone position; null until the first fix reaches the handler.
     */
    LatLng myLatLng;

    LatLng terminalLatLng;

    Marker myMarker;

    Marker terminalMarker;

    /**
     * Rebuilt from all of trackPoints on every terminal move; the previous polyline is removed
     * first, so at most one track line is on the map.
     */
    Polyline trackLine;

    Polyline distanceLine;

    InfoWindow infoWindow;

    /**
     * Starts with the terminal's opening position and gains one point for each bus event that
     * reports a changed position; onDestroy clears it.
     */
    List<LatLng> trackPoints;

    View infoView;

    /**
     * Set to true by showInfoWindow and cleared by a tap on the map; while true, every new phone
     * or terminal position reopens the info window.
     */
    boolean followTerminal = true;

    TInfoWindowViewHolder infoWindowViewHolder;

    Handler handler;

    BDLocationListener locationListener;

    /**
     * Created in initData, given its result listener in initListeners and destroyed in onDestroy;
     * each showInfoWindow call starts one reverse-geocode request on it.
     */
    GeoCoder geoCoder = null;

    //圆点层和精度圈
    Circle accuracyCircle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bmapView)
    MapView mMapView;

    @BindView(R.id.zoom_in)
    ImageView mZoomin;
    @BindView(R.id.zoom_out)
    ImageView mZoomout;
    @BindView(R.id.terminallocation)
    ImageView mTerminallocation;
    @BindView(R.id.mylocation)
    ImageView mMylocation;

    /**
     * Bus subscription for terminal updates, unsubscribed in onDestroy.
     */
    Subscription subscription;

    private void initData(Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).initToolBarBack(mToolbar,getString(R.string.trace_title));

        if (savedInstanceState != null) {
            terminal = savedInstanceState.getParcelable("terminal");
        } else {
            terminal = getActivity().getIntent().getParcelableExtra("terminal");
        }
        // A "terminal" Parcelable must be present in one of the two sources, since neither read
        // has a fallback before it is dereferenced here.
        terminalLatLng = new LatLng(terminal.getLat(), terminal.getLng());
        trackPoints = new ArrayList<>();
        // The first track point is the terminal's starting position, so the track polyline later
        // begins there.
        trackPoints.add(terminalLatLng);

        baiduMap = mMapView.getMap();

        // Compass, tilt and rotation are turned off and the built-in zoom controls are hidden;
        // zooming is driven by the zoom_in and zoom_out buttons through TerminalMapHelper.
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        mMapView.showZoomControls(false);

        // 初始化地理编码搜索
        geoCoder = GeoCoder.newInstance();
        // The start marker stays where the terminal was when the screen opened; terminalMarker is
        // the one refreshOverlays later moves and rotates.
        TerminalMapHelper.addTerminalStartMarker(baiduMap, terminal);
        terminalMarker = TerminalMapHelper.addTerminalMarker(baiduMap, terminal);

        //百度定位服务
        locationService = ((DyApplication) getActivity().getApplication()).locationService;
    }

    private void moveCamera(LatLng position) {//移动到位置的移动
        MapStatus ms = new MapStatus.Builder().target(position).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.animateMapStatus(msu);

    }

    private void initListeners() {
        // The Handler is created in onCreateView on the main thread, so fixes posted by the
        // location listener are processed there, where the map overlays are changed. Returning
        // false still lets the plain Handler's own handleMessage run, which does nothing.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case REQ_LOCATION:
                        BDLocation location = (BDLocation) message.obj;
                        // 63、0、167 表示定位失败
                        if (location.getLocType() != BDLocation.TypeNetWorkException
                                && location.getLocType() != BDLocation.TypeNone
                                && location.getLocType() != BDLocation.TypeServerError) {
                            // A fix reported as successful but with latitude or longitude exactly
                            // 0 shows the permission tip; the fix is still used below. isAdded
                            // guards getString, which needs the fragment attached to an activity.
                            if(location.getLatitude() == 0 || location.getLongitude() == 0){
                                if(isAdded()){
                                    ToastUtil.show(getString(R.string.location_permission_tip));
                                }
                            }
                            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            if (myMarker == null) { //第一次，添加marker
                                myMarker = TerminalMapHelper.addMyPointMarker(baiduMap, myLatLng);
                                // The circle is created once, with a radius of 50, at the terminal
                                // position, and the next lines recenter it on the phone, so from
                                // then on it follows the phone.
                                accuracyCircle = TerminalMapHelper.addFenceCircle(baiduMap, terminalLatLng, 50);
                            }
                            myMarker.setPosition(myLatLng);
                            accuracyCircle.setCenter(myLatLng);
                            if (followTerminal){
                                showInfoWindow();
                            }
                            refreshDistanceLine();
                        } else {
                            if(isAdded()){
                                ToastUtil.show(getString(R.string.location_permission_tip));
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // onBackpressureBuffer queues bus events that arrive faster than they are consumed, and
        // observeOn delivers handleTerminals on the main thread, where the map is changed.
        subscription = RxBus.getInstance().toObservable(TerminalListHolder.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<TerminalListHolder>(getFragmentManager()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TerminalListHolder o) {
                        handleTerminals(o);
                    }

                    public void handleTerminals(TerminalListHolder list) {
                        List<Terminal> terminals = list.getTerminals();
                        Log.d("BaseObserver", "===========onNext: " + terminals.size());
                        // Membership is decided by Terminal.equals; on a match, the fresh data is
                        // read from TerminalManager.terminalMap by id rather than taken from the
                        // event list.
                        if (terminals.contains(terminal)){
                            Terminal updatedTerminal = TerminalManager.terminalMap.get(terminal.getId());
                            terminal = updatedTerminal;
                            // Coordinates are compared with exact double equality, and only a
                            // change adds a track point. For example, a repeat report at the same
                            // latitude and longitude adds nothing, while a change in the longitude
                            // alone appends a point and redraws.
                            if (updatedTerminal.getLat() != terminalLatLng.latitude
                                    || updatedTerminal.getLng() != terminalLatLng.longitude ) { //有变化
                                terminalLatLng = new LatLng(updatedTerminal.getLat(), updatedTerminal.getLng());
                                trackPoints.add(terminalLatLng);
                                if (followTerminal) {
                                    showInfoWindow();
                                }
                                refreshOverlays();
                                refreshDistanceLine();
                                Log.d("BaseObserver", "handleMessage: terminalLatLng: " + terminalLatLng.latitude + ", " + terminalLatLng.longitude);
                            }
                        }
                    }
                });

        //添加地理编码搜索结果监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                return;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //获取地理编码结果
                if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                    // The distance runs from the terminal to the first POI and is truncated by the
                    // int cast. A POI 37.8 m away ends the text with "约37米"; with no POIs, only
                    // the address is shown.
                    PoiInfo poiInfo = result.getPoiList().get(0);
                    LatLng poiLatLng = poiInfo.location;
                    int distance = (int) DistanceUtil.getDistance(new LatLng(terminal.getLat(), terminal.getLng()), poiLatLng);

                    infoWindowViewHolder.getAddr().setText(result.getAddress()+".离"+poiInfo.name+"约"+distance+"米");
                }else{
                    infoWindowViewHolder.getAddr().setText(result.getAddress());
                }
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Makes the map visible once it has loaded, undoing hideMap.
                mMapView.setVisibility(View.VISIBLE);
                //移动中心点为移动端marker
                if (terminalMarker!=null && baiduMap!=null&&baiduMap.getProjection()!=null&&terminalMarker.getPosition()!=null){
                    Point p = baiduMap.getProjection().toScreenLocation(terminalMarker.getPosition());
                    // The point used as the new center is moved up the screen by three times the
                    // marker icon's height. With a 40 px icon, the center lands 120 px above the
                    // marker, so the marker sits that far below the middle of the view.
                    p.y -= terminalMarker.getIcon().getBitmap().getHeight()*3;
                    LatLng latLng = baiduMap.getProjection().fromScreenLocation(p);
                    if (latLng!=null)
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                }

            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Only markers that carry extra info open the info window; returning false for the
            // others leaves the map's default marker handling in place.
            @Override
            public boolean onMarkerClick(Marker marker) {
                //true if the click was handled, otherwise false
                if (marker.getExtraInfo() != null) {
                    showInfoWindow();
                    return true;
                }
                return false;
            }

        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map closes the window and stops following, so later position
                // updates no longer reopen it until showInfoWindow runs again.
                baiduMap.hideInfoWindow();
                followTerminal = false;
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The fix is handed to the handler rather than applied here, so all map changes
                // happen on the handler's thread.
                Message msg = new Message();
                msg.what = REQ_LOCATION;
                msg.obj = bdLocation;
                handler.sendMessage(msg);
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

            }
        };
        // The fragment's locationListener is added to the application-wide location service, which
        // is started in onStart and onResume and stopped in onPause; onDestroy removes it.
        locationService.addLocationListener(locationListener);
    }

    private void refreshOverlays() {
        // Requires myMarker and accuracyCircle to exist, which happens only after the first phone
        // fix has reached the handler.
        terminalMarker.setPosition(terminalLatLng);
        myMarker.setPosition(myLatLng);
        accuracyCircle.setCenter(myLatLng);
        // When getHeaderId() is 0, the marker is rotated by the terminal's direction with its sign
        // reversed.
        if (terminal.getHeaderId() == 0) {
            terminalMarker.setRotate(-1 * terminal.getDirection());
        }
        if (trackLine != null) {
            trackLine.remove();
        }
        trackLine = TerminalMapHelper.addPolyline(baiduMap, trackPoints);
    }

    private void refreshDistanceLine() {
        if (distanceLine != null) {
            distanceLine.remove();
        }
        // Replaced rather than moved: the old line is removed and a new one is drawn from
        // terminalLatLng to myLatLng.
        distanceLine = TerminalMapHelper.addLine(baiduMap, terminalLatLng, myLatLng);
    }


    /** 显示InfoWindow窗口
     * */
    private void showInfoWindow() {
        // The window view is inflated once and reused; its holder travels in the view's tag, so
        // later calls fetch it instead of building a new one.
        if (infoView == null) {
            infoView = LayoutInflater.from(DyApplication.getInstance()).inflate(R.layout.window_terminal_real_info, null);
            infoWindowViewHolder = new TInfoWindowViewHolder(infoView, DyApplication.getInstance(), TInfoWindowViewHolder.InfoWindowType.TRACE);
            infoView.setTag(infoWindowViewHolder);
        } else {
            infoWindowViewHolder = (TInfoWindowViewHolder) infoView.getTag();
        }

        // The distance is in metres, divided by 1000 and shown with at most one fraction digit in
        // the default locale. For example, 1234.5 m gives "1.2km".
        double directlyDistance = DistanceUtil.getDistance(myLatLng, terminalLatLng);
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        infoWindowViewHolder.bindTerminalWithDistance(terminal, "直线距离" + nf.format(directlyDistance / 1000) + "km");

        infoWindow = new InfoWindow(infoView, new LatLng(terminal.getLat(), terminal.getLng()), -50);
        // The reverse-geocode result arrives later in onGetReverseGeoCodeResult, which overwrites
        // the address line of this same holder.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(terminal.getLat(), terminal.getLng())));
        baiduMap.showInfoWindow(infoWindow);
        followTerminal = true;
    }

    /**
     * 打开百度地图导航
     */
    private void openNavigation() {
        // The not-installed dialog is shown both when the Baidu Maps app is missing and when it
        // refuses navigation. A missing position only logs and returns, without the dialog.
        if (AppInstallUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
            if (myLatLng == null || terminalLatLng == null) {
                Log.e("TerminalTraceFragment", "位置为null");
                return;
            }
            // 构建 导航参数
            NaviParaOption para = new NaviParaOption()
                    .startPoint(myLatLng)
                    .endPoint(terminalLatLng)
                    .startName("我的位置")
                    .endName(terminal.getName());
            try {
                BaiduMapNavigation.openBaiduMapNavi(para, getActivity());
                return;
            } catch (BaiduMapAppNotSupportNaviException e) {
                e.printStackTrace();
            }
        }
        Dialogs.showMapNotInstalledDialog((BaseActivity) getActivity());
    }

    public void hideMap() {
        mMapView.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.navigation, R.id.zoom_in, R.id.zoom_out, R.id.terminallocation, R.id.mylocation})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.navigation://打开百度地图导航
                openNavigation();
                break;
            case R.id.zoom_in://放大
                TerminalMapHelper.zoomIn(baiduMap, mZoomin, mZoomout);
                break;
            case R.id.zoom_out://缩小
                TerminalMapHelper.zoomOut(baiduMap, mZoomin, mZoomout);
                break;
            case R.id.terminallocation://到定位器
                moveCamera(terminalLatLng);
                showInfoWindow();
                break;
            case R.id.mylocation://到我的位置
                moveCamera(myLatLng);
                // Jumping to the phone hides the window but leaves followTerminal unchanged, so
                // the next position update may reopen it.
                baiduMap.hideInfoWindow();
                break;
        }
    }

    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terminal_trace, null);
        // The returned Unbinder is kept so onDestroy can clear the bound views after the map is
        // released.
        unbinder =  ButterKnife.bind(this, view);

        initData(savedInstanceState);

        initListeners();
        return view;
    }

    /**
     * The listener has to be removed from the shared location service, which outlives this
     * fragment. Unbinding comes last because it nulls mMapView, which is used earlier in this
     * method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        infoView = null;
        trackPoints.clear();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (geoCoder != null) {
            geoCoder.destroy();
        }
        locationService.removeLocationListener(locationListener);

        unbinder.unbind();
    }

    /**
     * Stops the shared location service while the fragment is not in the foreground; onResume
     * starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        locationService.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        locationService.start();

    }

    /**
     * The key matches the one initData reads, so the latest terminal copy survives recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("terminal", terminal);
    }

    /**
     * Resets the shared service to its default options before starting it, in case another screen
     * changed them.
     */
    @Override
    public void onStart() {
        super.onStart();
        //百度定位
        locationService.applyOption(locationService.getDefaultOption());
        locationService.start();
    }
}
