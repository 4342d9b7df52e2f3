// Part of the tracker server stand-in (see TrackerServer): the message endpoints. The events the
// caller's devices raised, filtered by types, time span and devices, newest first, a page at a
// time. (The geofences a fence event names are answered by MapRoutes.)
package stub.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

class MessageRoutes implements TrackerServer.Routes {

    private final TrackerState state;

    MessageRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) throws ParseException {
        if (!r.is("GET", "api/dyevents/queryByTypesInPage")) {
            return null;
        }
        synchronized (state) {
            List<TrackerState.Device> seen = state.devicesOf(r.header("Authorization"));
            if (seen == null) {
                return Json.status(401);
            }
            Set<Integer> ids = new HashSet<>();
            for (TrackerState.Device device : seen) {
                ids.add(device.id);
            }
            if (r.query("deviceIds") != null) {
                ids.retainAll(numbers(r.query("deviceIds")));
            }
            Set<String> types = new HashSet<>(Arrays.asList(r.query("types").split(",")));
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            long from = iso.parse(r.query("from")).getTime();
            long to = iso.parse(r.query("to")).getTime();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : state.events) {
                long time = iso.parse(e.get("serverTime").getAsString()).getTime();
                if (ids.contains(e.get("deviceId").getAsInt()) && types.contains(e.get("type").getAsString())
                        && time >= from && time <= to) {
                    found.add(0, e);
                }
            }
            int size = Integer.parseInt(r.query("pageSize"));
            int first = (Integer.parseInt(r.query("page")) - 1) * size;
            return Json.ok(TrackerState.toArray(found.subList(Math.min(first, found.size()), Math.min(first + size, found.size()))));
        }
    }

    private static Set<Integer> numbers(String list) {
        Set<Integer> numbers = new HashSet<>();
        for (String n : list.split(",")) {
            if (!n.isEmpty()) {
                numbers.add(Integer.parseInt(n));
            }
        }
        return numbers;
    }
}
