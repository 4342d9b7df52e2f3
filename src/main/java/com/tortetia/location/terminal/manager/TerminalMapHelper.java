/*
 * Draws and manages Baidu map overlays for a terminal-monitoring screen. These include terminal
 * icons with name labels and accuracy circles, stay points, track points with start and end
 * variants, direction arrows, lines and fence circles. Most marker builders put their model object
 * into the marker's extra Bundle so a click handler can read it back, and several also store the
 * marker on the model. Terminal overlays are created lazily and guarded by a lock on the terminal.
 * addTerminalLabelMarker first ensures the icon through addTerminalMarker and then adds the label
 * once; removeTerminalOverlays clears both so they can be rebuilt. The zoom helpers, setupMap and
 * initSdk configure the SDK and the map view.
 */
package com.tortetia.location.terminal.manager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.model.Point;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.DensityUtils;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.model.GeoFence;
import com.tortetia.location.terminal.model.PositionType;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalPoint;
import com.tortetia.location.terminal.model.TerminalState;
import com.tortetia.location.terminal.model.TerminalStayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标监控 页面 map 工具类
 */
public class TerminalMapHelper {

    /**
     * 坐标转换工具
     */
    public static CoordinateConverter coordConverter = new CoordinateConverter();
    /**
     * 将地图移动到包含所有终端位置的范围
     *
     * @param baiduMap
     * @param terminals
     */
    public static void fitTerminals(BaiduMap baiduMap, List<Terminal> terminals) {
        // A terminal counts only if it has a non-zero position id and is not OVERDUE. hasLatLng
        // records that such a terminal exists. A latitude or longitude of exactly 0 is treated as
        // unset, so that point is left out of the bounds.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasLatLng = false;
        for (Terminal t : terminals) {
            if (t.getPositionId() != 0 && t.getState() != TerminalState.OVERDUE) {
                hasLatLng = true;
                if (t.getLat() != 0 && t.getLng() != 0) {
                    builder.include(new LatLng(t.getLat(), t.getLng()));
                }
            }
        }
        // With no eligible terminal the camera is not moved. Otherwise it animates to the bounds
        // of the included points, and null results or a null map skip the move.
        if (hasLatLng) {
            LatLngBounds latLngBounds = builder.build();
            if (latLngBounds != null) {
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                if (mMapStatusUpdate != null && baiduMap != null) {
                    baiduMap.animateMapStatus(mMapStatusUpdate);
                }
            }
        }
    }

    /**
     * The icon marker must exist, because it is removed without a null check; the label and circle
     * are optional. Nulling the references matters: addTerminalMarker and addTerminalLabelMarker
     * only build an overlay when the stored one is null.
     */
    public static void removeTerminalOverlays(Terminal terminal) {
        terminal.getMarker().remove();
        terminal.setMarker(null);
        if (terminal.getMarkerBelow() != null) {
            terminal.getMarkerBelow().remove();
            terminal.setMarkerBelow(null);
        }
        if (terminal.getCircle() != null) {
            terminal.getCircle().remove();
            terminal.setCircle(null);
        }
    }

    /**
     * Adds a filled circle with no stroke set, centred on the fence. The radius is truncated to
     * int, so 150.9 becomes 150. The overlay is neither returned nor stored on the fence.
     */
    public static void addFence(BaiduMap baiduMap, GeoFence geoFence) {
        CircleOptions ooCircle = new CircleOptions()
                .fillColor(DyApplication.getInstance().getResources().getColor(R.color.fence_fill_exist))
                .center(new LatLng(geoFence.getLat(), geoFence.getLng())).radius((int) geoFence.getRadius());
        baiduMap.addOverlay(ooCircle);
    }

    /**
     * 缩小地图
     */
    public static void zoomOut(BaiduMap baiduMap, ImageView zoomIn, ImageView zoomOut) {
        // Zooms out one level, then disables the zoom-out button once the level reaches the map
        // minimum. Zoom-in is re-enabled because after zooming out there is room to zoom in again.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        if (baiduMap.getMapStatus().zoom <= baiduMap.getMinZoomLevel()) {
            zoomOut.setEnabled(false);
            zoomOut.setClickable(false);
        }
        if (!zoomIn.isEnabled()) {
            zoomIn.setEnabled(true);
            zoomIn.setClickable(true);
        }
    }

    /**
     * 定义Maker坐标点
     */
    public static Marker addTerminalLabelMarker(BaiduMap baiduMap, Terminal terminal,LayoutInflater inflater) {
        // 定义Maker坐标点
        if (terminal.getState() == TerminalState.OVERDUE || terminal.getPositionId() == 0
                || terminal.getState() == TerminalState.UNACTIVE) {
            // An expired, inactive or position-less terminal gets no overlays here. This includes
            // the icon, even though addTerminalMarker alone would draw one for an UNACTIVE
            // terminal.
            return null;
        }

        // Ensures the icon marker exists, or reuses it, before the label is added at the same
        // position.
        addTerminalMarker(baiduMap, terminal);
        // This locks the same object as addTerminalMarker. Together with the null check, it makes
        // label creation a one-time step even if callers race.
        synchronized (terminal) {
            if (terminal.getMarkerBelow() == null) {
                // Marker icons need a bitmap, so the label layout is inflated, filled with the
                // terminal name and rendered through createViewBitmap. Anchor (0.5, 0.0) puts the
                // label's top centre on the position, so it hangs below the icon.
                View markerLayout = inflater.inflate(R.layout.item_map_marker, null);
                TextView terminalName = (TextView) markerLayout.findViewById(R.id.textView_markerName);
                terminalName.setText(terminal.getName());
                Bitmap bitmap = createViewBitmap(markerLayout);
                MarkerOptions markerOptionBelow = new MarkerOptions().position(new LatLng(terminal.getLat(), terminal.getLng()))
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).draggable(false).alpha(0.8f)
                        .anchor(0.5f, 0.0f);
                // 在地图上添加Marker，并显示
                Marker belowMarker = (Marker) baiduMap.addOverlay(markerOptionBelow);
                // A radius-50 circle is drawn when the position came from cell station or Wi-Fi
                // info and LBS resolution did not fail. Otherwise any earlier circle is removed
                // and cleared.
                if ((terminal.getNetStationInfo() != null || terminal.getWifiInfo() != null)
                        && !terminal.isResolveLBSFailed()) {
                    Circle circle = (Circle) baiduMap
                            .addOverlay(new CircleOptions()
                                    .center(new LatLng(terminal.getLat(), terminal.getLng()))
                                    .stroke(new Stroke(2,
                                            DyApplication.getInstance().getResources().getColor(R.color.primary)))
                                    .fillColor(DyApplication.getInstance().getResources().getColor(R.color.fence_fill))
                                    .radius(50));
                    terminal.setCircle(circle);
                } else if (terminal.getCircle() != null) {
                    terminal.getCircle().remove();
                    terminal.setCircle(null);
                }
                // Uses the same "terminal" key as the icon marker, so a click on either overlay
                // yields the terminal.
                Bundle bundle = new Bundle();
                bundle.putParcelable("terminal", terminal);
                belowMarker.setExtraInfo(bundle);
                terminal.setMarkerBelow(belowMarker);
                // Returns the new label. The null at the end means the label already existed, not
                // only that the terminal was rejected.
                return belowMarker;
            }
        }
        return null;
    }
    /**
     * 定位自己
     */
    public static Marker addMyPointMarker(BaiduMap baiduMap, LatLng latLng) {
        // Centred on the point at zIndex 9, the same level as terminal icons. The marker is not
        // stored anywhere, so the caller owns it.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_point)).zIndex(9).anchor(0.5f, 0.5f).draggable(false);
        return (Marker) (baiduMap.addOverlay(markerOptions));
    }

    /**
     * 定义终端 marker
     */
    public static Marker addTerminalMarker(BaiduMap baiduMap, Terminal terminal) {
        // Repeated calls are idempotent: the marker stored on the terminal is returned instead of
        // drawing a second one. The result is null for a null, OVERDUE or position-less terminal.
        if (terminal != null && terminal.getState() != TerminalState.OVERDUE && terminal.getPositionId() != 0) {
            Marker marker;
            synchronized (terminal) {
                if (terminal.getMarker() == null) {
                    // The initial icon is looked up in TerminalManager.overlookIconMap by the
                    // terminal's header id.
                    MarkerOptions markerOption = new MarkerOptions().position(new LatLng(terminal.getLat(), terminal.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(TerminalManager.overlookIconMap.get(terminal.getHeaderId())))
                            .zIndex(9).anchor(0.5f, 0.5f).draggable(false);
                    // 在地图上添加Marker，并显示
                    marker = (Marker) baiduMap.addOverlay(markerOption);

                    // Only header id 0 gets a state-specific shared icon and a rotation by the
                    // negated direction. Offline, stay or stop, and travel states each get their
                    // own icon, and other states keep the looked-up icon. Other header ids are
                    // neither re-iconed nor rotated.
                    if (terminal.getHeaderId() == 0) {
                        if (terminal.getState() == TerminalState.OFFLINE) {
                            marker.setIcon(TerminalManager.offlineIcon);
                        } else if (terminal.getState() == TerminalState.STAY || terminal.getState() == TerminalState.STOP) {
                            marker.setIcon(TerminalManager.stopIcon);
                        } else if (terminal.getState() == TerminalState.TRAVEL) {
                            marker.setIcon(TerminalManager.travelIcon);
                        }
                        marker.setRotate(-1 * terminal.getDirection());
                    }
                    // The terminal is parceled into the extras, and the marker is stored on it so
                    // later calls reuse it. The log tag is the terminal's IMEI.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("terminal", terminal);
                    marker.setExtraInfo(bundle);
                    terminal.setMarker(marker);
                    Log.d(terminal.getImei(), "createMarker: " + terminal.getMarker());
                } else {
                    marker = terminal.getMarker();
                }
            }
            return marker;
        }
        return null;
    }

    /**
     * 定义停留点 坐标点
     */

    public static Marker addStayPointMarker(BaiduMap baiduMap, TerminalStayPoint stayPoint) {
        // Semi-transparent and non-draggable, with no zIndex set. The stay point is stored under
        // "terminal_stay_point", and the marker is kept on the stay point.
        int iconResId = R.mipmap.staypoint;
        // 定义Marker坐标点
        LatLng point = new LatLng(stayPoint.getLat(), stayPoint.getLng());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(false).alpha(0.8f);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putParcelable("terminal_stay_point", stayPoint);
        marker.setExtraInfo(bundle);
        stayPoint.setMarker(marker);
        return marker;
    }
    /**
     * 扩大地图
     */
    public static void zoomIn(BaiduMap baiduMap, ImageView zoomIn, ImageView zoomOut) {
        // Mirrors zoomOut. It disables zoom-in at the map maximum and re-enables zoom-out.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        if (baiduMap.getMapStatus().zoom >= baiduMap.getMaxZoomLevel()) {
            zoomIn.setEnabled(false);
            zoomIn.setClickable(false);
        }
        if (!zoomOut.isEnabled()) {
            zoomOut.setEnabled(true);
            zoomOut.setClickable(true);
        }
    }

    /**
     * 移动地图使得目标坐标位于可视区
     */
    @SuppressWarnings("deprecation")
    public static void moveToVisible(BaiduMap baiduMap, BaseActivity activity, LatLng point) {
        // The point is projected to screen pixels. The map recentres on it only when it falls
        // within 200 px of the top, left or right edge or within 500 px of the bottom. For
        // example, on a 1920 px tall screen, y = 1500 exceeds 1420 and triggers the move.
        android.graphics.Point myPoint = baiduMap.getProjection().toScreenLocation(point);
        if (myPoint.y < 200 || myPoint.y > DensityUtils.getScreenHeight(activity) - 500
                || myPoint.x < 200 || myPoint.x > DensityUtils.getScreenWidth(activity) - 200) {
            MapStatus ms = new MapStatus.Builder().target(point).build();
            if (ms != null) {
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(ms);
                if (msUpdate != null) {
                    baiduMap.animateMapStatus(msUpdate);
                }
            }
        }
    }


    /**
     * 定义遍历坐标点过程中的箭头
     */
    public static Marker addDirectionMarker(BaiduMap baiduMap, LatLng fr, LatLng to) {
        // 定义遍历坐标点过程中的箭头坐标点
        int iconResId = R.mipmap.icon_point;
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(fr).icon(bitmap).zIndex(10).draggable(true);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // The arrow sits at fr, is rotated toward to by calculateAngle and uses zIndex 10 to draw
        // above terminal icons at 9.
        marker.setRotate((float) calculateAngle(fr, to));
        return marker;
    }


    /**
     * Exceptions are logged and swallowed, so callers continue even if initialization fails.
     * BD09LL makes the SDK read plain LatLng values as Baidu latitude and longitude.
     */
    public static void initSdk() {
        try {
            SDKInitializer.initialize(DyApplication.getInstance());
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error:" + e.getMessage());
        }
    }

    /**
     * 封装，定义圆,作为实施监控的电子围栏
     */
    public static Circle addFenceCircle(BaiduMap baiduMap, LatLng latLng, int diameter) {
        // The diameter argument is passed unchanged to radius(), so 200 gives a circle of radius
        // 200. Stroke and fill match the terminal accuracy circle.
        CircleOptions circleOptions = new CircleOptions().center(latLng)
                .stroke(new Stroke(2, DyApplication.getInstance().getResources().getColor(R.color.primary)))
                .fillColor(DyApplication.getInstance().getResources().getColor(R.color.fence_fill))
                .radius(diameter);
        return (Circle) (baiduMap.addOverlay(circleOptions));
    }

    /**
     * Gives the latitude change over the longitude change in raw degrees; for example, (30,120) to
     * (31,121) gives 1.0. Equal longitudes, including identical points, return Double.MAX_VALUE as
     * a vertical sentinel that calculateAngle tests for.
     */
    public static double calculateSlope(LatLng fr, LatLng to) {
        if (to.longitude == fr.longitude) {// 斜率为无穷大
            return Double.MAX_VALUE;
        }
        return (to.latitude - fr.latitude) / (to.longitude - fr.longitude);
    }


    /**
     * 计算目标相对水平方向对的夹角
     *
     * @param fr 起点位置
     * @param to 终点位置
     * @return
     */
    public static double calculateAngle(LatLng fr, LatLng to) {
        // 根据起始点坐标计算斜率
        double slope = calculateSlope(fr, to);// 斜率为无穷大的处理
        // For a vertical line, northward gives 0 and southward or identical points give 180.
        if (slope == Double.MAX_VALUE) {
            if (to.latitude > fr.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        // 反正切角角度
        double tanAngle = Math.atan(slope);
        // 弧度转换成角度
        double dDegree = 180d / Math.PI * tanAngle;
        // atan yields -90 to 90 degrees. When the latitude change and the slope have opposite
        // signs, the longitude change is negative, so 180 is added for targets to the west.
        float offSetA = 0.0F;

        if ((to.latitude - fr.latitude) * slope < 0) {
            // 1，4象限
            offSetA = 180.0f;
        } else {
            offSetA = 0.0F;
        }

        // Subtracting 90 measures from north. Tracing from (0,0): to (1,1) gives 45-90 = -45; to
        // (-1,-1) gives 180+45-90 = 135; to (1,-1) gives 180-45-90 = 45.
        return offSetA + dDegree - 90;
    }


    /**
     * Converts the trace Point's location into a LatLng. It uses zIndex 9, one below the end
     * marker's 10, so the end draws on top when both are shown.
     */
    public static Marker addStartPointMarker(BaiduMap baiduMap, Point latlng) {
        // 定义Maker坐标点
        int iconResId = R.mipmap.startpoint;
        LatLng point = new LatLng(latlng.getLocation().getLatitude(), latlng.getLocation().getLongitude());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(9).draggable(true);
        // 在地图上添加Marker，并显示
        return (Marker) baiduMap.addOverlay(option);
    }


    public static Marker addEndPointMarker(BaiduMap baiduMap, Point latlng) {
        // 定义Maker坐标点
        int iconResId = R.mipmap.endpoint;
        LatLng point = new LatLng(latlng.getLocation().getLatitude(), latlng.getLocation().getLongitude());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(10).draggable(true);
        // 在地图上添加Marker，并显示,最后显示终点，让它在最上层
        return (Marker) baiduMap.addOverlay(option);
    }


    /**
     * 定义 终端 起点
     */
    public static Marker addTerminalStartMarker(BaiduMap baiduMap, Terminal terminal) {

        // Placed at the terminal's current position. The marker is returned but not stored on the
        // terminal.
        MarkerOptions markerOption = new MarkerOptions().position(new LatLng(terminal.getLat(), terminal.getLng()))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_point)).zIndex(9).draggable(true);
        // 在地图上添加Marker，并显示
        return (Marker) baiduMap.addOverlay(markerOption);
    }

    /**
     * 定义监控过程中 经过的 点
     */
    public static Marker addPassPointMarker(BaiduMap baiduMap, TerminalPoint point, int index) {
        // The icon is chosen by comparing the point type string with the GPS, WIFI and CELL names.
        // Any other type leaves iconResId at 0.
        int iconResId = 0;
        if (point.getPointType().equals(PositionType.GPS.toString())) {
            iconResId = R.mipmap.gps_passpoint;
        } else if (point.getPointType().equals(PositionType.WIFI.toString())) {
            iconResId = R.mipmap.wifi_passpoint;
        } else if (point.getPointType().equals(PositionType.CELL.toString())) {
            iconResId = R.mipmap.cell_passpoint;
        }

        Marker marker;
        // 定义Maker坐标
        LatLng llCircle = new LatLng(point.getPoint().getLocation().getLatitude(),
                point.getPoint().getLocation().getLongitude());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptionTemp = new MarkerOptions().position(llCircle).icon(bitmap).draggable(false)
                .alpha(0.8f);
        // 在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(markerOptionTemp);
        // The extras carry both the point and its index under keys shared with the start and end
        // variants, so one click handler serves all three. The marker is also stored on the point.
        Bundle bundle = new Bundle();
        bundle.putParcelable("terminal_point_wireless", point);
        bundle.putInt("terminal_point_wireless_index", index);
        marker.setExtraInfo(bundle);
        point.setMarker(marker);
        return marker;
    }

    /**
     * 定义监控的起点处 特殊的 点【包括起点本身】
     */

    public static Marker addStartPassPointMarker(BaiduMap baiduMap, TerminalPoint point, int index) {
        // The same flow as addPassPointMarker, but with start icons, zIndex 9, draggable and full
        // opacity.
        int iconResId = 0;
        if (point.getPointType().equals(PositionType.GPS.toString())) {
            iconResId = R.mipmap.gps_startpoint;
        } else if (point.getPointType().equals(PositionType.WIFI.toString())) {
            iconResId = R.mipmap.wifi_startpoint;
        } else if (point.getPointType().equals(PositionType.CELL.toString())) {
            iconResId = R.mipmap.cell_startpoint;
        }
        Marker marker;
        // 定义Maker坐标
        LatLng llCircle = new LatLng(point.getPoint().getLocation().getLatitude(),
                point.getPoint().getLocation().getLongitude());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptionTemp = new MarkerOptions().position(llCircle).icon(bitmap).zIndex(9)
                .draggable(true);
        // 在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(markerOptionTemp);
        Bundle bundle = new Bundle();
        bundle.putParcelable("terminal_point_wireless", point);
        bundle.putInt("terminal_point_wireless_index", index);
        marker.setExtraInfo(bundle);
        point.setMarker(marker);
        return marker;
    }

    /**
     * 定义监控的终点处 特殊的 点【包括终点本身】
     */
    public static Marker addEndPassPointMarker(BaiduMap baiduMap, TerminalPoint point, int index) {
        // The same flow with end icons, at zIndex 10 so it draws above the start variant at 9.
        int iconResId = 0;
        if (point.getPointType().equals(PositionType.GPS.toString())) {
            iconResId = R.mipmap.gps_endpoint;
        } else if (point.getPointType().equals(PositionType.WIFI.toString())) {
            iconResId = R.mipmap.wifi_endpoint;
        } else if (point.getPointType().equals(PositionType.CELL.toString())) {
            iconResId = R.mipmap.cell_endpoint;
        }
        Marker marker;
        // 定义Maker坐标
        LatLng llCircle = new LatLng(point.getPoint().getLocation().getLatitude(),
                point.getPoint().getLocation().getLongitude());
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptionTemp = new MarkerOptions().position(llCircle).icon(bitmap).zIndex(10)
                .draggable(true);
        // 在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(markerOptionTemp);
        Bundle bundle = new Bundle();
        bundle.putParcelable("terminal_point_wireless", point);
        bundle.putInt("terminal_point_wireless_index", index);
        marker.setExtraInfo(bundle);
        point.setMarker(marker);
        return marker;
    }

    /**
     * 画轨迹线
     */
    public static Polyline addPolyline(BaiduMap baiduMap, List<LatLng> points) {
        // Width 6; the ARGB colour's 0xAA alpha makes the track semi-transparent. The caller keeps
        // the returned polyline to remove it later.
        OverlayOptions overlayOptions = new PolylineOptions().width(6).color(0xAA00A181).points(points);
        return (Polyline) baiduMap.addOverlay(overlayOptions);
    }


    /**
     * 画两点的连线
     *
     * @param baiduMap
     * @param from
     * @param to
     */
    public static Polyline addLine(BaiduMap baiduMap, LatLng from, LatLng to) {
        // Returns null and adds nothing when either end is null. Otherwise it draws a two-point
        // semi-transparent red line.
        Polyline polyline = null;
        if (from != null && to != null) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            latLngs.add(from);
            latLngs.add(to);
            OverlayOptions overlayOptions = new PolylineOptions().width(6).color(0xAAFF0000).points(latLngs);
            polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
        }
        return polyline;
    }

    /**
     * 建立bitmap
     *
     * @param v
     * @return
     */
    public static Bitmap createViewBitmap(View v) {
        // The drawing cache must be enabled first. Measuring with UNSPECIFIED specs lets the view
        // take its natural size, and the layout call is needed before buildDrawingCache; without
        // it the view has zero size.
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return Bitmap.createBitmap(v.getDrawingCache());
    }

    /**
     * The map view stays invisible until the SDK reports the map loaded, then becomes visible.
     * Compass, overlooking and rotation gestures are disabled, and the built-in zoom controls are
     * hidden.
     */
    public static BaiduMap setupMap(final MapView mapView) {
        mapView.setVisibility(View.INVISIBLE);
        final BaiduMap baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        mapView.showZoomControls(false);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @SuppressWarnings("deprecation")
            @Override
            public void onMapLoaded() {
                mapView.setVisibility(View.VISIBLE);

            }
        });
        return baiduMap;
    }
}
