package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tortetia.location.MainActivity;
import com.tortetia.location.R;
import com.tortetia.location.TerminalAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TerminalTraceFragmentTest extends TerminalAppTest {

    @Test
    public void theTraceScreenShowsWhereIAm() throws Exception {
        seed();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.4);
        here.setLongitude(114.2);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = signIn(PHONE, PASSWORD);
        waitFor(() -> terminal(car.id) != null && terminal(car.id).getMarker() != null);
        MapView mainMap = main.findViewById(R.id.map);
        tap(mainMap, terminal(car.id).getMarker());
        click(mainMap, R.id.trace);

        TerminalRelatedActivity related = next(main, TerminalRelatedActivity.class);
        MapView traceMap = related.findViewById(R.id.bmapView);
        LatLng me = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(30.4, 114.2)).convert();
        waitFor(() -> myPoint(traceMap, me) != null);
        assertNotNull(myPoint(traceMap, me));
    }

    private static Marker myPoint(MapView map, LatLng at) {
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == at.latitude
                    && ((Marker) o).getPosition().longitude == at.longitude) {
                return (Marker) o;
            }
        }
        return null;
    }
}
