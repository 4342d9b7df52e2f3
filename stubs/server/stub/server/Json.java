// Part of the tracker server stand-in (see TrackerServer): reply helpers.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

public class Json {
    public static final Gson GSON = new Gson();

    public static MockResponse ok(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    /** The {"code","msg","data"} envelope of the account and management APIs. */
    public static MockResponse envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return ok(o);
    }

    public static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    public static JsonObject parse(String body) {
        return GSON.fromJson(body, JsonObject.class);
    }
}
