// Part of the tracker server stand-in (see TrackerServer): one request as the handlers read it.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class Request {
    public final String method;
    /** The path without the query, with no leading slash, e.g. "api/devices". */
    public final String path;
    public final HttpUrl url;
    public final String body;
    public final RecordedRequest recorded;

    Request(RecordedRequest recorded) {
        this.recorded = recorded;
        this.method = recorded.getMethod();
        this.url = recorded.getRequestUrl();
        this.path = url.encodedPath().substring(1);
        this.body = recorded.getBody().readUtf8();
    }

    public String header(String name) {
        return recorded.getHeader(name);
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    /** The fields of a form-encoded body. */
    public Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key), decode(value));
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }
}
