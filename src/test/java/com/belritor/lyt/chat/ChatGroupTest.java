/*
 * Runs the client's chat-room and group managers against a test server and MQTT broker, then
 * checks both the server's recorded state and the SDK's local store. Each request gets a Reply,
 * Value or Heard listener. All three write one shared result field that get() polls, so the test
 * blocks until the callback arrives. Events the service pushes are published on the broker as
 * code-plus-arguments arrays. The tests then await the subscriptions or local data those events
 * produce.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritor.lyt.chat.api.modules.ApiModule;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinHandleChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTMemberInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTUMember;
import com.belritor.lyt.chat.bean.group.LYTANotifications;
import com.belritor.lyt.chat.bean.group.LYTCGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTMNotifications;
import com.belritor.lyt.chat.bean.group.LYTNotificationAttach;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.callback.LYTNotificationCallback;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Room admin, groups and their notices, and the group events the service pushes.
 */
public class ChatGroupTest extends ChatTestBase {

    /** What a request ends in: "ok", its value, or its error. */
    abstract static class Result {
        /**
         * Written on whichever thread delivers the callback and read by the polling test thread,
         * hence volatile. It stays null until the first outcome arrives.
         */
        volatile Object result;

        /**
         * Storing the Throwable lets tests cast get()'s answer to LYTCError and read its error
         * code.
         */
        public void onError(Throwable error) {
            result = error;
        }

        /**
         * Waits only until result is non-null, so a success that stores null would never end the
         * wait. That is why Heard records the string ok instead of the value.
         */
        Object get() {
            await(() -> result != null);
            return result;
        }
    }

    static class Reply extends Result implements LYTResponseListener {
        @Override
        public void onSuccess() {
            result = "ok";
        }
    }

    static class Value<T> extends Result implements LYTValueCallBack<T> {
        @Override
        public void onSuccess(T value) {
            result = value;
        }

        /**
         * The cast is unchecked and erased. When a request fails, its Throwable comes back, and
         * the caller's use of it as T throws ClassCastException rather than giving an assertion
         * message.
         */
        @SuppressWarnings("unchecked")
        T value() {
            return (T) get();
        }
    }

    /** A value callback given to a request that answers no value. */
    static class Heard extends Result implements LYTValueCallBack<Object> {
        /**
         * Records ok whatever value arrives, including null, so get() still returns.
         */
        @Override
        public void onSuccess(Object value) {
            result = "ok";
        }
    }

    /**
     * Writes the content with the platform default charset into the app cache directory. Tests
     * later compare it with the bytes the server stored for the upload.
     */
    static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /**
     * Runs before each test and overwrites static URLs, so the MD5 check and the upload both reach
     * the test server's file routes.
     */
    @Before
    public void pointUploadsAtTheServer() {
        ApiModule.FILE_MD5 = server.url() + "file/file";
        ApiModule.UPLOAD = server.url() + "file/upload";
    }

    /**
     * Returns ok on success or the Throwable on failure, so one assertEquals can check either
     * outcome.
     */
    private static Object done(LYTZGroupManager request) {
        Reply reply = new Reply();
        request.listener(reply);
        return reply.get();
    }

    /** A room made through the SDK. */
    private static String room(String name) {
        LYTCChatRoom room = new LYTCChatRoom();
        room.setRoomName(name);
        Value<String> created = new Value<>();
        LYTClient.get().getChatRoomManager().createChatRoom(room).listener(created);
        // Blocks until the service returns the new room id.
        return created.value();
    }

    /** Agent 7, as a room member. */
    private static LYTChatMember agent() {
        LYTChatMember agent = new LYTChatMember();
        agent.setUserId(7);
        agent.setUserName("Agent");
        return agent;
    }

    /** Agent 7 is added to the room through the SDK. */
    private static void addAgent(String roomId) {
        Reply added = new Reply();
        LYTClient.get().getChatRoomManager().addMembers(roomId, Collections.singletonList(agent())).listener(added);
        assertEquals("ok", added.get());
    }

    @Test
    public void roomIsCreatedGivenMembersJoinedAndDeleted() {
        login();
        LYTZChatRoomManager rooms = LYTClient.get().getChatRoomManager();
        LYTCChatRoom room = new LYTCChatRoom();
        room.setRoomName("Sales");
        Value<String> created = new Value<>();
        rooms.createChatRoom(room).listener(created);
        String roomId = created.value();
        assertEquals("Sales", server.routes.roomNames.get(roomId));
        // Creating the room also subscribes the client to APPKEY/roomId. The broker records this
        // asynchronously, hence the await rather than an assert.
        await(() -> broker.subscribed.contains(APPKEY + "/" + roomId));

        Reply added = new Reply();
        rooms.addMembers(roomId, Collections.singletonList(agent())).listener(added);
        assertEquals("ok", added.get());
        Value<List<LYTChatMember>> members = new Value<>();
        rooms.queryMembers(roomId).listener(members);
        assertEquals("Agent", members.value().get(0).getUserName());

        LYTJoinChatRoom join = new LYTJoinChatRoom();
        join.setRoomId(roomId);
        join.setUserId(userId);
        Reply joined = new Reply();
        rooms.joinChatRoom(join).listener(joined);
        // get() is called only to wait. The outcome is checked on the server's per-user room map
        // instead.
        joined.get();
        assertTrue(server.rooms.get(userId).containsKey(roomId));

        Reply deleted = new Reply();
        rooms.deleteChatRoom(roomId).listener(deleted);
        assertEquals("ok", deleted.get());
        assertFalse(server.routes.roomNames.containsKey(roomId));
        // Deleting removes the room from the service and unsubscribes the client from the room's
        // topic.
        await(() -> broker.unsubscribed.contains(APPKEY + "/" + roomId));

        // a room the service puts the user in is joined too
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"2201\"],[\"r77\",\"1\",\"{\\\"roomId\\\":\\\"r77\\\"}\"]]");
        // The push above went to the user's own topic ending in /3 with code 2201 and room r77.
        // The SDK answers it by subscribing to APPKEY/r77.
        await(() -> broker.subscribed.contains(APPKEY + "/r77"));
    }

    @Test
    public void roomsTheUserIsInAreListed() {
        login();
        String sales = room("Sales");
        room("Support");
        LYTJoinChatRoom join = new LYTJoinChatRoom();
        join.setRoomId(sales);
        join.setUserId(userId);
        Reply joined = new Reply();
        LYTClient.get().getChatRoomManager().joinChatRoom(join).listener(joined);
        assertEquals("ok", joined.get());
        Value<List<LYTChatRoom>> rooms = new Value<>();
        LYTClient.get().getChatRoomManager().queryChatRooms().listener(rooms);
        // Two rooms exist but only Sales was joined, so the list holds exactly one entry.
        assertEquals(1, rooms.value().size());
        assertEquals(Arrays.asList(sales, "Sales"), Arrays.asList(rooms.value().get(0).getRoomId(), rooms.value().get(0).getRoomName()));
    }

    @Test
    public void roomInfoIsThatOfTheRoomAsked() {
        login();
        room("Sales");
        String support = room("Support");
        Value<LYTChatRoom> info = new Value<>();
        // Sales is created first, so finding Support shows the lookup goes by id rather than
        // returning the first room.
        LYTClient.get().getChatRoomManager().queryChatRoomInfo(support, "1").listener(info);
        assertEquals(Arrays.asList(support, "Support"), Arrays.asList(info.value().getRoomId(), info.value().getRoomName()));
    }

    @Test
    public void memberIsFoundOnlyInTheRoomItWasAddedTo() {
        login();
        String sales = room("Sales");
        String support = room("Support");
        addAgent(sales);
        Value<LYTMemberInfo> found = new Value<>();
        LYTClient.get().getChatRoomManager().queryMember("7", sales).listener(found);
        // Uses get() rather than value(), so a failure makes the instanceof check false instead of
        // throwing a cast error.
        assertTrue(found.get() instanceof LYTMemberInfo);
        Value<LYTMemberInfo> missing = new Value<>();
        LYTClient.get().getChatRoomManager().queryMember("7", support).listener(missing);
        // The same member, looked up in a room it was never added to, fails with error code 4004.
        assertEquals(4004, ((LYTCError) missing.get()).getErrorCode());
    }

    @Test
    public void membersNameIsUpdatedInTheRoom() {
        login();
        String sales = room("Sales");
        addAgent(sales);
        LYTUMember member = new LYTUMember();
        member.setRoomId(sales);
        member.setUserId("7");
        member.setUserName("Agent Smith");
        Reply updated = new Reply();
        LYTClient.get().getChatRoomManager().updateMember(member).listener(updated);
        assertEquals("ok", updated.get());
        Value<List<LYTChatMember>> members = new Value<>();
        LYTClient.get().getChatRoomManager().queryMembers(sales).listener(members);
        assertEquals("Agent Smith", members.value().get(0).getUserName());
    }

    @Test
    public void valueCallbacksHearTheOutcomeOfAddingJoiningAndRenaming() {
        login();
        LYTZChatRoomManager rooms = LYTClient.get().getChatRoomManager();
        String sales = room("Sales");
        // Heard is used because these requests give no value to a value callback.
        Heard added = new Heard();
        rooms.addMembers(sales, Collections.singletonList(agent())).listener(added);
        assertEquals("ok", added.get());

        LYTJoinChatRoom join = new LYTJoinChatRoom();
        join.setRoomId(sales);
        join.setUserId(userId);
        Heard joined = new Heard();
        rooms.joinChatRoom(join).listener(joined);
        assertEquals("ok", joined.get());
        assertTrue(server.rooms.get(userId).containsKey(sales));

        LYTUMember member = new LYTUMember();
        member.setRoomId(sales);
        member.setUserId("7");
        member.setUserName("Agent Smith");
        Heard renamed = new Heard();
        rooms.updateMember(member).listener(renamed);
        assertEquals("ok", renamed.get());
    }

    @Test
    public void handledJoinRequestPutsTheUserInTheRoom() {
        login();
        String sales = room("Sales");
        LYTJoinHandleChatRoom request = new LYTJoinHandleChatRoom();
        request.setRoomId(sales);
        request.setUserId("8");
        request.setUserName("Pia");
        Reply handled = new Reply();
        LYTClient.get().getChatRoomManager().joinHandleChatRoom(request).listener(handled);
        assertEquals("ok", handled.get());
        // The map holds exactly user 8, named Pia, so the handled request added only that user.
        assertEquals(Collections.singletonMap("8", "Pia"), server.routes.roomMembers.get(sales));
        assertTrue(server.rooms.get("8").containsKey(sales));
    }

    @Test
    public void groupIsCreatedWithItsIconGrowsChangesOwnerAndIsLeft() throws IOException {
        login();
        LYTZGroupManager groups = LYTClient.get().getGroupManager();
        LYTCGroup group = new LYTCGroup();
        group.setUserIds(new ArrayList<>(Arrays.asList("a1", "a2")));
        group.setLocalIocn(file("icon.png", "icon").getPath());
        Value<LYTGroupInfo> created = new Value<>();
        groups.createGroup(group).listener(created);
        String groupId = created.value().getGroupId();
        // The creator is not among the requested ids, yet ends up last in the service's member
        // list.
        assertEquals(Arrays.asList("a1", "a2", userId), server.routes.groupMembers.get(groupId));
        // The service stores the uploaded icon's URL as groupPicture. That URL also keys the
        // stored file bytes, which must equal what file() wrote.
        String icon = server.routes.groups.get(groupId).get("groupPicture").getAsString();
        assertEquals("icon", new String(server.routes.files.get(icon)));
        await(() -> broker.subscribed.contains(APPKEY + "/" + groupId));
        // The local group info, not only the service, must name the creator as owner.
        assertEquals(userId, groups.localGroupInfo(groupId).getGroupOwnerId());

        LYTUGroup more = new LYTUGroup();
        more.setGroupId(groupId);
        more.setUserIds(Collections.singletonList("a3"));
        more.setUserNames(Collections.singletonList("Ann"));
        assertEquals("ok", done(groups.addMembers(more)));
        assertTrue(server.routes.groupMembers.get(groupId).contains("a3"));
        List<String> local = new ArrayList<>();
        for (LYTGroupMemberInfo member : groups.localGroupMembers(groupId)) {
            local.add(member.getUserId());
        }
        // containsAll ignores order and extra members. The list is passed as the failure message
        // so a failure shows what was stored locally.
        assertTrue(local.toString(), local.containsAll(Arrays.asList("a1", "a3", userId)));

        assertEquals("ok", done(groups.transferOwner(groupId, "a1")));
        assertEquals("a1", server.routes.groups.get(groupId).get("groupOwnerId").getAsString());
        // The new owner is written both to the service and to the local group info.
        assertEquals("a1", groups.localGroupInfo(groupId).getGroupOwnerId());
        // only the owner may hand the group on
        assertEquals(9658, ((LYTCError) done(groups.transferOwner(groupId, "a2"))).getErrorCode());

        assertEquals("ok", done(groups.exitGroup(groupId)));
        // Leaving removes the user from the service's member list and unsubscribes the client from
        // the group topic.
        assertFalse(server.routes.groupMembers.get(groupId).contains(userId));
        await(() -> broker.unsubscribed.contains(APPKEY + "/" + groupId));
    }

    @Test
    public void groupWithoutMembersIsRefused() {
        login();
        Value<LYTGroupInfo> created = new Value<>();
        LYTClient.get().getGroupManager().createGroup(new LYTCGroup()).listener(created);
        // An LYTCGroup with no user ids fails with error code 5004, and the service's group map
        // stays empty.
        assertEquals(5004, ((LYTCError) created.get()).getErrorCode());
        assertTrue(server.routes.groups.isEmpty());
    }

    @Test
    public void groupSettingReachesTheService() {
        login();
        LYTCGroup group = new LYTCGroup();
        group.setUserIds(new ArrayList<>(Collections.singletonList("a1")));
        Value<LYTGroupInfo> created = new Value<>();
        LYTClient.get().getGroupManager().createGroup(group).listener(created);
        String groupId = created.value().getGroupId();
        assertEquals("ok", done(LYTClient.get().getGroupManager().setGroup(groupId, "1")));
        // The service stores the second argument of setGroup as the group's state field.
        assertEquals("1", server.routes.groups.get(groupId).get("state").getAsString());
    }

    @Test
    public void noticeIsMarkedRead() {
        login();
        JsonObject notice = new JsonObject();
        // The same JsonObject instance sits in the service map, so the service's update can be
        // seen through notice.
        server.routes.notifications.put("n9", notice);
        LYTMNotifications read = new LYTMNotifications();
        read.setNotificationId("n9");
        read.setReadState(1);
        assertEquals("ok", done(LYTClient.get().getGroupManager().modifyNotification(read)));
        assertEquals(1, notice.get("readState").getAsInt());
    }

    @Test
    public void noticeIsPublishedWithItsUploadedAttachment() throws IOException {
        login();
        LYTNotificationAttach attach = new LYTNotificationAttach();
        attach.setLocalURL(file("plan.txt", "plan").getPath());
        LYTANotifications notice = new LYTANotifications();
        notice.setGroupId("g1");
        notice.setTitle("Plan");
        notice.setLytNotificationAttaches(Collections.singletonList(attach));
        // Synchronized because callbacks may arrive on another thread while the test thread reads
        // the list.
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        LYTClient.get().getGroupManager().addNotification(notice).listener(new LYTNotificationCallback() {
            @Override
            public void onRequestProgress(String path, long progress, long total) {
            }

            @Override
            public void onRequestError(String path, Throwable error) {
                events.add(error);
            }

            @Override
            public void onSuccess() {
                events.add("ok");
            }

            @Override
            public void onError(Throwable error) {
                events.add(error);
            }
        });
        // Waits for the first event. The assert then requires it to be the only one and to be ok,
        // so any upload or request error fails here.
        await(() -> !events.isEmpty());
        assertEquals(Collections.singletonList("ok"), events);
        // Only one notice and one upload exist, so the first value of each map is the one this
        // test made.
        String sent = server.routes.notifications.values().iterator().next().get("attach").getAsString();
        String url = server.routes.fileUrls.values().iterator().next();
        // The attach field is a JSON string whose downloadURL must be the URL the service gave the
        // uploaded file.
        assertTrue(sent, sent.contains("\"downloadURL\":\"" + url + "\""));
        assertEquals("plan", new String(server.routes.files.get(url)));
    }

    @Test
    public void groupEventsFromTheServiceUpdateTheLocalGroup() {
        login();
        LYTZGroupManager groups = LYTClient.get().getGroupManager();
        String mine = APPKEY + "/" + userId + "/3";
        // Each push is a two-element array: the event code, then the group id, a counter string
        // and an escaped JSON body. The SDK answers this 2501 push on the user's own topic by
        // subscribing to APPKEY/g9 and storing the group, whose name is then read back locally.
        broker.publish(mine, "[[\"2501\"],[\"g9\",\"1\",\"{\\\"groupId\\\":\\\"g9\\\",\\\"groupName\\\":\\\"Team\\\",\\\"groupOwnerId\\\":\\\""
                + userId + "\\\",\\\"managerIds\\\":[]}\"]]");
        await(() -> broker.subscribed.contains(APPKEY + "/g9"));
        assertEquals("Team", groups.localGroupInfo("g9").getGroupName());

        broker.publish(APPKEY + "/g9", "[[\"2503\"],[\"g9\",\"2\",\"{\\\"groupId\\\":\\\"g9\\\",\\\"userIds\\\":[\\\"a1\\\"]}\"]]");
        // Both pushes travel on the group topic. The test waits for the owner change, then expects
        // the member from the earlier push to be stored as well.
        broker.publish(APPKEY + "/g9", "[[\"2508\"],[\"g9\",\"3\",\"{\\\"groupId\\\":\\\"g9\\\",\\\"newOwnerId\\\":\\\"a1\\\"}\"]]");
        await(() -> "a1".equals(groups.localGroupInfo("g9").getGroupOwnerId()));
        assertEquals("a1", groups.localGroupMembers("g9").get(0).getUserId());

        // The 2502 push makes the client unsubscribe from the group topic and leaves no local
        // conversation.
        broker.publish(APPKEY + "/g9", "[[\"2502\"],[\"g9\",\"4\",\"{\\\"groupId\\\":\\\"g9\\\"}\"]]");
        await(() -> broker.unsubscribed.contains(APPKEY + "/g9"));
        assertTrue(groups.localSyConversation().isEmpty());
    }

    @Test
    public void groupMembersAreKeptBesideTheGroupsMessages() {
        login();
        LYTZGroupManager groups = LYTClient.get().getGroupManager();
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"2501\"],[\"g9\",\"1\",\"{\\\"groupId\\\":\\\"g9\\\",\\\"groupName\\\":\\\"Team\\\",\\\"groupOwnerId\\\":\\\""
                + userId + "\\\",\\\"managerIds\\\":[]}\"]]");
        await(() -> broker.subscribed.contains(APPKEY + "/g9"));
        // roomMessage builds a chat-room message. Its leading chat type in [2, is replaced with
        // the GroupChat ordinal, and room1 with g9, so the message belongs to g9.
        int group = LYTMessage.ChatType.GroupChat.ordinal();
        broker.publish(APPKEY + "/g9", ChatMessageTest.roomMessage("m1", "a2", 1, 5)
                .replace("[2,", "[" + group + ",").replace("\"room1\"", "\"g9\""));
        await(() -> LYTClient.get().getChatManager().getMessageCountByConversationId(group, "g9") == 1);

        broker.publish(APPKEY + "/g9", "[[\"2503\"],[\"g9\",\"2\",\"{\\\"groupId\\\":\\\"g9\\\",\\\"userIds\\\":[\\\"a1\\\"]}\"]]");
        await(() -> !groups.localGroupMembers("g9").isEmpty());
        assertEquals("a1", groups.localGroupMembers("g9").get(0).getUserId());
        // Storing the members after the message leaves the group's message count at 1.
        assertEquals(1, LYTClient.get().getChatManager().getMessageCountByConversationId(group, "g9"));
    }
}
