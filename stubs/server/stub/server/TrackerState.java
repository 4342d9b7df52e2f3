// Part of the tracker server stand-in (see TrackerServer): what it holds, in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class TrackerState {

    public static class User {
        public int pkid;
        public int id;
        public String phone;
        public String password;
        public String name = "";
        public String age = "";
        public String sex = "男";
        public String email = "";
        public String unionid;

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("pkid", pkid);
            o.addProperty("id", id);
            o.addProperty("phone", phone);
            o.addProperty("plainPassword", password);
            o.addProperty("name", name);
            o.addProperty("age", age);
            o.addProperty("sex", sex);
            o.addProperty("email", email);
            o.addProperty("unionid", unionid);
            return o;
        }
    }

    /** An SMS code sent to a phone, to be sent back with its session id. */
    public static class SmsSession {
        public String phone;
        public String code;
        public long sentAt;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, SmsSession> smsSessions = new LinkedHashMap<>();
    /** WeChat auth codes the WeChat side has handed out, and the union id each stands for. */
    public final Map<String, String> wechatCodes = new LinkedHashMap<>();
    public String captcha;
    private final Random random = new Random();
    private int nextId = 1;

    public synchronized void clear() {
        users.clear();
        smsSessions.clear();
        wechatCodes.clear();
        captcha = null;
        devices.clear();
        groups.clear();
        positions.clear();
        notifications.clear();
        events.clear();
        fences.clear();
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public synchronized User addUser(String phone, String password) {
        User user = new User();
        user.pkid = nextId();
        user.id = nextId();
        user.phone = phone;
        user.password = password;
        users.put(phone, user);
        return user;
    }

    /** The user whose phone and password the Basic header carries, or null. */
    public synchronized User authenticate(String authorization) {
        String[] credentials = basic(authorization);
        if (credentials == null) {
            return null;
        }
        User user = users.get(credentials[0]);
        return user != null && user.password.equals(credentials[1]) ? user : null;
    }

    static String[] basic(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()));
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    public synchronized SmsSession issueSms(String phone) {
        SmsSession session = new SmsSession();
        session.phone = phone;
        session.code = String.format("%04d", random.nextInt(10000));
        session.sentAt = System.currentTimeMillis();
        smsSessions.put(UUID.randomUUID().toString(), session);
        return session;
    }

    /** The last code sent to this phone, as the phone's owner would read it. */
    public synchronized String smsCode(String phone) {
        SmsSession last = lastSms(phone);
        return last == null ? null : last.code;
    }

    synchronized SmsSession lastSms(String phone) {
        SmsSession last = null;
        for (SmsSession s : smsSessions.values()) {
            if (s.phone.equals(phone)) {
                last = s;
            }
        }
        return last;
    }

    synchronized String sessionIdOf(SmsSession session) {
        for (Map.Entry<String, SmsSession> e : smsSessions.entrySet()) {
            if (e.getValue() == session) {
                return e.getKey();
            }
        }
        return null;
    }

    /** True when the session was opened for this phone and the code is the one sent. */
    public synchronized boolean checkSms(String sessionId, String phone, String code) {
        SmsSession s = sessionId == null ? null : smsSessions.get(sessionId);
        return s != null && s.phone.equals(phone) && s.code.equals(code);
    }

    public synchronized String newCaptcha() {
        captcha = String.format("%04d", random.nextInt(10000));
        return captcha;
    }

    // ---- Terminals (TerminalRoutes, LiveFeed) ----

    /** Times on the REST API and the live feed, e.g. 2024-05-01T08:00:00.000+0000. */
    public static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(millis));
    }

    /** Times on the web host (service start and expiry), e.g. 2024-05-01 08:00:00. */
    public static String plain(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * A tracking device: the REST API's Device, its service record on the web host (getDevice,
     * getDevices), and who bound it. Per-user names are the attribute "bind-&lt;user.id&gt;" =
     * "name,nickname,headerId", as the app writes and reads them.
     */
    public static class Device {
        public int id;
        public String imei;
        /** The device's own password, for IMEI sign-in (Basic imei:password). */
        public String password = "123456";
        /** "offline", "stay" or "travel". */
        public String status = "offline";
        public String lastUpdate = iso(System.currentTimeMillis());
        /** speedLimit, jtPhoneFrom, offlineTimestamp, stayTimestamp, bind-&lt;userId&gt;... */
        public final JsonObject attributes = new JsonObject();
        /** The ids (User.id) of the users who bound it. */
        public final Set<Integer> users = new LinkedHashSet<>();
        // The service record on the web host.
        public String sim = "";
        public boolean serviceStatus = true;
        public long serviceTime = 365L * 24 * 3600 * 1000;
        public String startTime = plain(System.currentTimeMillis());
        public String expireTime = plain(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        public int yearFee = 100;
        public int foreverFee = 300;
        /** The model's name (the app's protocol key) and its config (JSON text; "control" lists the commands). */
        public String model = "GT06";
        public String modelConfig = "{\"control\":{}}";
        /** The merchant: id, username, charger, phone, address. */
        public final JsonObject serviceProvider = new JsonObject();

        public Device() {
            serviceProvider.addProperty("id", "sp1");
            serviceProvider.addProperty("username", "Tracker Shop");
            serviceProvider.addProperty("charger", "Li");
            serviceProvider.addProperty("phone", "02700000000");
            serviceProvider.addProperty("address", "1 Example Road");
        }

        /** Names it for the user as the bind screen does: "name,nickname,headerId". */
        public Device bind(User user, String name, String nickname, int headerId) {
            users.add(user.id);
            attributes.addProperty("bind-" + user.id, name + "," + nickname + "," + headerId);
            return this;
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("uniqueId", imei);
            o.addProperty("status", status);
            o.addProperty("lastUpdate", lastUpdate);
            o.add("attributes", attributes.deepCopy());
            return o;
        }

        /** The web host's DeviceRecord. */
        public JsonObject record() {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("imei", imei);
            o.addProperty("sim", sim);
            o.addProperty("serviceTime", serviceTime);
            o.addProperty("serviceStatus", serviceStatus);
            o.addProperty("startTime", startTime);
            o.addProperty("expireTime", expireTime);
            o.addProperty("serviceProviderId", serviceProvider.get("id").getAsString());
            o.add("serviceProvider", serviceProvider.deepCopy());
            JsonObject fee = new JsonObject();
            fee.addProperty("cost", yearFee);
            o.add("feeYear", fee);
            fee = new JsonObject();
            fee.addProperty("cost", foreverFee);
            o.add("feeForever", fee);
            JsonObject m = new JsonObject();
            m.addProperty("name", model);
            m.addProperty("config", modelConfig);
            o.add("model", m);
            return o;
        }
    }

    /** A user's group of devices. */
    public static class Group {
        public int id;
        public int userId;
        public String name;
        public final List<Integer> deviceIds = new ArrayList<>();

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            JsonObject attributes = new JsonObject();
            StringBuilder ids = new StringBuilder();
            for (int deviceId : deviceIds) {
                ids.append(ids.length() == 0 ? "" : ",").append(deviceId);
            }
            attributes.addProperty("deviceids", ids.toString());
            o.add("attributes", attributes);
            return o;
        }
    }

    /** How a user is told of one alarm type (api/users/notifications). */
    public static class Notification {
        public int id;
        public int userId;
        public String type;
        public boolean web;
        public boolean push;

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("type", type);
            o.addProperty("userId", userId);
            o.addProperty("web", web);
            o.addProperty("mail", false);
            o.addProperty("sms", false);
            o.addProperty("push", push);
            o.add("attributes", new JsonObject());
            return o;
        }
    }

    public final Map<Integer, Device> devices = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    /** Every position reported (Position JSON, WGS84, speed in knots), oldest first. */
    public final List<JsonObject> positions = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    /** Every event raised (Event JSON), oldest first. */
    public final List<JsonObject> events = new ArrayList<>();

    public synchronized Device addDevice(String imei) {
        Device device = new Device();
        device.id = nextId();
        device.imei = imei;
        devices.put(device.id, device);
        return device;
    }

    public synchronized Group addGroup(User user, String name) {
        Group group = new Group();
        group.id = nextId();
        group.userId = user.id;
        group.name = name;
        groups.put(group.id, group);
        return group;
    }

    /** Puts the device in the group, out of the user's other groups (null: the default group). */
    public synchronized void moveToGroup(User user, Device device, Group group) {
        for (Group g : groups.values()) {
            if (g.userId == user.id) {
                g.deviceIds.remove((Integer) device.id);
            }
        }
        if (group != null) {
            group.deviceIds.add(device.id);
        }
    }

    public synchronized Notification addNotification(User user, String type, boolean web, boolean push) {
        Notification n = new Notification();
        n.id = nextId();
        n.userId = user.id;
        n.type = type;
        n.web = web;
        n.push = push;
        notifications.add(n);
        return n;
    }

    /**
     * The device reports a valid fix now (WGS84, speed in knots): the position is kept, and the
     * device travels while its speed is above 0, else stays. Returns the Position JSON.
     */
    public synchronized JsonObject report(int deviceId, double latitude, double longitude, double speed) {
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId());
        p.addProperty("deviceId", deviceId);
        p.addProperty("protocol", "gt06");
        p.addProperty("serverTime", iso(now));
        p.addProperty("deviceTime", iso(now));
        p.addProperty("fixTime", iso(now));
        p.addProperty("outdated", false);
        p.addProperty("valid", true);
        p.addProperty("latitude", latitude);
        p.addProperty("longitude", longitude);
        p.addProperty("altitude", 0);
        p.addProperty("speed", speed);
        p.addProperty("course", 0);
        p.addProperty("accuracy", 0);
        p.add("attributes", new JsonObject());
        positions.add(p);
        Device device = devices.get(deviceId);
        device.lastUpdate = iso(now);
        if (speed > 0) {
            device.status = "travel";
        } else if (!"stay".equals(device.status)) {
            device.status = "stay";
            device.attributes.addProperty("stayTimestamp", iso(now));
        }
        return p;
    }

    public synchronized JsonObject lastPosition(int deviceId) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i).get("deviceId").getAsInt() == deviceId) {
                return positions.get(i);
            }
        }
        return null;
    }

    /** Raises an event of the type (e.g. "deviceOverspeed") at the device's last position; returns the Event JSON. */
    public synchronized JsonObject raise(int deviceId, String type) {
        JsonObject position = lastPosition(deviceId);
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId());
        e.addProperty("type", type);
        e.addProperty("deviceId", deviceId);
        e.addProperty("positionId", position.get("id").getAsInt());
        e.addProperty("serverTime", iso(System.currentTimeMillis()));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("speed", position.get("speed").getAsDouble());
        attributes.add("position", position.deepCopy());
        e.add("attributes", attributes);
        events.add(e);
        return e;
    }

    public synchronized Device deviceByImei(String imei) {
        for (Device device : devices.values()) {
            if (device.imei.equals(imei)) {
                return device;
            }
        }
        return null;
    }

    /** The device whose IMEI and password the Basic header carries (IMEI sign-in), or null. */
    public synchronized Device authenticateDevice(String authorization) {
        String[] credentials = basic(authorization);
        Device device = credentials == null ? null : deviceByImei(credentials[0]);
        return device != null && device.password.equals(credentials[1]) ? device : null;
    }

    /** The devices the caller sees: a user's bound devices, or the signed-in device; null if neither signs in. */
    public synchronized List<Device> devicesOf(String authorization) {
        List<Device> seen = new ArrayList<>();
        User user = authenticate(authorization);
        if (user != null) {
            for (Device device : devices.values()) {
                if (device.users.contains(user.id)) {
                    seen.add(device);
                }
            }
            return seen;
        }
        Device device = authenticateDevice(authorization);
        if (device == null) {
            return null;
        }
        seen.add(device);
        return seen;
    }

    // ---- Messages (MessageRoutes) ----

    /** A geofence (Geofence JSON) and the devices linked to it. */
    public static class Fence {
        public int id;
        public String name;
        /** "CIRCLE (lat lng, radius)", WGS84, radius in metres. */
        public String area;
        public final JsonObject attributes = new JsonObject();
        public final Set<Integer> deviceIds = new LinkedHashSet<>();

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("area", area);
            o.add("attributes", attributes.deepCopy());
            return o;
        }
    }

    public final Map<Integer, Fence> fences = new LinkedHashMap<>();

    public synchronized Fence addFence(Device device, String name, String area) {
        Fence fence = new Fence();
        fence.id = nextId();
        fence.name = name;
        fence.area = area;
        fence.deviceIds.add(device.id);
        fences.put(fence.id, fence);
        return fence;
    }

    /** Raises "geofenceEnter" or "geofenceExit" for the fence at the device's last position. */
    public synchronized JsonObject raise(int deviceId, String type, Fence fence) {
        JsonObject e = raise(deviceId, type);
        e.addProperty("geofenceId", fence.id);
        e.getAsJsonObject("attributes").addProperty("geofenceName", fence.name);
        return e;
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
