/*
 * Robolectric tests of the out-area screen, where a terminal is bound to one district picked level
 * by level from province through city. seed adds a circular district outline to the stub server.
 * The tests open the screen from the settings tab, drive its list rows and its toolbar confirm,
 * and check which fence the server then stores and with what adcode attribute. One test follows
 * the map screen and checks the overlays built from the outline. Another checks the list after a
 * recreation.
 */
package com.tortetia.location.terminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.tortetia.location.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.TrackerState;

public class TSOutareaActivityTest extends MapScreenTest {

    /** Wuchang district as the server knows it: an outline of 180 points. */
    private final List<double[]> outline = new ArrayList<>();

    @Override
    protected void seed() {
        super.seed();
        // 180 points on a circle of radius 0.03 degrees around 30.55, 114.32, one every 2 degrees
        // (i·π/90 radians). Point 0 is the east-most at 30.55, 114.35; point 60 lies at 120
        // degrees and point 120 at 240 degrees.
        for (int i = 0; i < 180; i++) {
            outline.add(new double[]{30.55 + 0.03 * Math.sin(i * Math.PI / 90), 114.32 + 0.03 * Math.cos(i * Math.PI / 90)});
        }
        // The district is keyed by adcode, which is the value later read back from the stored
        // fence's attributes.
        server.state.addDistrict("420106", "武昌区", outline);
    }

    /** The out-area screen, from the terminal's settings tab once it shows the bound district's name. */
    private TSOutareaActivity openOutarea(String bound) throws Exception {
        TerminalRelatedActivity related = open(R.id.setting);
        // bound is null when no district is bound. Otherwise the wait also needs the settings row
        // to show that district's name, so that the binding is loaded before the screen opens.
        waitFor(() -> server.last("GET", "api/geofences/" + car.id) != null && related.findViewById(R.id.outarea_textview) != null
                && (bound == null || bound.equals(text(related.findViewById(R.id.outarea_textview)))));
        idle();
        click(related.getWindow().getDecorView(), R.id.outarea_textview);
        return next(related, TSOutareaActivity.class);
    }

    @Test
    public void aDistrictIsChosenAndSaved() throws Exception {
        seed();
        // The second district reuses the same outline; only its adcode and name matter to this
        // test.
        server.state.addDistrict("510107", "武侯区", outline);
        TSOutareaActivity outarea = openOutarea(null);
        // With nothing bound, the current out-area label shows the not-available text, and the map
        // button is hidden.
        assertEquals(outarea.getString(R.string.outarea, outarea.getString(R.string.not_available)), text(outarea.findViewById(R.id.current_outarea)));
        // No district to show on a map yet.
        assertEquals(View.GONE, outarea.findViewById(R.id.show_in_map).getVisibility());

        // next descends one level from a row; choose picks the row's own area.
        click(row(outarea, "四川省"), R.id.next);
        click(row(outarea, "成都市"), R.id.next);
        click(row(outarea, "武侯区"), R.id.choose);
        assertEquals(outarea.getString(R.string.outarea, "武侯区"), text(outarea.findViewById(R.id.current_outarea)));
        confirm(outarea);

        // Confirming saves the choice and closes the screen, after which exactly one fence
        // carrying the chosen adcode is stored.
        waitFor(outarea::isFinishing);
        List<TrackerState.Fence> bound = server.state.fencesOf(car.id);
        assertEquals(1, bound.size());
        assertEquals("510107", bound.get(0).attributes.get("adcode").getAsString());
    }

    @Test
    public void theBoundDistrictIsTheOnlyChoiceUntilCleared() throws Exception {
        seed();
        server.state.bindDistrict(car, "420106");
        TSOutareaActivity outarea = openOutarea("武昌区");
        assertEquals(outarea.getString(R.string.outarea, "武昌区"), text(outarea.findViewById(R.id.current_outarea)));

        click(row(outarea, "湖北省"), R.id.next);
        click(row(outarea, "武汉市"), R.id.next);
        // In the bound district's city list, the bound row starts already selected.
        assertTrue(row(outarea, "武昌区").findViewById(R.id.choose).isSelected());
        // Choosing a second district while one is bound is refused with a tip dialog, found by its
        // tag.
        click(row(outarea, "江汉区"), R.id.choose);
        assertEquals(outarea.getString(R.string.only_one_outarea), text(((android.app.DialogFragment) outarea.getFragmentManager()
                .findFragmentByTag("tipDialog")).getDialog().findViewById(R.id.tip_content)));

        // Choosing the bound district again clears it, and confirming then leaves the car with no
        // fence.
        click(row(outarea, "武昌区"), R.id.choose);
        assertEquals(outarea.getString(R.string.outarea, outarea.getString(R.string.not_available)), text(outarea.findViewById(R.id.current_outarea)));
        confirm(outarea);
        waitFor(outarea::isFinishing);
        assertTrue(server.state.fencesOf(car.id).isEmpty());
    }

    @Test
    public void theBoundDistrictIsShownOnAMap() throws Exception {
        seed();
        server.state.bindDistrict(car, "420106");
        TSOutareaActivity outarea = openOutarea("武昌区");
        click(outarea.getWindow().getDecorView(), R.id.show_in_map);

        MapView map = next(outarea, MapOutareaActivity.class).findViewById(R.id.bmapView);
        // Every 60th point of the outline: a dotted line around a filled area, all in view.
        List<LatLng> kept = Arrays.asList(at(0), at(60), at(120));
        assertEquals(1, overlays(map, Polyline.class).size());
        assertEquals(kept, overlays(map, Polyline.class).get(0).getPoints());
        assertTrue(overlays(map, Polyline.class).get(0).isDottedLine());
        assertEquals(1, overlays(map, Polygon.class).size());
        assertEquals(kept, overlays(map, Polygon.class).get(0).getPoints());
        LatLng target = map.getMap().getMapStatus().target;
        // The map centres on the middle of the kept points' bounding box. Latitudes run from
        // at(120) up to at(60), giving 30.55. Longitudes run from 114.305 at points 60 and 120 to
        // 114.35 at point 0, giving 114.3275.
        assertEquals((at(60).latitude + at(120).latitude) / 2, target.latitude, 1e-6);
        assertEquals((at(0).longitude + at(60).longitude) / 2, target.longitude, 1e-6);
    }

    @Test
    public void aRecreatedScreenShowsOneListToChooseFrom() throws Exception {
        seed();
        TerminalRelatedActivity related = open(R.id.setting);
        waitFor(() -> server.last("GET", "api/geofences/" + car.id) != null && related.findViewById(R.id.outarea_textview) != null);
        idle();
        click(related.getWindow().getDecorView(), R.id.outarea_textview);
        // Built by hand from the intent that was started, so the controller can recreate it after
        // one level has been entered.
        ActivityController<TSOutareaActivity> controller = Robolectric.buildActivity(TSOutareaActivity.class,
                shadowOf(related).getNextStartedActivity()).setup();
        click(row(controller.get(), "湖北省"), R.id.next);
        // A rotation recreates the screen from its saved state.
        controller.recreate();
        TSOutareaActivity outarea = controller.get();
        idle();
        android.view.ViewGroup area = outarea.findViewById(R.id.area);
        // After recreation the area container must hold a single list, not a restored level
        // stacked on a fresh one.
        assertEquals(1, area.getChildCount());

        // The choice then runs from the province level again and still ends in a saved fence.
        click(row(outarea, "湖北省"), R.id.next);
        click(row(outarea, "武汉市"), R.id.next);
        click(row(outarea, "武昌区"), R.id.choose);
        confirm(outarea);
        waitFor(outarea::isFinishing);
        assertEquals("420106", server.state.fencesOf(car.id).get(0).attributes.get("adcode").getAsString());
    }

    private LatLng at(int i) {
        return new LatLng(outline.get(i)[0], outline.get(i)[1]);
    }

    private static void confirm(TSOutareaActivity outarea) {
        ((Toolbar) outarea.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_outarea_confirm, 0);
        idle();
    }

    /** The row of the area shown in the current level's list. */
    private static View row(TSOutareaActivity outarea, String name) {
        RecyclerView list = outarea.findViewById(R.id.recyclerView);
        // A RecyclerView makes its child rows only during layout. Measuring and laying it out 480
        // by 4000 pixels, taller than any level's list, makes every row a child that the loop can
        // search.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(R.id.title)).equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when the level has no row with that title, instead of returning null.
        throw new AssertionError(name + " not listed");
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
