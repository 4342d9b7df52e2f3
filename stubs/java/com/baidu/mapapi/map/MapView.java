// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map), which no registry serves: a plain
// FrameLayout that draws no map. Its BaiduMap holds the map's state; shown info windows are its children.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
        checkInitialized();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkInitialized();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkInitialized();
    }

    /**
     * Like the real SDK, a map view needs SDKInitializer.initialize first.
     */
    private static void checkInitialized() {
        if (SDKInitializer.getContext() == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before a MapView is created");
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only stores the flag; the real SDK shows or hides zoom buttons.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /**
     * Empty, like onPause; the real MapView resumes and pauses rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.load();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
