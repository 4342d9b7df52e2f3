// Part of the tracker server stand-in (see TrackerServer): the live socket (api/socket). The app
// opens it with a websocket upgrade and sends its heartbeat "h", which is answered with "h". What
// the tracker sends live (positions, events, device changes) a test sends through positions(),
// events() or devices(), to the sockets opened since the last reset.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class LiveFeed {

    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile int generation;

    /** The answer to the app's upgrade request. */
    MockResponse upgrade() {
        final int opened = generation;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (opened == generation) {
                    sockets.add(socket);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (sockets.contains(socket)) {
                    received.add(text);
                    if (text.equals("h")) {
                        socket.send("h");
                    }
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        });
    }

    /** Sockets of the app open now (opened since the last reset). */
    public int open() {
        return sockets.size();
    }

    /** The texts the app sent on those sockets, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public void send(String text) {
        for (WebSocket socket : sockets) {
            socket.send(text);
        }
    }

    /** {"positions":[...]} with the given Position JSON (see TrackerState.report). */
    public void positions(JsonObject... positions) {
        send(frame("positions", Arrays.asList(positions)));
    }

    /** {"events":[...]} with the given Event JSON (see TrackerState.raise). */
    public void events(JsonObject... events) {
        send(frame("events", Arrays.asList(events)));
    }

    public void devices(TrackerState.Device... devices) {
        List<JsonObject> items = new ArrayList<>();
        for (TrackerState.Device device : devices) {
            items.add(device.toJson());
        }
        send(frame("devices", items));
    }

    private static String frame(String key, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        JsonArray array = TrackerState.toArray(items);
        o.add(key, array);
        return Json.GSON.toJson(o);
    }

    /** Forgets the sockets opened so far (an earlier test's app may still hold them) and what they sent. */
    void reset() {
        generation++;
        sockets.clear();
        received.clear();
    }
}
