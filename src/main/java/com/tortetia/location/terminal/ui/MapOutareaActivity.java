/*
 * Shows one area boundary on a Baidu map as a dotted outline with a filled polygon, and moves the
 * map to fit it. onCreate binds the views, turns off compass, tilt and rotation, and makes the map
 * visible once it has loaded. It then parses the area text of TerminalManager.distinctFence into a
 * thinned list of LatLng points. onResume, onPause and onDestroy pass the same calls on to the
 * MapView, as the map SDK requires.
 */
package com.tortetia.location.terminal.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyToolbar;
import com.tortetia.location.terminal.manager.TerminalManager;

import java.util.ArrayList;
import java.util.List;

public class MapOutareaActivity extends BaseActivity {
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.toolbar)
    DyToolbar mToolbar;
    private BaiduMap baiduMap;
    private static final String TAG = "MapOutareaActivity";
    /**
     * Colour of the dotted outline. The polygon's stroke and fill use their own literal colours.
     */
    private final int outlineColor = 0xAA00FF00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_outarea);
        ButterKnife.bind(this);
        initToolBarBack(mToolbar, "行政区域");
        baiduMap = mMapView.getMap();
        UiSettings settings = baiduMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        mMapView.showZoomControls(false); //隐藏缩放控件

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Visibility is turned on only after the map reports that it has finished loading.
                mMapView.setVisibility(View.VISIBLE);
            }
        });

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        String area = TerminalManager.distinctFence.getArea();
        // Drops the first 9 and the last 2 characters. What remains is split on commas into pairs
        // of two numbers separated by a space, and each pair is read as latitude, then longitude.
        area = area.substring(9, area.length() - 2);
        String[] points1 = area.split(",");
        // Keeps every 60th pair (indices 0, 60, 120, ...). Smaller areas use a shorter step so
        // that at least 3 points are kept when there are at least 3 pairs.
        int step = Math.min(60, Math.max(1, points1.length / 3));
        for (int i = 0; i < points1.length; i++) {
            // Example: 500 pairs give step 60 and keep indices 0, 60, …, 480, which is 9 points.
            // 30 pairs give step 10 and keep indices 0, 10 and 20.
            String[] points2 = points1[i].split(" ");
            if (i % step == 0)
                points.add(new LatLng(Double.parseDouble(points2[0]), Double.parseDouble(points2[1])));
        }
        Log.d(TAG, "onCreate: " + points.size());
        // The outline and the fill are drawn once over all kept points.
        OverlayOptions option = new PolylineOptions().width(10)
                .points(points).dottedLine(true).color(outlineColor);
        baiduMap.addOverlay(option);
        option = new PolygonOptions().points(points)
                .stroke(new Stroke(5, 0xAA00FF88)).fillColor(0xAAFFFF00);
        baiduMap.addOverlay(option);
        // The bounds include every kept point, so newLatLngBounds frames the whole polygon.
        for (LatLng point : points) {
            builder.include(point);
        }
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.setMapStatus(statusUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the MapView before super runs; resume reaches it after super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
