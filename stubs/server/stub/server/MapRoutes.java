// Part of the tracker server stand-in (see TrackerServer): the map screens' endpoints. On the REST
// API: a device's positions over a time span (history), its geofences (circles kept as sent; the
// district fences built from the districts the server knows) and their binding to devices. Beside
// it, the cell/Wi-Fi locating service (GET position, the app's tracker.locate.url): it places a
// device at the mean of the known cell towers or access points it reports.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class MapRoutes implements TrackerServer.Routes {

    private final TrackerState state;

    MapRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) throws Exception {
        synchronized (state) {
            return answerLocked(r);
        }
    }

    private MockResponse answerLocked(Request r) throws Exception {
        if (r.is("GET", "position")) {
            return locate(r);
        }
        String[] path = r.path.split("/");
        boolean fences = path.length >= 2 && path[0].equals("api") && path[1].equals("geofences");
        boolean deviceFences = r.path.equals("api/devices/geofences") || r.path.equals("api/devices/districtgeofences");
        if (!r.path.equals("api/positions") && !fences && !deviceFences) {
            return null;
        }
        List<TrackerState.Device> seen = state.devicesOf(r.header("Authorization"));
        if (seen == null) {
            return Json.status(401);
        }
        if (r.is("GET", "api/positions")) {
            TrackerState.Device device = device(seen, r.query("deviceId"));
            if (device == null) {
                return Json.status(400);
            }
            long from = time(r.query("from"));
            long to = time(r.query("to"));
            JsonArray list = new JsonArray();
            for (JsonObject p : state.positions) {
                long at = time(p.get("deviceTime").getAsString());
                if (p.get("deviceId").getAsInt() == device.id && at >= from && at <= to) {
                    list.add(p);
                }
            }
            return Json.ok(list);
        }
        if (r.method.equals("GET") && path.length == 3 && fences) {
            TrackerState.Device device = device(seen, path[2]);
            if (device == null) {
                return Json.status(400);
            }
            JsonArray list = new JsonArray();
            for (TrackerState.Fence fence : state.fencesOf(device.id)) {
                list.add(fence.toJson());
            }
            return Json.ok(list);
        }
        if (r.is("POST", "api/geofences")) {
            JsonObject body = Json.parse(r.body);
            TrackerState.Fence fence = state.addFence(body.get("name").getAsString(), body.get("area").getAsString(), 0);
            fence.attributes = body.getAsJsonObject("attributes");
            return Json.ok(fence.toJson());
        }
        if (path.length == 3 && fences) {
            TrackerState.Fence fence = state.fences.get(Integer.parseInt(path[2]));
            if (fence == null) {
                return Json.status(404);
            }
            if (r.method.equals("PUT")) {
                JsonObject body = Json.parse(r.body);
                fence.name = body.get("name").getAsString();
                fence.area = body.get("area").getAsString();
                fence.attributes = body.getAsJsonObject("attributes");
                return Json.ok(fence.toJson());
            }
            if (r.method.equals("DELETE")) {
                state.fences.remove(fence.id);
                return Json.status(204);
            }
        }
        if (r.is("POST", "api/devices/districtgeofences")) {
            Map<String, String> form = r.form();
            TrackerState.Device device = device(seen, form.get("deviceId"));
            TrackerState.Fence fence = device == null ? null : state.bindDistrict(device, form.get("adcode"));
            return fence == null ? Json.status(400) : Json.ok(fence.toJson());
        }
        if (r.path.equals("api/devices/geofences")) {
            JsonObject body = Json.parse(r.body);
            TrackerState.Device device = device(seen, body.get("deviceId").getAsString());
            TrackerState.Fence fence = state.fences.get(body.get("geofenceId").getAsInt());
            if (device == null || fence == null) {
                return Json.status(400);
            }
            if (r.method.equals("POST")) {
                fence.deviceIds.add(device.id);
                return new MockResponse();
            }
            if (r.method.equals("DELETE")) {
                fence.deviceIds.remove(device.id);
                return Json.status(204);
            }
        }
        return null;
    }

    /** The caller's device with this id, or null. */
    private static TrackerState.Device device(List<TrackerState.Device> seen, String id) {
        for (TrackerState.Device device : seen) {
            if (id != null && device.id == (int) Double.parseDouble(id)) {
                return device;
            }
        }
        return null;
    }

    private static long time(String iso) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(iso).getTime();
    }

    /**
     * accesstype 0: the cell towers of bts and nearbts ("mcc,mnc,lac,cid,dBm", joined with "|");
     * 1: the access points of mmac and macs (MACs joined with "|"). Answers the mean of the known
     * ones as "lng,lat", or status "0" when none is known.
     */
    private MockResponse locate(Request r) {
        boolean wifi = "1".equals(r.query("accesstype"));
        String seen = wifi ? r.query("mmac") + "|" + r.query("macs") : r.query("bts") + "|" + r.query("nearbts");
        List<double[]> known = new ArrayList<>();
        for (String item : seen.split("\\|")) {
            String key = item;
            if (!wifi) {
                String[] fields = item.split(",");
                key = fields.length < 4 ? "" : fields[0] + "," + fields[1] + "," + fields[2] + "," + fields[3];
            }
            double[] at = (wifi ? state.wifis : state.cells).get(key);
            if (at != null) {
                known.add(at);
            }
        }
        JsonObject answer = new JsonObject();
        if (known.isEmpty()) {
            answer.addProperty("status", "0");
            answer.addProperty("info", "no location");
            return Json.ok(answer);
        }
        double lat = 0;
        double lng = 0;
        for (double[] at : known) {
            lat += at[0] / known.size();
            lng += at[1] / known.size();
        }
        JsonObject result = new JsonObject();
        result.addProperty("location", String.format(Locale.US, "%.6f,%.6f", lng, lat));
        answer.addProperty("status", "1");
        answer.add("result", result);
        return Json.ok(answer);
    }
}
