// Stand-in for the tracker's servers (the account API, the REST API with its live socket, and the
// management web API), which are outside services. It is a small HTTP server on 127.0.0.1 that
// keeps users, terminals and the rest in memory (TrackerState) and answers from what it was sent
// and what it holds. Devices are not commanded: commands are stored and acknowledged. One server
// serves every base URL of the app: get() starts it once per JVM and points the app's URL settings
// (system properties tracker.*.url) at it.
package stub.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class TrackerServer {

    /** One area's endpoints: answers a request it knows, or returns null. */
    public interface Routes {
        MockResponse answer(Request request) throws Exception;
    }

    private static TrackerServer instance;

    public final TrackerState state = new TrackerState();
    /** The live socket: what the app sent on it, and frames to send (positions, events, devices). */
    public final LiveFeed feed = new LiveFeed();
    private final MockWebServer web = new MockWebServer();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<Routes> routes = new ArrayList<>();

    public static synchronized TrackerServer get() {
        if (instance == null) {
            instance = new TrackerServer();
        }
        return instance;
    }

    private TrackerServer() {
        routes.add(new AccountRoutes(this));
        routes.add(new TerminalRoutes(this));
        routes.add(new CommandRoutes(this));
        routes.add(new ServiceRoutes(this));
        routes.add(new MapRoutes(this));
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                requests.add(request);
                try {
                    for (Routes area : routes) {
                        MockResponse response = area.answer(request);
                        if (response != null) {
                            return response;
                        }
                    }
                    return new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        try {
            web.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String base = "http://127.0.0.1:" + web.getPort() + "/";
        System.setProperty("tracker.account.url", base);
        System.setProperty("tracker.api.url", base);
        System.setProperty("tracker.web.url", base);
        System.setProperty("tracker.locate.url", base);
        System.setProperty("tracker.socket.url", "ws://127.0.0.1:" + web.getPort() + "/api/socket");
    }

    public void addRoutes(Routes area) {
        routes.add(0, area);
    }

    /** Forgets all data and every request seen, for the next test. */
    public void reset() {
        state.clear();
        requests.clear();
        feed.reset();
    }

    public List<Request> requests() {
        return requests;
    }

    /** The last request whose method and path (without the query) match, or null. */
    public Request last(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.method.equals(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }
}
