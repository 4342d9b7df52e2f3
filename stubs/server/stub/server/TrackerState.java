// Part of the tracker server stand-in (see TrackerServer): what it holds, in memory.
package stub.server;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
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
        release = null;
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
}
