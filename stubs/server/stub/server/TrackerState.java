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
        public double latitude;
        public double longitude;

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
            o.addProperty("latitude", latitude);
            o.addProperty("longitude", longitude);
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
        release = null;
        devices.clear();
        groups.clear();
        positions.clear();
        notifications.clear();
        events.clear();
        commands.clear();
        orders.clear();
        shares.clear();
        fences.clear();
        districts.clear();
        cells.clear();
        wifis.clear();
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

    // ---- Commands, recharges and shares (CommandRoutes, ServiceRoutes) ----

    /** A command sent to a device: stored and acknowledged; a test reports its result on the live feed. */
    public static class Command {
        public int flowId;
        public int deviceId;
        public String type;
        public JsonObject attributes;
    }

    /** A recharge order: pre-paid (no trade yet), placed (tradeNo set, unpaid), then paid by a test's own call. */
    public static class Order {
        public String outTradeNo;
        public String imei;
        /** "year", "forever" or "phoneCall-N". */
        public String ctype;
        public double amount;
        public String orderInfo;
        public String tradeNo;
        public String tradeStatus;
        public boolean chongZhiStatus;
        public String buyerLogonId;
        public String time = plain(System.currentTimeMillis());

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("outTradeNo", outTradeNo);
            o.addProperty("ctype", ctype);
            o.addProperty("body", ctype);
            o.addProperty("totalAmount", amount);
            o.addProperty("tradeNo", tradeNo);
            o.addProperty("tradeStatus", tradeStatus);
            o.addProperty("chongZhiStatus", chongZhiStatus);
            o.addProperty("buyerLogonId", buyerLogonId);
            o.addProperty("chongZhiTime", time);
            return o;
        }
    }

    /** A link that shows a device's location for some hours. */
    public static class Share {
        public String imei;
        public int duration;
        public String url;
    }

    public final List<Command> commands = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    /** The price of one alarm phone call (feeCallPerCount). */
    public double feePerCall = 0.5;

    public synchronized Order order(String outTradeNo) {
        for (Order order : orders) {
            if (order.outTradeNo.equals(outTradeNo)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The buyer pays the placed order (a test's own call): the payment SDK stand-in will answer it
     * paid, the order is recorded paid and the device's service is renewed by its charge type.
     */
    public synchronized Order payOrder(String outTradeNo, String buyer) {
        Order order = order(outTradeNo);
        com.alipay.sdk.app.PayTask.markPaid(order.orderInfo);
        order.tradeStatus = "TRADE_SUCCESS";
        order.chongZhiStatus = true;
        order.buyerLogonId = buyer;
        Device device = deviceByImei(order.imei);
        if (order.ctype.startsWith("phoneCall-")) {
            int given = device.attributes.has("warningPhoneCallGivedCount") ? device.attributes.get("warningPhoneCallGivedCount").getAsInt() : 0;
            device.attributes.addProperty("warningPhoneCallGivedCount", given + Integer.parseInt(order.ctype.substring(10)));
        } else {
            try {
                java.util.Calendar expiry = java.util.Calendar.getInstance();
                expiry.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(device.expireTime));
                expiry.add(java.util.Calendar.YEAR, order.ctype.equals("year") ? 1 : 3);
                device.expireTime = plain(expiry.getTimeInMillis());
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return order;
    }

    /** The device reports the result of a command on the live feed: a position carrying cmdFlowId and cmdResult. */
    public synchronized JsonObject commandResult(int flowId, boolean ok) {
        for (Command command : commands) {
            if (command.flowId == flowId) {
                JsonObject last = lastPosition(command.deviceId);
                JsonObject p = report(command.deviceId, last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(), last.get("speed").getAsDouble());
                p.getAsJsonObject("attributes").addProperty("cmdFlowId", flowId);
                p.getAsJsonObject("attributes").addProperty("cmdResult", ok);
                return p;
            }
        }
        return null;
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    // ---- Map screens (MapRoutes): history, fences, districts, cell/Wi-Fi locating ----

    /**
     * A position the device recorded at the given time, for its history (api/positions): a valid
     * fix (WGS84, speed in knots) with the distance travelled so far (attributes.totalDistance, in
     * metres) counted on from its last valid position. Its live state is left as it is.
     */
    public synchronized JsonObject record(int deviceId, long millis, double latitude, double longitude, double speed) {
        JsonObject p = recorded(deviceId, millis, latitude, longitude, speed, true);
        JsonObject last = lastRecorded(deviceId);
        double total = 0;
        if (last != null) {
            total = last.getAsJsonObject("attributes").get("totalDistance").getAsDouble()
                    + metres(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(), latitude, longitude);
        }
        p.getAsJsonObject("attributes").addProperty("totalDistance", total);
        positions.add(p);
        return p;
    }

    /** A position without a fix at the given time: the device only saw the cell tower 460/0/lac/cid. */
    public synchronized JsonObject recordCell(int deviceId, long millis, int lac, int cid) {
        JsonObject p = recorded(deviceId, millis, 0, 0, 0, false);
        JsonObject last = lastRecorded(deviceId);
        p.getAsJsonObject("attributes").addProperty("totalDistance",
                last == null ? 0 : last.getAsJsonObject("attributes").get("totalDistance").getAsDouble());
        JsonObject tower = new JsonObject();
        tower.addProperty("mobileCountryCode", 460);
        tower.addProperty("mobileNetworkCode", 0);
        tower.addProperty("locationAreaCode", lac);
        tower.addProperty("cellId", cid);
        tower.addProperty("signalStrength", 20);
        JsonArray towers = new JsonArray();
        towers.add(tower);
        JsonObject network = new JsonObject();
        network.addProperty("radioType", "gsm");
        network.add("cellTowers", towers);
        p.add("network", network);
        positions.add(p);
        return p;
    }

    private JsonObject recorded(int deviceId, long millis, double latitude, double longitude, double speed, boolean valid) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId());
        p.addProperty("deviceId", deviceId);
        p.addProperty("protocol", "gt06");
        p.addProperty("serverTime", iso(millis));
        p.addProperty("deviceTime", iso(millis));
        p.addProperty("fixTime", iso(millis));
        p.addProperty("outdated", false);
        p.addProperty("valid", valid);
        p.addProperty("latitude", latitude);
        p.addProperty("longitude", longitude);
        p.addProperty("altitude", 0);
        p.addProperty("speed", speed);
        p.addProperty("course", 0);
        p.addProperty("accuracy", 0);
        p.add("attributes", new JsonObject());
        return p;
    }

    private JsonObject lastRecorded(int deviceId) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            JsonObject p = positions.get(i);
            if (p.get("deviceId").getAsInt() == deviceId && p.get("valid").getAsBoolean() && p.getAsJsonObject("attributes").has("totalDistance")) {
                return p;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A geofence: a circle "CIRCLE (lat lng, radius)" (WGS84, metres) with attributes.tabNum, or a
     * district's outline "POLYGON((lat lng,lat lng,...))" with attributes fencetype "district",
     * adcode and center "lat,lng". deviceIds: the devices it is bound to.
     */
    public static class Fence {
        public int id;
        public String name;
        public String area;
        public JsonObject attributes = new JsonObject();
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

    /** An administrative district the server knows: its code, name and outline of [lat, lng] points. */
    public static class District {
        public String adcode;
        public String name;
        public final List<double[]> outline = new ArrayList<>();
    }

    public final Map<Integer, Fence> fences = new LinkedHashMap<>();
    public final Map<String, District> districts = new LinkedHashMap<>();
    /** Cell towers ("mcc,mnc,lac,cid") and Wi-Fi access points (MAC) the locating service knows, each at a GCJ02 [lat, lng]. */
    public final Map<String, double[]> cells = new LinkedHashMap<>();
    public final Map<String, double[]> wifis = new LinkedHashMap<>();

    public synchronized Fence addFence(String name, String area, int tabNum) {
        Fence fence = new Fence();
        fence.id = nextId();
        fence.name = name;
        fence.area = area;
        fence.attributes.addProperty("tabNum", tabNum);
        fences.put(fence.id, fence);
        return fence;
    }

    /** A circular fence of the device, as the fence screen saves it: centre in WGS84, radius in metres. */
    public synchronized Fence addFence(Device device, String name, double latitude, double longitude, int radius, int tabNum) {
        Fence fence = addFence(name, "CIRCLE (" + latitude + " " + longitude + ", " + radius + ")", tabNum);
        fence.deviceIds.add(device.id);
        return fence;
    }

    public synchronized List<Fence> fencesOf(int deviceId) {
        List<Fence> list = new ArrayList<>();
        for (Fence fence : fences.values()) {
            if (fence.deviceIds.contains(deviceId)) {
                list.add(fence);
            }
        }
        return list;
    }

    public synchronized District addDistrict(String adcode, String name, List<double[]> outline) {
        District district = new District();
        district.adcode = adcode;
        district.name = name;
        district.outline.addAll(outline);
        districts.put(adcode, district);
        return district;
    }

    /**
     * Binds the district's fence to the device in place of its earlier district fence; null when
     * the district is unknown. The fence's centre is the mean of the outline's points.
     */
    public synchronized Fence bindDistrict(Device device, String adcode) {
        District district = districts.get(adcode);
        if (district == null) {
            return null;
        }
        for (Fence fence : fencesOf(device.id)) {
            if (fence.attributes.has("fencetype")) {
                fence.deviceIds.remove(device.id);
            }
        }
        StringBuilder area = new StringBuilder("POLYGON((");
        double lat = 0;
        double lng = 0;
        for (double[] point : district.outline) {
            area.append(area.length() > 9 ? "," : "").append(point[0]).append(' ').append(point[1]);
            lat += point[0] / district.outline.size();
            lng += point[1] / district.outline.size();
        }
        Fence fence = addFence(district.name, area.append("))").toString(), 0);
        fence.attributes = new JsonObject();
        fence.attributes.addProperty("fencetype", "district");
        fence.attributes.addProperty("adcode", adcode);
        fence.attributes.addProperty("center", lat + "," + lng);
        fence.deviceIds.add(device.id);
        return fence;
    }

    /** A cell tower of China Mobile (460/0) that the locating service knows, at a GCJ02 point. */
    public synchronized void addCell(int lac, int cid, double latitude, double longitude) {
        cells.put("460,0," + lac + "," + cid, new double[]{latitude, longitude});
    }

    public synchronized void addWifi(String mac, double latitude, double longitude) {
        wifis.put(mac, new double[]{latitude, longitude});
    }

    // ---- Settings (SettingRoutes) ----

    /** A published release of the app: api/appVersions names it, and its APK file is served. */
    public static class Release {
        public String packageName;
        public String version;
        public String description = "";
        public byte[] apk;
        /** How fast the APK file is sent; 0 for as fast as it goes. */
        public int bytesPerSecond;
    }

    /** The app's latest release, or null while none is published. */
    public Release release;

    public synchronized Release publish(String packageName, String version, String description, byte[] apk) {
        release = new Release();
        release.packageName = packageName;
        release.version = version;
        release.description = description;
        release.apk = apk;
        return release;
    }

    // ---- Messages (MessageRoutes) ----

    /** A fence linked to the device, as a fence event names it: "CIRCLE (lat lng, radius)", WGS84, metres. */
    public synchronized Fence addFence(Device device, String name, String area) {
        Fence fence = addFence(name, area, 0);
        fence.deviceIds.add(device.id);
        return fence;
    }

    /** Raises "geofenceEnter" or "geofenceExit" for the fence at the device's last position. */
    public synchronized JsonObject raise(int deviceId, String type, Fence fence) {
        JsonObject e = raise(deviceId, type);
        e.addProperty("geofenceId", fence.id);
        e.getAsJsonObject("attributes").addProperty("geofenceName", fence.name);
        return e;
    }
}
