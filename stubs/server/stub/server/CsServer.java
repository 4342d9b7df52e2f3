package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the customer-service server of com.dortevo.sdk (RequestApi's base URL), on
 * 127.0.0.1 only. Each call is a POST of JSON to /cs/ plus the call's name. It keeps the company's
 * settings, the visitors, and the rooms with their sessions in memory; ending a session pushes the
 * end message (itp 7) into the room through the chat service's MQTT broker, as the service does.
 * Uploaded files (multipart, part "file") are kept in memory and served back by their name.
 * Answers carry errorCode "0" on success.
 */
public class CsServer implements AutoCloseable {
    /** Calls received: the call's name and its JSON body. */
    public final List<Map.Entry<String, JSONObject>> requests = new CopyOnWriteArrayList<>();
    public String companyName = "Acme Service";
    /** findCompanyConfig's answer; the chat client's app key is its antAppkey. */
    public final JSONObject config = JSON.parseObject("{\"serviceTotal\":1,"
            + "\"topics\":[{\"topicId\":11,\"topicName\":\"After sales\",\"serviceNum\":1}],"
            + "\"visitorConfig\":{\"isShow\":\"0\",\"welcomeWord\":\"Welcome\",\"userName\":\"0\",\"userNameReq\":\"0\","
            + "\"mobile\":\"0\",\"mobileReq\":\"1\",\"email\":\"0\",\"emailReq\":\"1\",\"qq\":\"0\",\"qqReq\":\"1\"},"
            + "\"antAppkey\":\"k1\",\"antAppsecret\":\"s1\",\"antPartner\":\"cp1\"}");
    public final List<String> salutations = new CopyOnWriteArrayList<>(List.of("Hello, how can we help?"));
    public final List<String> hotQuestions = new CopyOnWriteArrayList<>(List.of("Where is my order?"));
    public String guideMsg = "You may ask:";
    public final JSONObject leaveMsgSettings = JSON.parseObject("{\"cue_content\":\"No agent is online\","
            + "\"content_guide\":\"Your message\",\"isShowEmail\":true,\"emailNotNull\":true,\"isShowPhone\":true,"
            + "\"phoneNotNull\":false,\"isShowName\":true,\"nameNotNull\":false}");
    /** Visitors by visitorId: userId, companyCode and what the form sent. */
    public final Map<String, JSONObject> visitors = new ConcurrentHashMap<>();
    /** Rooms by room id: visitorId, topicId, ended, score, transferTopicId, acceptCsName, chats. */
    public final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    public final List<JSONObject> leftMessages = new CopyOnWriteArrayList<>();
    /** Uploaded files by name, served back at url() + "files/" + name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Calls answered with an error, as a failing service would. */
    public final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** Calls whose connection is closed without an answer, as a broken network would. */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();

    private final Queue<Runnable> pushes = new ConcurrentLinkedQueue<>();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();
    private final HttpServer server;
    private final MqttBroker broker;
    private int ids;

    public CsServer(MqttBroker broker) throws IOException {
        this.broker = broker;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cs/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cs/";
    }

    /** The body of the last call of that name, or null. */
    public JSONObject last(String call) {
        JSONObject body = null;
        for (Map.Entry<String, JSONObject> request : requests) {
            if (request.getKey().equals(call)) {
                body = request.getValue();
            }
        }
        return body;
    }

    public List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Map.Entry<String, JSONObject> request : requests) {
            calls.add(request.getKey());
        }
        return calls;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/cs/".length());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        JSONObject in = call.equals("uploadFile") ? upload(exchange.getRequestHeaders().getFirst("Content-Type"), raw)
                : text.isEmpty() || call.startsWith("files/") ? new JSONObject() : JSON.parseObject(text);
        requests.add(Map.entry(call, in));
        if (dropped.contains(call)) {
            exchange.close();
            return;
        }
        byte[] file = call.startsWith("files/") ? files.get(call.substring("files/".length())) : null;
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        JSONObject out = refused.contains(call) ? error("refused") : answer(call, in);
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
        // what the call pushes into rooms follows its answer, as the chat service delivers it later
        Runnable push;
        while ((push = pushes.poll()) != null) {
            pusher.schedule(push, 300, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized JSONObject answer(String call, JSONObject in) {
        switch (call) {
            case "findCompanyInfo":
                return ok().fluentPut("company", new JSONObject().fluentPut("companyName", companyName));
            case "getVisitor":
                return ok().fluentPut("visitorId", visitorOf(in.getLongValue("userId"), in.getString("companyCode")));
            case "saveVisitorInfo": {
                JSONObject visitor = visitors.get(String.valueOf(in.getString("visitorId")));
                if (visitor == null) {
                    return error("unknown visitor");
                }
                for (String key : new String[]{"name", "phone", "email", "qq", "topicId", "topicName"}) {
                    if (in.containsKey(key)) {
                        visitor.put(key, in.get(key));
                    }
                }
                return ok().fluentPut("visitorId", in.getString("visitorId"));
            }
            case "findCompanyConfig":
                return ok().fluentPutAll(config);
            case "findSalutatories": {
                JSONArray list = new JSONArray();
                for (String content : salutations) {
                    list.add(new JSONObject().fluentPut("content", content));
                }
                return ok().fluentPut("salutatories", list);
            }
            case "findHotQuestions": {
                JSONArray list = new JSONArray();
                for (String question : hotQuestions) {
                    list.add(new JSONObject().fluentPut("question", question));
                }
                return ok().fluentPut("questions", list).fluentPut("guideMsg", guideMsg);
            }
            case "getRoomId":
                return roomFor(in.getLongValue("userId"));
            case "findOnlineSession": {
                JSONObject room = liveRoom(in.getString("roomId"));
                if (room == null || !in.getString("visitorId").equals(room.getString("visitorId"))) {
                    return error("no session");
                }
                return ok().fluentPut("session", new JSONObject().fluentPut("acceptCsName", room.getString("acceptCsName")))
                        .fluentPut("chats", room.getJSONArray("chats"));
            }
            case "transferService": {
                JSONObject room = liveRoom(in.getString("seId"));
                if (room == null) {
                    return error("no session");
                }
                room.put("transferTopicId", in.getLong("topicId"));
                return ok();
            }
            case "evaluateSession": {
                JSONObject room = rooms.get(String.valueOf(in.getString("seId")));
                if (room == null) {
                    return error("no session");
                }
                room.put("score", in.getInteger("score"));
                return ok();
            }
            case "endSession": {
                String roomId = in.getString("seId");
                JSONObject room = liveRoom(roomId);
                if (room == null) {
                    return error("no session");
                }
                room.put("ended", true);
                JSONObject end = new JSONObject().fluentPut("itp", 7).fluentPut("wds", "The session has ended")
                        .fluentPut("curcs", 0).fluentPut("sessionId", roomId);
                pushes.add(() -> pushToRoom(roomId, end));
                return ok();
            }
            case "getLeaveMsgInfor":
                return ok().fluentPut("data", leaveMsgSettings);
            case "leaveMessage":
                leftMessages.add(in);
                return ok();
            case "uploadFile":
                return in.containsKey("name") ? ok().fluentPut("fileUrl", url() + "files/" + in.getString("name")) : error("no file");
            default:
                return null;
        }
    }

    /** Keeps the "file" part of a multipart form; what it received is the file's name and size. */
    private synchronized JSONObject upload(String contentType, byte[] raw) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : form.split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (part.contains("name=\"file\"") && start > 0 && name > 0) {
                String fileName = (++ids) + "-" + part.substring(name + 10, part.indexOf('"', name + 10));
                files.put(fileName, part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return new JSONObject().fluentPut("name", fileName).fluentPut("size", files.get(fileName).length);
            }
        }
        return new JSONObject();
    }

    private String visitorOf(long userId, String companyCode) {
        for (Map.Entry<String, JSONObject> visitor : visitors.entrySet()) {
            if (visitor.getValue().getLongValue("userId") == userId) {
                return visitor.getKey();
            }
        }
        String visitorId = "v" + (++ids);
        visitors.put(visitorId, new JSONObject().fluentPut("userId", userId).fluentPut("companyCode", companyCode));
        return visitorId;
    }

    private JSONObject roomFor(long userId) {
        for (Map.Entry<String, JSONObject> visitor : visitors.entrySet()) {
            if (visitor.getValue().getLongValue("userId") == userId) {
                String roomId = "room" + (++ids);
                rooms.put(roomId, new JSONObject().fluentPut("visitorId", visitor.getKey())
                        .fluentPut("topicId", visitor.getValue().get("topicId")).fluentPut("ended", false)
                        .fluentPut("chats", new JSONArray()));
                String name = visitor.getValue().getString("name");
                JSONObject data = new JSONObject().fluentPut("topicId", roomId).fluentPut("visitor",
                        new JSONObject().fluentPut("visitorName", name).fluentPut("visitorCode", visitor.getKey()));
                return ok().fluentPut("data", data.toJSONString());
            }
        }
        return error("unknown user");
    }

    private JSONObject liveRoom(String roomId) {
        JSONObject room = roomId == null ? null : rooms.get(roomId);
        return room == null || room.getBooleanValue("ended") ? null : room;
    }

    /** A message of the service into a room, in the chat service's room message format. */
    public void pushToRoom(String roomId, JSONObject message) {
        String appKey = config.getString("antAppkey");
        JSONArray fields = new JSONArray();
        fields.addAll(List.of(2, 1, 0, 0, "cs" + (++ids), appKey, "cs", roomId, roomId, ids,
                System.currentTimeMillis(), message.toJSONString(), ""));
        JSONArray payload = new JSONArray();
        payload.add(new JSONArray().fluentAdd("1001"));
        payload.add(fields);
        broker.publish(appKey + "/" + roomId, payload.toJSONString());
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("errorCode", "0");
    }

    private static JSONObject error(String result) {
        return new JSONObject().fluentPut("errorCode", "1").fluentPut("result", result);
    }

    @Override
    public void close() {
        pusher.shutdownNow();
        server.stop(0);
    }
}
