package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat service's HTTP API (the client's ApiModule base URL), on 127.0.0.1 only.
 * It issues tokens, hands out the MQTT broker's address and account, and lists the rooms it holds
 * for a user; answers use the service's envelope {"errorCode":0,"errorMsg":"","data":...}.
 */
public class ChatServer implements AutoCloseable {
    /** Requests seen, as "path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Users the service refuses to sign in. */
    public final Set<String> disabledUsers = ConcurrentHashMap.newKeySet();
    /** Rooms each user is in, as roomId to room name. */
    public final Map<String, Map<String, String>> rooms = new ConcurrentHashMap<>();
    /** Tokens issued, by user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The user, blacklist, room, group, notice, time and file calls, and what they hold. */
    public final ChatRoutes routes = new ChatRoutes(this);

    public static final String MQTT_USER = "chat-client";
    public static final String MQTT_PASSWORD = "chat-secret";

    private final HttpServer server;
    private final int brokerPort;
    private int issued;

    public ChatServer(int brokerPort) throws IOException {
        this.brokerPort = brokerPort;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/antapi/", this::handle);
        server.start();
    }

    /** Base URL for ApiModule.setAPI. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/antapi/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring("/antapi/".length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> params = params(query);
        String answer = routes.answer(path, params, exchange.getRequestHeaders().getFirst("Content-Type"),
                exchange.getRequestBody().readAllBytes());
        if (answer == null) switch (path) {
            case "user/token":
                answer = token(params.get("userId"));
                break;
            case "mqtt/config":
                answer = ok("{\"host\":\"127.0.0.1\",\"port\":" + brokerPort + ",\"clientId\":\"android-\",\"userName\":\""
                        + MQTT_USER + "\",\"password\":\"" + MQTT_PASSWORD + "\",\"topicIds\":[\"" + params.get("type") + "\"]}");
                break;
            case "room/individ":
            case "room/user":
                answer = ok(roomList(params.get("userId")));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String token(String userId) {
        if (userId == null || userId.isEmpty()) {
            return error(1001, "userId is required");
        }
        if (disabledUsers.contains(userId)) {
            return error(1003, "user is disabled");
        }
        String token = "t" + (++issued) + userId;
        tokens.put(userId, token);
        return ok("\"" + token + "\"");
    }

    private String roomList(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> room : rooms.getOrDefault(userId, new HashMap<>()).entrySet()) {
            list.add("{\"roomId\":\"" + room.getKey() + "\",\"roomName\":\"" + room.getValue() + "\",\"receiveType\":0}");
        }
        return "[" + String.join(",", list) + "]";
    }

    private static String ok(String data) {
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private static String error(int code, String message) {
        return "{\"errorCode\":" + code + ",\"errorMsg\":\"" + message + "\",\"data\":null}";
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
