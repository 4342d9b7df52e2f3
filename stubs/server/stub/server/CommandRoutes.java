// Part of the tracker server stand-in (see TrackerServer): commands and per-device settings on the
// REST API. Commands are stored and acknowledged with a flow id (no device protocol); a test
// reports their results on the live feed (TrackerState.commandResult). Settings are kept in the
// device's attributes, as the app reads them back. The caller signs in as a user who bound the
// device, or as the device itself.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class CommandRoutes implements TrackerServer.Routes {

    private final TrackerState state;

    CommandRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) {
        if (!r.path.startsWith("api/commands") && !r.path.startsWith("api/device/") && !r.path.equals("api/devices/id")) {
            return null;
        }
        synchronized (state) {
            List<TrackerState.Device> seen = state.devicesOf(r.header("Authorization"));
            if (seen == null) {
                return Json.status(401);
            }
            if (r.is("GET", "api/devices/id")) {
                TrackerState.Device device = state.deviceByImei(r.query("imei"));
                if (device == null || !seen.contains(device)) {
                    return Json.status(404);
                }
                JsonObject alert = new JsonObject();
                alert.addProperty("id", device.id);
                JsonObject attributes = new JsonObject();
                attributes.add("warningPhoneCallGivedCount", device.attributes.get("warningPhoneCallGivedCount"));
                alert.add("attributes", attributes);
                return Json.ok(alert);
            }
            boolean json = r.is("POST", "api/commands") || r.is("PUT", "api/device/attributes/locateModeSetting");
            JsonObject body = json ? Json.parse(r.body) : null;
            Map<String, String> form = json ? null : r.form();
            String deviceId = json ? body.get("deviceId").getAsString() : form.get("deviceId");
            TrackerState.Device device = deviceId == null ? null : state.devices.get((int) Double.parseDouble(deviceId));
            if (device == null || !seen.contains(device)) {
                return Json.status(400);
            }
            switch (r.method + " " + r.path) {
                case "POST api/commands":
                    return command(device, body);
                case "PUT api/device/attributes/locateModeSetting": {
                    JsonObject setting = device.attributes.has("locateModeSetting")
                            ? device.attributes.getAsJsonObject("locateModeSetting") : new JsonObject();
                    for (Map.Entry<String, JsonElement> part : body.getAsJsonObject("locateModeSetting").entrySet()) {
                        setting.add(part.getKey(), part.getValue());
                    }
                    device.attributes.add("locateModeSetting", setting);
                    return Json.status(204);
                }
                case "PUT api/device/attributes/jtPhone":
                    if (device.status.equals("offline")) {
                        return Json.status(422);
                    }
                    // fall through: the numbers are stored as by setLingTingPhone
                case "PUT api/device/attributes/setLingTingPhone":
                    device.attributes.addProperty("jtPhoneFrom", form.get("jtPhoneFrom"));
                    device.attributes.addProperty("jtPhoneTo", form.get("jtPhoneTo"));
                    return Json.status(204);
                case "PUT api/device/warning/speedLimit":
                    device.attributes.addProperty("speedLimit", form.get("speed"));
                    return Json.status(204);
                case "PUT api/device/attributes/phoneWarningSetting":
                    device.attributes.addProperty("warningPhoneNO", form.get("phone"));
                    for (Map.Entry<String, String> field : form.entrySet()) {
                        if (field.getKey().startsWith("callWhen")) {
                            device.attributes.addProperty(field.getKey(), Boolean.parseBoolean(field.getValue()));
                        }
                    }
                    return Json.status(204);
                default:
                    return null;
            }
        }
    }

    /** Stores the command; an offline device refuses it (400). The answer names it by its model's description. */
    private MockResponse command(TrackerState.Device device, JsonObject body) {
        if (device.status.equals("offline")) {
            return Json.status(400);
        }
        TrackerState.Command command = new TrackerState.Command();
        command.flowId = state.nextId();
        command.deviceId = device.id;
        command.type = body.get("type").getAsString();
        command.attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
        state.commands.add(command);
        String desc = command.type;
        JsonObject control = Json.parse(device.modelConfig).getAsJsonObject("control");
        for (Map.Entry<String, JsonElement> entry : control.entrySet()) {
            JsonObject info = entry.getValue().getAsJsonObject();
            if (info.has("type") && info.get("type").getAsString().equals(command.type) && sameValues(info, command.attributes)) {
                desc = info.get("desc").getAsString();
                break;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", command.flowId);
        answer.addProperty("deviceId", device.id);
        answer.addProperty("type", command.type);
        answer.addProperty("textChannel", false);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("cmdFlowId", command.flowId);
        attributes.addProperty("desc", desc);
        attributes.addProperty("offline", false);
        attributes.addProperty("cached", false);
        answer.add("attributes", attributes);
        return Json.ok(answer);
    }

    /** Whether the command carries the fixed attribute values of the model's entry (commands may share a type). */
    private static boolean sameValues(JsonObject info, JsonObject sent) {
        if (!info.has("attributes")) {
            return true;
        }
        for (Map.Entry<String, JsonElement> attribute : info.getAsJsonObject("attributes").entrySet()) {
            JsonElement value = attribute.getValue().getAsJsonObject().get("value");
            JsonElement got = sent.get(attribute.getKey());
            if (value != null && (got == null || !(value.getAsJsonPrimitive().isNumber()
                    ? got.getAsDouble() == value.getAsDouble() : got.getAsString().equals(value.getAsString())))) {
                return false;
            }
        }
        return true;
    }
}
