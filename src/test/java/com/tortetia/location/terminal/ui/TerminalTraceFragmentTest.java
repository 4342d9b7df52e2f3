package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tortetia.location.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

public class TerminalTraceFragmentTest extends MapScreenTest {

    /** Android knows where the phone is (GPS); the trace screen shows it in the map's coordinates. */
    private static LatLng hereAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(latitude, longitude)).convert();
    }

    @Test
    public void theTraceShowsMeTheTerminalAndItsTrackAsItMoves() throws Exception {
        seed();
        LatLng me = hereAt(30.4, 114.2);
        TerminalRelatedActivity related = open(R.id.trace);
        MapView map = related.findViewById(R.id.bmapView);
        waitFor(() -> marker(map, me) != null);
        LatLng start = new LatLng(terminal(car.id).getLat(), terminal(car.id).getLng());

        assertEquals(Arrays.asList(start, me), line(map, 0xAAFF0000).getPoints());
        assertEquals("直线距离14.7km", text(map, R.id.distance));
        waitFor(() -> text(map, R.id.address).equals(String.format(Locale.US, "%.5f,%.5f", start.latitude, start.longitude)));

        // The car moves on, then once more: one track line grows through its positions.
        server.feed.positions(server.state.report(car.id, 30.51, 114.3, 10));
        waitFor(() -> line(map, 0xAA00A181) != null);
        LatLng moved = new LatLng(terminal(car.id).getLat(), terminal(car.id).getLng());
        assertEquals(Arrays.asList(start, moved), line(map, 0xAA00A181).getPoints());
        assertEquals(moved, terminal(car.id).getMarker().getPosition());
        assertEquals(Arrays.asList(moved, me), line(map, 0xAAFF0000).getPoints());
        server.feed.positions(server.state.report(car.id, 30.52, 114.3, 10));
        waitFor(() -> line(map, 0xAA00A181).getPoints().size() == 3);
        assertEquals(1, overlays(map, Polyline.class).stream().filter(l -> l.getColor() == 0xAA00A181).count());
    }

    @Test
    public void navigationWithoutTheMapAppOffersToGetIt() throws Exception {
        seed();
        LatLng me = hereAt(30.4, 114.2);
        TerminalRelatedActivity related = open(R.id.trace);
        waitFor(() -> marker(related.findViewById(R.id.bmapView), me) != null);

        click(related.getWindow().getDecorView(), R.id.navigation);
        assertNotNull(shown(related));

        // With the map app there but unable to navigate, the same offer follows.
        shown(related).dismiss();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.baidu.BaiduMap";
        shadowOf(related.getPackageManager()).installPackage(app);
        click(related.getWindow().getDecorView(), R.id.navigation);
        DialogFragment offer = shown(related);
        click(offer.getDialog().getWindow().getDecorView(), R.id.confirm);
        Intent market = shadowOf(related).getNextStartedActivity();
        assertEquals("market://details?id=com.baidu.BaiduMap", market.getDataString());
    }

    /** The not-installed offer shown over the screen, or null. */
    private static DialogFragment shown(TerminalRelatedActivity related) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) related.getFragmentManager().findFragmentByTag("dialog");
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        assertEquals(related.getString(R.string.bmap_not_installed), text(dialog.getDialog().getWindow().getDecorView(), R.id.content));
        return dialog;
    }

    private static Marker marker(MapView map, LatLng at) {
        for (Marker m : overlays(map, Marker.class)) {
            if (m.getPosition().equals(at)) {
                return m;
            }
        }
        return null;
    }

    private static Polyline line(MapView map, int color) {
        for (Polyline l : overlays(map, Polyline.class)) {
            if (l.getColor() == color) {
                return l;
            }
        }
        return null;
    }
}
