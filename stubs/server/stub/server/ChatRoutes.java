package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the chat service stand-in (see ChatServer): the user, blacklist, room, group, notice,
 * server-time and file calls. It keeps what it is sent and answers from what it holds, in the
 * service's envelope. Uploads land under antapi/file/ (point ApiModule.FILE_MD5 and UPLOAD there).
 */
public class ChatRoutes {
    private static final Gson GSON = new Gson();

    /** Added to this machine's clock when the server time is asked. */
    public volatile long clockOffset;
    public final Map<String, Integer> appStatus = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> deviceTokens = new ConcurrentHashMap<>();
    public final Map<String, Integer> receiveTypes = new ConcurrentHashMap<>();
    public final Set<String> signedOut = ConcurrentHashMap.newKeySet();
    /** Blacklisted user ids, by the user who listed them. */
    public final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** Room members (user id to name), by room id; room names are in ChatServer.rooms. */
    public final Map<String, Map<String, String>> roomMembers = new ConcurrentHashMap<>();
    public final Map<String, String> roomNames = new ConcurrentHashMap<>();
    /** Groups as the service answers them (LYTGroupInfo) with the state group/set gave, and their member ids, by group id. */
    public final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    public final Map<String, List<String>> groupMembers = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> notifications = new ConcurrentHashMap<>();
    /** Uploaded files by URL, and their URLs by MD5. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> fileUrls = new ConcurrentHashMap<>();

    private final ChatServer server;
    private final AtomicInteger ids = new AtomicInteger();

    ChatRoutes(ChatServer server) {
        this.server = server;
    }

    /** The answer for a path this class serves, or null. */
    String answer(String path, Map<String, String> params, String contentType, byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject body = text.startsWith("{") ? GSON.fromJson(text, JsonObject.class) : new JsonObject();
        switch (path) {
            case "system/time":
                return ok("{\"systemCurrentTime\":" + (System.currentTimeMillis() + clockOffset) + "}");
            case "user/appStatus":
                appStatus.put(str(body, "userId"), body.get("isBackground").getAsInt());
                return ok("{}");
            case "user/deviceToken":
                deviceTokens.put(str(body, "userId"), body);
                return ok("{}");
            case "user/receiveType":
                receiveTypes.put(str(body, "userId"), body.get("receiveType").getAsInt());
                return ok("{}");
            case "user/exit":
                signedOut.add(params.get("userId"));
                server.tokens.remove(params.get("userId"));
                return ok("{}");
            case "blacklist/add":
                blacklists.computeIfAbsent(str(body, "userId"), k -> ConcurrentHashMap.newKeySet()).add(str(body, "targetId"));
                return ok("{}");
            case "blacklist/delete":
                blacklists.getOrDefault(str(body, "userId"), ConcurrentHashMap.newKeySet()).remove(str(body, "targetId"));
                return ok("{}");
            case "blacklist":
                JsonArray listed = new JsonArray();
                for (String id : blacklists.getOrDefault(params.get("userId"), ConcurrentHashMap.newKeySet())) {
                    listed.add(object("userId", id));
                }
                return ok(listed.toString());
            case "room/create":
                String roomId = "r" + ids.incrementAndGet();
                roomNames.put(roomId, str(body, "roomName"));
                roomMembers.put(roomId, new ConcurrentHashMap<>());
                return ok(GSON.toJson(roomId));
            case "room/delete":
                roomNames.remove(params.get("roomId"));
                roomMembers.remove(params.get("roomId"));
                for (Map<String, String> rooms : server.rooms.values()) {
                    rooms.remove(params.get("roomId"));
                }
                return ok("{}");
            case "room/members/add":
            case "room/members/delete":
                return roomMembers(path.endsWith("add"), str(body, "roomId"), body.getAsJsonArray("members"));
            case "room/join":
                JsonArray joining = new JsonArray();
                joining.add(object("userId", str(body, "userId")));
                return roomMembers(true, str(body, "roomId"), joining);
            case "room/update":
                if (!roomNames.containsKey(str(body, "roomId"))) {
                    return error(4004, "no such room");
                }
                roomNames.put(str(body, "roomId"), str(body, "roomName"));
                return ok("{}");
            case "room/members":
                JsonArray members = new JsonArray();
                for (Map.Entry<String, String> member : roomMembers.getOrDefault(params.get("roomId"), new LinkedHashMap<>()).entrySet()) {
                    JsonObject o = object("userId", member.getKey());
                    o.addProperty("userName", member.getValue());
                    members.add(o);
                }
                return members.toString();
            case "room/member":
                String memberName = roomMembers.getOrDefault(params.get("roomId"), new LinkedHashMap<>()).get(params.get("userId"));
                if (memberName == null) {
                    return error(4004, "no such member");
                }
                JsonObject member = object("userId", params.get("userId"));
                member.addProperty("roomId", params.get("roomId"));
                member.addProperty("userName", memberName);
                return ok(member.toString());
            case "room/member/update":
                Map<String, String> room = roomMembers.get(str(body, "roomId"));
                if (room == null || !room.containsKey(str(body, "userId"))) {
                    return error(4004, "no such member");
                }
                room.put(str(body, "userId"), str(body, "userName"));
                return ok("{}");
            case "room/join/handle":
                JsonArray admitted = new JsonArray();
                admitted.add(body);
                return roomMembers(true, str(body, "roomId"), admitted);
            case "room/info":
                if (!roomNames.containsKey(params.get("roomId"))) {
                    return error(4004, "no such room");
                }
                JsonObject roomInfo = object("roomId", params.get("roomId"));
                roomInfo.addProperty("roomName", roomNames.get(params.get("roomId")));
                return ok(roomInfo.toString());
            case "group/create":
                return createGroup(body);
            case "group/dissolve":
                groups.remove(params.get("groupId"));
                groupMembers.remove(params.get("groupId"));
                return ok("{}");
            case "group/update":
                return updateGroup(body);
            case "group/exit":
                groupMembers.getOrDefault(str(body, "groupId"), new ArrayList<>()).remove(str(body, "userId"));
                return ok("{}");
            case "group/owner":
                JsonObject group = groups.get(str(body, "groupId"));
                if (group == null) {
                    return error(5005, "no such group");
                }
                group.addProperty("groupOwnerId", str(body, "newOwnerId"));
                return ok("{}");
            case "group/set":
                JsonObject setGroup = groups.get(str(body, "groupId"));
                if (setGroup == null) {
                    return error(5005, "no such group");
                }
                setGroup.add("state", body.get("state"));
                return ok("{}");
            case "group/user":
                JsonArray mine = new JsonArray();
                for (Map.Entry<String, List<String>> entry : groupMembers.entrySet()) {
                    if (entry.getValue().contains(params.get("userId"))) {
                        mine.add(groups.get(entry.getKey()));
                    }
                }
                return ok(mine.toString());
            case "notification/add":
                String notificationId = "n" + ids.incrementAndGet();
                body.addProperty("notificationId", notificationId);
                notifications.put(notificationId, body);
                JsonObject info = object("notificationId", notificationId);
                info.add("attach", body.get("attach"));
                return ok(info.toString());
            case "notification/delete":
                return notifications.remove(params.get("notificationId")) == null ? error(5006, "no such notice") : ok("{}");
            case "notification/state":
                JsonObject notice = notifications.get(str(body, "notificationId"));
                if (notice == null) {
                    return error(5006, "no such notice");
                }
                notice.add("readState", body.get("readState"));
                return ok("{}");
            case "file/file":
                return ok(GSON.toJson(fileUrls.get(params.get("md5"))));
            case "file/upload":
                return upload(contentType, raw);
            default:
                return null;
        }
    }

    private String roomMembers(boolean add, String roomId, JsonArray members) {
        Map<String, String> held = roomMembers.get(roomId);
        if (held == null) {
            return error(4004, "no such room");
        }
        for (JsonElement element : members) {
            String userId = str(element.getAsJsonObject(), "userId");
            if (add) {
                String name = str(element.getAsJsonObject(), "userName");
                held.put(userId, name == null ? "" : name);
                server.rooms.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(roomId, roomNames.get(roomId));
            } else {
                held.remove(userId);
                server.rooms.getOrDefault(userId, new ConcurrentHashMap<>()).remove(roomId);
            }
        }
        return ok("{}");
    }

    /** The members sent, the creator last (the client adds itself), own the new group. */
    private String createGroup(JsonObject body) {
        List<String> members = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            members.add(id.getAsString());
        }
        String groupId = "g" + ids.incrementAndGet();
        JsonObject group = object("groupId", groupId);
        group.addProperty("groupName", "Group " + groupId);
        group.addProperty("groupOwnerId", members.get(members.size() - 1));
        group.add("groupPicture", body.get("groupPicture"));
        group.addProperty("memberCount", members.size());
        group.add("managerIds", new JsonArray());
        groups.put(groupId, group);
        groupMembers.put(groupId, members);
        return ok(group.toString());
    }

    private String updateGroup(JsonObject body) {
        JsonObject group = groups.get(str(body, "groupId"));
        if (group == null) {
            return error(5005, "no such group");
        }
        List<String> members = groupMembers.get(str(body, "groupId"));
        if (body.has("userIds")) {
            for (JsonElement id : body.getAsJsonArray("userIds")) {
                members.add(id.getAsString());
            }
        }
        if (body.has("deleteUserIds")) {
            for (JsonElement id : body.getAsJsonArray("deleteUserIds")) {
                members.remove(id.getAsString());
            }
        }
        if (body.has("groupName")) {
            group.add("groupName", body.get("groupName"));
        }
        group.addProperty("memberCount", members.size());
        return ok("{}");
    }

    /** A multipart form with the parts "md5" and "file". */
    private String upload(String contentType, byte[] raw) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : form.split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (part.contains("name=\"file\"") && start > 0) {
                file = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null) {
            return error(6001, "no file");
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        String url = server.url() + "file/" + md5;
        files.put(url, file);
        fileUrls.put(md5.toString(), url);
        return ok(GSON.toJson(url));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject object(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static String ok(String data) {
        return "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private static String error(int code, String message) {
        return "{\"errorCode\":" + code + ",\"errorMsg\":\"" + message + "\",\"data\":null}";
    }
}
