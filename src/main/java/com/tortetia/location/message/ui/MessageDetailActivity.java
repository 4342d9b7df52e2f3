/*
 * Shows where one message record was reported, as a terminal marker on a Baidu map with an info
 * window. onCreate binds the views and reads the MessageRecord from saved state or from the
 * launching intent. It then copies the cached terminal for that device, applying the message's
 * coordinates converted from GPS and its speed, adds a marker and animates the map to it. Geofence
 * enter and exit messages first fetch the device's fences and only then show the info window.
 * Other message types show it at once. The window's address line is filled in asynchronously by a
 * reverse geocode, whose listener setListeners registers. The lifecycle overrides forward to
 * MapView and release the fence subscription and the geocoder.
 */
package com.tortetia.location.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.bus.ErrorObserver;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.message.model.MessageRecord;
import com.tortetia.location.terminal.http.TerminalClient;
import com.tortetia.location.terminal.http.device.FenceResponse;
import com.tortetia.location.terminal.manager.TerminalMapHelper;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.GeoFence;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.ui.TInfoWindowViewHolder;

import java.text.ParseException;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageDetailActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.bmapView)
	MapView mMapView;
	@BindView(R.id.zoom_in)
	ImageView mZoomin;
	@BindView(R.id.zoom_out)
	ImageView mZoomout;

	private BaiduMap baiduMap;
	InfoWindow infoWindow;
	View infoView;
	TInfoWindowViewHolder infoViewHolder;
	/**
	 * Set only when the message's device is found in TerminalManager.terminalMap. Otherwise it
	 * stays null and no marker is added.
	 */
	Terminal terminal;
	long messageId;
	GeoCoder geoCoder = null;
	MessageRecord message;

	Marker marker;
	private Subscription fenceSubscription;

	@OnClick(
		{
				R.id.zoom_in,
				R.id.zoom_out
		}
	)
	public void click(View v) {
		switch (v.getId()) {
			case R.id.zoom_in:
				TerminalMapHelper.zoomIn(baiduMap, mZoomin, mZoomout);
				break;
			case R.id.zoom_out:
				TerminalMapHelper.zoomOut(baiduMap, mZoomin, mZoomout);
				break;
		}
	}

	/**
	 * Animates the map to zoom level 15, centred on the terminal's converted position rather than
	 * the raw message coordinates.
	 */
	private void moveToTerminal() {
		MapStatus mapStatus;
		MapStatus.Builder builder = new MapStatus.Builder();
		float zoom = 15.0f;
		builder.zoom(zoom);
		builder.target(new LatLng(terminal.getLat(), terminal.getLng()));
		mapStatus = builder.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	protected void onDestroy() {
		// The subscription is cancelled before the map is destroyed, so a fence response that
		// arrives late is not delivered to this activity.
		if (fenceSubscription != null) {
			fenceSubscription.unsubscribe();
		}
		super.onDestroy();
		mMapView.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * Uses baiduMap and geoCoder, so it must run after restoreMessage has created them.
	 */
	private void setListeners() {
		if (geoCoder != null) {
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
					// When a nearby point of interest is available, the first one in the list is
					// used. The text becomes the address followed by that place's name and its
					// straight-line distance in metres, cut to an int (for example, 123.7 m shows
					// as 123).
					if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
						PoiInfo pInfo = reverseGeoCodeResult.getPoiList().get(0);
						LatLng lng = pInfo.location;

						LatLng startPoint = new LatLng(terminal.getLat(), terminal.getLng());
						int distance = (int) DistanceUtil.getDistance(startPoint, lng);

						infoViewHolder.getAddr().setText(reverseGeoCodeResult.getAddress() + ".离" + pInfo.name + "约" + distance + "米");
					} else {
						infoViewHolder.getAddr().setText(reverseGeoCodeResult.getAddress());
					}
				}
			});
		}

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				showInfoWindow();
				return false;
			}
		});
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			//地图单击事件回调函数
			@Override
			public void onMapClick(LatLng point) {
				// Tapping empty map hides the info window. Tapping the marker reopens it through
				// showInfoWindow.
				baiduMap.hideInfoWindow();
			}

			//地图内 Poi 单击事件回调函数
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
	}

	private void restoreMessage(Bundle savedInstanceState) throws ParseException {
		initToolBarBack(mToolbar, getString(R.string.message_detail_title));
		// Saved state takes priority over the intent, so a recreated activity shows the message
		// that was saved in onSaveInstanceState.
		this.message = savedInstanceState != null ? savedInstanceState.getParcelable("message") : getIntent().getParcelableExtra("message");

		baiduMap = TerminalMapHelper.setupMap(mMapView);
		geoCoder = GeoCoder.newInstance();

		Terminal t = TerminalManager.terminalMap.get(message.getDeviceId());
		if (t != null) {
			// A fresh Terminal is built rather than using the cached one, so the cached terminal's
			// live position is left unchanged.
			terminal = new Terminal();
			terminal.setId(t.getId());
			terminal.setPositionId(1L);
			terminal.setName(t.getName());
			terminal.setNickname(t.getNickname());
			terminal.setHeaderId(t.getHeaderId());

			LatLng src = new LatLng(message.getLatitude(), message.getLongitude());
			// The shared converter is stateful. from, coord and convert must run in this order,
			// and nothing else may use it in between.
			TerminalMapHelper.coordConverter.from(CoordinateConverter.CoordType.GPS);
			TerminalMapHelper.coordConverter.coord(src);
			LatLng tarLatLng = TerminalMapHelper.coordConverter.convert();

			terminal.setLat(tarLatLng.latitude);
			terminal.setLng(tarLatLng.longitude);
			terminal.setProtocol(message.getProtocol());
			terminal.setDirection(message.getCourse());
			terminal.setAltitude(message.getAltitude());
			// The message speed is multiplied by 1.852, the knots to km/h factor. For example, 10
			// becomes 18.52. Any speed above 0 then gives TRAVEL, and 0 gives STOP.
			terminal.setSpeed(message.getSpeed() * 1.852);
			terminal.setDeviceTime(message.getDeviceTime());
			terminal.setFixTime(message.getFixTime());
			terminal.setServerTime(message.getExtra());
			terminal.setDirection(message.getCourse());

			terminal.setState(terminal.getSpeed() > 0 ? TerminalState.TRAVEL : TerminalState.STOP);

			messageId = message.getPositionId();

			marker = TerminalMapHelper.addTerminalMarker(baiduMap, terminal);

			// Geofence messages wait for the fence list, so the window can show the fence name or
			// draw the fence. If no fence in the list matches, the window is not shown.
			if (message.getType().equals("geofenceEnter")
					|| message.getType().equals("geofenceExit")) {
				loadGeofences();
			} else {
				showInfoWindow();
			}
			moveToTerminal();
		}
	}

	private void loadGeofences() {
		// The request runs on the io scheduler and its result is observed on the main thread,
		// because handleFences changes map state and views.
		fenceSubscription = TerminalClient.getTerminalApi().geofences(AccountStore.currentAccount.getToken(), terminal.getId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ErrorObserver(getFragmentManager()) {

					public void handleFences(List<FenceResponse> fences) {
						for (FenceResponse f : fences) {
							// Only the fence whose id equals the message's geofence id is used.
							// For a district fence, its name is added to the description and
							// nothing is drawn. Any other fence is turned into a GeoFence and
							// drawn on the map. Both branches then pan to the terminal, passing
							// 150 as the animation duration.
							if (f.getId() == message.getGeofenceId()) {
								if (f.getAttributes().getFencetype() != null
										&& f.getAttributes().getFencetype().equals("district")) {
									//行政区域
									message.setDescription(message.getDescription() + " : \"" + f.getName() + "\"");
									showInfoWindow();
									baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(terminal.getLat(), terminal.getLng())), 150);
								} else {
									GeoFence gf = new GeoFence(f);
									message.setDescription(message.getDescription());
									showInfoWindow();
									TerminalMapHelper.addFence(baiduMap, gf);
									baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(terminal.getLat(), terminal.getLng())), 150);
								}
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						e.printStackTrace();
					}

					@Override
					public void onNext(Object object) {
						handleFences((List<FenceResponse>) object);
					}
				});
	}

	private void showInfoWindow() {
		// The window view is inflated once, with its holder stored in the tag. Later calls reuse
		// both, so only the bound data changes.
		if (infoView == null) {
			infoView = LayoutInflater.from(DyApplication.getInstance()).inflate(R.layout.window_terminal_real_info, null);
			infoViewHolder = new TInfoWindowViewHolder(infoView, DyApplication.getInstance(), TInfoWindowViewHolder.InfoWindowType.TRACE);
			infoView.setTag(infoViewHolder);
		} else {
			infoViewHolder = (TInfoWindowViewHolder) infoView.getTag();
		}
		infoViewHolder.bindTerminalWithDistance(terminal, message.getDescription());
		// The window sits at the terminal's position with a -50 y-offset. The reverse geocode
		// started next later overwrites the address line in this same view.
		infoWindow = new InfoWindow(infoView, new LatLng(terminal.getLat(), terminal.getLng()), -50);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(terminal.getLat(), terminal.getLng())));
		baiduMap.showInfoWindow(infoWindow);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and the views bound before restoreMessage, which uses mToolbar
		// and mMapView.
		setContentView(R.layout.activity_message_detail);
		ButterKnife.bind(this);
		try {
			restoreMessage(savedInstanceState);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This only replaces the stored intent. restoreMessage runs only from onCreate, so the
		// message already on screen is not reloaded.
		setIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("message", message);
	}

}
