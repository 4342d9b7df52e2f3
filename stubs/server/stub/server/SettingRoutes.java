// Part of the tracker server stand-in (see TrackerServer): the settings' endpoints (the app's latest
// release and its APK file, a user's choice of alarm notifications, the IMEI password change).
package stub.server;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class SettingRoutes implements TrackerServer.Routes {

    private final TrackerState state;

    SettingRoutes(TrackerServer server) {
        this.state = server.state;
    }

    @Override
    public MockResponse answer(Request r) {
        TrackerState.Release release = state.release;
        if (r.is("GET", "api/appVersions")) {
            if (release == null || !release.packageName.equals(r.query("packageName"))) {
                return Json.envelope(404, "没有发布的版本", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("version", release.version);
            data.addProperty("description", release.description);
            data.addProperty("apkDownloadUrl", r.url.newBuilder().host("127.0.0.1").encodedPath("/" + apkPath(release)).query(null).build().toString());
            return Json.envelope(200, "", data);
        }
        if (r.method.equals("GET") && release != null && r.path.equals(apkPath(release))) {
            return file(release, r.header("Range"));
        }
        if (r.is("POST", "api/users/notifications")) {
            TrackerState.User user = state.authenticate(r.header("Authorization"));
            if (user == null) {
                return Json.status(401);
            }
            JsonObject body = Json.parse(r.body);
            if (body.get("userId").getAsInt() != user.id) {
                return Json.status(403);
            }
            return Json.ok(notify(user, body.get("type").getAsString(),
                    body.get("web").getAsBoolean(), body.get("push").getAsBoolean()).toJson());
        }
        if (r.is("PUT", "api/usersmgmt/imei/changePassword")) {
            TrackerState.Device device = state.authenticateDevice(r.header("Authorization"));
            if (device == null || !device.imei.equals(r.form().get("imei"))) {
                return Json.status(401);
            }
            device.password = r.form().get("newPassword");
            return Json.status(204);
        }
        return null;
    }

    /** The user's notification of that alarm type, set to the given channels. */
    private TrackerState.Notification notify(TrackerState.User user, String type, boolean web, boolean push) {
        synchronized (state) {
            for (TrackerState.Notification n : state.notifications) {
                if (n.userId == user.id && n.type.equals(type)) {
                    n.web = web;
                    n.push = push;
                    return n;
                }
            }
            return state.addNotification(user, type, web, push);
        }
    }

    /** The file, or the part of it that a "Range: bytes=a-[b]" header asks for, as a file server sends it. */
    private static MockResponse file(TrackerState.Release release, String range) {
        byte[] content = release.apk;
        MockResponse response = new MockResponse().setHeader("Accept-Ranges", "bytes")
                .setHeader("Content-Type", "application/vnd.android.package-archive");
        if (release.bytesPerSecond > 0) {
            response.throttleBody(release.bytesPerSecond / 10, 100, TimeUnit.MILLISECONDS);
        }
        if (range == null || !range.startsWith("bytes=")) {
            return response.setBody(new Buffer().write(content));
        }
        String[] bounds = range.substring(6).split("-", -1);
        int start = Integer.parseInt(bounds[0]);
        int end = bounds[1].isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(bounds[1]), content.length - 1);
        return response.setResponseCode(206)
                .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + content.length)
                .setBody(new Buffer().write(content, start, end - start + 1));
    }

    private static String apkPath(TrackerState.Release release) {
        return "apk/" + release.packageName + "-" + release.version + ".apk";
    }
}
