// Part of the tracker server stand-in (see TrackerServer): the terminal endpoints. On the REST
// API: the app's bundle (groups, devices, last positions), the device list (also the IMEI
// sign-in), groups, binding, names, group moves, alarm-type settings and the live socket's
// upgrade. On the web host: the devices' service records. Callers sign in with the Basic header
// of a user (phone:password) or of a device (imei:password).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class TerminalRoutes implements TrackerServer.Routes {

    private final TrackerState state;
    private final LiveFeed feed;

    TerminalRoutes(TrackerServer server) {
        this.state = server.state;
        this.feed = server.feed;
    }

    @Override
    public MockResponse answer(Request r) {
        synchronized (state) {
            return answerLocked(r);
        }
    }

    private MockResponse answerLocked(Request r) {
        String[] path = r.path.split("/");
        switch (r.method + " " + r.path) {
            case "GET api/socket":
                return feed.upgrade();
            case "GET api/traccar/device/getDevice": {
                TrackerState.Device device = state.deviceByImei(r.query("imei"));
                return device == null ? Json.envelope(1, "设备不存在", null) : Json.envelope(0, "", device.record());
            }
            case "POST api/traccar/device/getDevices": {
                if (state.authenticate(r.header("Authorization")) == null) {
                    return Json.envelope(1, "未登录", null);
                }
                JsonArray records = new JsonArray();
                for (String imei : values(r.body, "imei")) {
                    TrackerState.Device device = state.deviceByImei(imei);
                    if (device != null) {
                        records.add(device.record());
                    }
                }
                return Json.envelope(0, "", records);
            }
            default:
                break;
        }
        if (!r.path.startsWith("api/")) {
            return null;
        }
        List<TrackerState.Device> seen = state.devicesOf(r.header("Authorization"));
        TrackerState.User user = state.authenticate(r.header("Authorization"));
        switch (r.method + " " + r.path) {
            case "GET api/devices":
                return seen == null ? Json.status(401) : Json.ok(devices(seen));
            case "GET api/appSupport": {
                if (seen == null) {
                    return Json.status(401);
                }
                JsonArray positions = new JsonArray();
                for (TrackerState.Device device : seen) {
                    JsonObject last = state.lastPosition(device.id);
                    if (last != null) {
                        positions.add(last);
                    }
                }
                JsonObject bundle = new JsonObject();
                bundle.add("groups", groups(user));
                bundle.add("devices", devices(seen));
                bundle.add("positions", positions);
                return Json.ok(bundle);
            }
            case "GET api/users/notifications": {
                if (seen == null) {
                    return Json.status(401);
                }
                JsonArray list = new JsonArray();
                for (TrackerState.Notification n : state.notifications) {
                    if (user != null && n.userId == user.id) {
                        list.add(n.toJson());
                    }
                }
                return Json.ok(list);
            }
            default:
                break;
        }
        if (user == null) {
            return r.path.startsWith("api/groups") || r.path.startsWith("api/permissions/dydevices") ? Json.status(401) : null;
        }
        if (r.is("POST", "api/groups")) {
            return Json.ok(state.addGroup(user, Json.parse(r.body).get("name").getAsString()).toJson());
        }
        if (path.length == 3 && path[1].equals("groups")) {
            TrackerState.Group group = state.groups.get(Integer.parseInt(path[2]));
            if (group == null || group.userId != user.id) {
                return Json.status(404);
            }
            if (r.method.equals("PUT")) {
                group.name = Json.parse(r.body).get("name").getAsString();
                return Json.ok(group.toJson());
            }
            if (r.method.equals("DELETE")) {
                state.groups.remove(group.id);
                return Json.status(204);
            }
        }
        if (r.is("POST", "api/permissions/dydevices")) {
            Map<String, String> f = r.form();
            TrackerState.Device device = state.deviceByImei(f.get("imei"));
            if (device == null) {
                return Json.status(422);
            }
            if (device.users.contains(user.id)) {
                return Json.status(400);
            }
            device.bind(user, f.get("name"), f.get("beizhu"), Integer.parseInt(f.get("iconid")));
            String groupId = f.get("groupid");
            state.moveToGroup(user, device, groupId == null ? null : state.groups.get(Integer.parseInt(groupId)));
            JsonObject answer = new JsonObject();
            answer.add("device", device.toJson());
            answer.add("position", state.lastPosition(device.id));
            return Json.ok(answer);
        }
        if (r.is("PUT", "api/permissions/dydevices/bindInfo")) {
            Map<String, String> f = r.form();
            TrackerState.Device device = bound(user, f.get("deviceId"));
            if (device == null) {
                return Json.status(400);
            }
            device.attributes.addProperty("bind-" + user.id, f.get("info"));
            return Json.status(204);
        }
        if (r.is("PUT", "api/permissions/dydevices/group")) {
            Map<String, String> f = r.form();
            TrackerState.Device device = bound(user, f.get("deviceId"));
            TrackerState.Group group = state.groups.get(Integer.parseInt(f.get("newGroupId")));
            if (device == null || group == null || group.userId != user.id) {
                return Json.status(400);
            }
            state.moveToGroup(user, device, group);
            return Json.status(204);
        }
        if (path.length >= 4 && path[1].equals("permissions") && path[2].equals("dydevices") && r.method.equals("DELETE")) {
            boolean groupMove = path.length == 6 && path[3].equals("group");
            TrackerState.Device device = bound(user, groupMove ? path[4] : path[3]);
            if (device == null) {
                return Json.status(400);
            }
            state.moveToGroup(user, device, null);
            if (!groupMove) {
                device.users.remove(user.id);
                device.attributes.remove("bind-" + user.id);
            }
            return Json.status(204);
        }
        return null;
    }

    private TrackerState.Device bound(TrackerState.User user, String deviceId) {
        TrackerState.Device device = deviceId == null ? null : state.devices.get((int) Double.parseDouble(deviceId));
        return device != null && device.users.contains(user.id) ? device : null;
    }

    private static JsonArray devices(List<TrackerState.Device> devices) {
        JsonArray array = new JsonArray();
        for (TrackerState.Device device : devices) {
            array.add(device.toJson());
        }
        return array;
    }

    private JsonArray groups(TrackerState.User user) {
        JsonArray array = new JsonArray();
        for (TrackerState.Group group : state.groups.values()) {
            if (user != null && group.userId == user.id) {
                array.add(group.toJson());
            }
        }
        return array;
    }

    /** Every value of a repeated field of a form-encoded body (imei=1&imei=2). */
    private static List<String> values(String body, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                values.add(pair.substring(eq + 1));
            }
        }
        return values;
    }
}
