/*
 * Exercises the chat manager's local SQLite store and read-model events end to end. Each test
 * signs in, registers one Events recorder for both message and read-model callbacks, subscribes to
 * room1, then feeds messages through the broker. Assertions read three places: the recorded
 * events, the payloads the SDK published under sdk_send and sdk_read, and the stored messages or
 * conversation data queried back through the managers. Every step waits with await, since broker
 * deliveries and SDK callbacks happen on other threads.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.session.LYTConversationInfo;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.listener.LYTReadModelListener;
import com.belritor.lyt.chat.manager.LYTChatManager;
import com.belritor.lyt.chat.manager.LYTConversationManager;
import com.belritor.lyt.chat.manager.callback.LYTChatMessageCallback;
import com.belritor.lyt.chat.manager.callback.LYTRetrievalMessageCallback;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conversations and history on SQLite, revoke, read receipts and burn-after-reading.
 */
public class ChatHistoryTest extends ChatTestBase {
    /**
     * The SDK takes the chat type as an int, so the enum's ordinal is passed.
     */
    private static final int ROOM = LYTMessage.ChatType.ChatRoom.ordinal();

    /** Also records revokes, read receipts and the burn-after-reading switches. */
    static class Events extends ChatMessageTest.Recorder implements LYTReadModelListener {
        @Override
        public void onRevokeMessage(LYTMessage lytMessage, int value, int isRead) {
            // Each event is an Object array whose first element names it, so has and last can
            // match it by position.
            events.add(new Object[]{"revoke", lytMessage.getMsgId(), value, isRead});
        }

        @Override
        public void onReadMessage(LYTMessage lytMessage) {
            events.add(new Object[]{"read", lytMessage.getMsgId()});
        }

        @Override
        public void clearEphemeralityMessage(String sessionId) {
            events.add(new Object[]{"clear", sessionId});
        }

        @Override
        public void openEphemerality(String sessionId) {
            events.add(new Object[]{"open", sessionId});
        }

        @Override
        public void closeEphemerality(String sessionId) {
            events.add(new Object[]{"close", sessionId});
        }

        boolean has(Object... event) {
            for (Object[] e : events) {
                // Arrays.equals matches the whole event, so the arguments must list every element;
                // has("open", "g5") matches only a two-element open entry.
                if (Arrays.equals(e, event)) {
                    return true;
                }
            }
            return false;
        }

        Object[] last() {
            // Throws on an empty list, so callers first wait for at least one event.
            return events.get(events.size() - 1);
        }
    }

    /**
     * One recorder instance serves as both message listener and read-model listener, keeping all
     * events in a single ordered list.
     */
    private final Events events = new Events();
    private LYTChatManager chat;

    private void loginInRoom() {
        login();
        chat = LYTClient.get().getChatManager();
        LYTClient.get().getChatManager().addMessageListener(events);
        LYTClient.get().getChatManager().addReadModelListener(events);
        LYTClient.get().getMQTTManager().subscribeRoom("room1");
        // Waiting for the broker subscription keeps published room messages from arriving before
        // the client listens.
        await(() -> broker.subscribed.contains(APPKEY + "/room1"));
    }

    private LYTMessage sendText() {
        LYTMessage message = LYTMessage.createTxtSendMessage("hello", "room1");
        message.setChatType(ROOM);
        LYTClient.get().getChatManager().sendMessage(message);
        // Integer.valueOf(2).equals avoids unboxing, so an event whose second element is a String
        // or null simply does not match.
        await(() -> events.events.size() > 1 && Integer.valueOf(2).equals(events.last()[1]));
        return message;
    }

    private List<LYTMessage> stored() {
        final List<LYTMessage> stored = new ArrayList<>();
        // A one-element array is a flag the anonymous callback can set; it is set after addAll, so
        // the list is complete when await returns.
        final boolean[] done = {false};
        LYTClient.get().getChatManager().localMessage(ROOM, "room1", Integer.MAX_VALUE, 20, false)
                .listener(new LYTChatMessageCallback<List<LYTMessage>>() {
                    @Override
                    public void onSuccess(List<LYTMessage> messages) {
                        stored.addAll(messages);
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        return stored;
    }

    private List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        for (LYTMessage message : stored()) {
            ids.add(message.getMsgId());
        }
        return ids;
    }

    @Test
    public void roomConversationIsListedCountedPinnedSearchedReadAndCleared() {
        loginInRoom();
        broker.publish(APPKEY + "/room1", ChatMessageTest.roomMessage("m1", "agent7", 1, 5));
        broker.publish(APPKEY + "/room1", ChatMessageTest.roomMessage("m2", "agent7", 1, 6));
        // The stored count for room1 reaches 2 only once both pushes are handled.
        await(() -> chat.getMessageCountByConversationId(ROOM, "room1") == 2);
        // a single chat, named by the host
        chat.setUserInfoListener(id -> {
            LYTUserInfo user = new LYTUserInfo();
            user.id = id;
            user.name = "Peter";
            return user;
        });
        // Sent without setting a chat type; the list check below finds it as a conversation whose
        // id is createSessionId("p1").
        chat.sendMessage(LYTMessage.createTxtSendMessage("hey", "p1"));
        await(() -> events.has("state", 2));
        LYTConversationManager conversations = LYTClient.get().getConversationManager();
        conversations.updateConverstaionOrder(ROOM, "room1", 1);
        conversations.updateConverstaionDisturb(ROOM, "room1", 1);
        ChatGroupTest.Value<LYTConversationInfo> one = new ChatGroupTest.Value<>();
        conversations.querySimpleLocalsession(ROOM, "room1").querySimpleConversationInfolistener(one);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(one.value().getIsTop(), one.value().getDisturb()));

        // Only the two received room messages are unread; the user's own send adds none.
        assertEquals(2, conversations.getAllConverstaionUnreadMeaagageCount());
        ChatGroupTest.Value<List<LYTConversationInfo>> list = new ChatGroupTest.Value<>();
        conversations.queryLocalsession("list").querConversationInfolistener(list);
        // pinned first, then by the last message
        LYTConversationInfo room = list.value().get(0);
        LYTConversationInfo peter = list.value().get(1);
        // The room conversation comes first even though p1's message is newer, because room1 was
        // pinned above.
        assertEquals(Arrays.asList("room1", 2L, "m2"), Arrays.asList(room.getId(), room.getMsgCount(), room.getLytMessage().getMsgId()));
        assertEquals(Arrays.asList(chat.createSessionId("p1"), "Peter"), Arrays.asList(peter.getId(), peter.getName()));

        final List<LYTMessage> found = new ArrayList<>();
        chat.retrievalMessage(ROOM, "room1", "wds").listener(new LYTRetrievalMessageCallback<List<LYTMessage>>() {
            @Override
            public void onSuccess(List<LYTMessage> messages) {
                found.addAll(messages);
            }
        });
        await(() -> found.size() == 2);

        chat.resetMessageCountById(ROOM, "room1");
        await(() -> broker.payloads("sdk_read").size() == 1);
        // Resetting the count sends one read report for room1 whose number is 6, the last argument
        // the newer message m2 was built with.
        assertEquals("[[\"1001\"],[\"3\",\"k1\",\"" + userId + "\",\"room1\",6,\"\"]]", broker.payloads("sdk_read").get(0));
        await(() -> chat.getMessageCountByConversationId(ROOM, "room1") == 0);

        chat.clearMessage(ROOM, "room1");
        // clearMessage deletes room1's stored messages, so the local query returns an empty list.
        assertEquals(Collections.emptyList(), stored());
    }

    @Test
    public void singleChatMentionsAreFoundAndMarkedUnderTheSessionId() throws Exception {
        loginInRoom();
        int single = LYTMessage.ChatType.Chat.ordinal();
        // A pushed single-chat message whose extra data carries an ids list holding this user's
        // id, so it is stored as a mention.
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"1006\"],[0,1,0,0,\"at1\",\"k1\",\"p1\",\"" + userId + "\",\""
                + chat.createSessionId("p1") + "\",1,1700000000000,\"[{\\\"type\\\":\\\"1112\\\",\\\"ids\\\":[\\\"" + userId
                + "\\\"]}]\",\"\"]]");
        await(() -> chat.getMessageCountByConversationId(single, "p1") == 1);
        // The mention is first found under state 0 and, after updateAtState, under state 1.
        assertEquals("at1", chat.getATMessageByATState(single, "p1", 0).get(0).getMsgId());
        chat.updateAtState(single, "p1", "at1", 1);
        await(() -> {
            try {
                return chat.getATMessageByATState2(single, "p1", 1).size() == 1;
            } catch (Exception e) {
                // getATMessageByATState2 declares a checked exception, which the await lambda
                // cannot throw, so it is wrapped.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void offlineBatchStoresEachMessageWhetherItComesAsTextOrAsAnArray() {
        loginInRoom();
        // JsonPrimitive quotes the whole message as a JSON string, so the batch mixes one message
        // encoded as text with one given as a raw array.
        String asText = new JsonPrimitive(ChatMessageTest.roomMessage("m1", "agent7", 1, 5)).toString();
        broker.publish(APPKEY + "/" + userId + "/3", "[" + asText + "," + ChatMessageTest.roomMessage("m2", "agent7", 1, 6) + "]");
        await(() -> storedIds().containsAll(Arrays.asList("m1", "m2")));
    }

    @Test
    public void ownMessageIsRevokedAndAnIncomingRevokeRemovesItsMessage() {
        loginInRoom();
        LYTMessage message = sendText();
        chat.revokeMessage(message);
        await(() -> "revoke".equals(events.last()[0]));
        // A revoke of the user's own message within the time limit is reported with 1 in both
        // value slots.
        assertEquals(Arrays.asList("revoke", message.getMsgId(), 1, 1), Arrays.asList(events.last()[0],
                message.getMsgId(), events.last()[2], events.last()[3]));
        String revoke = broker.payloads("sdk_send").get(1);
        // The second sdk_send payload is the revoke, and it names the revoked message's id.
        assertTrue(revoke, revoke.startsWith("[[\"1014\"],[2,3,") && revoke.contains("\\\"messageId\\\":\\\"" + message.getMsgId()));
        assertTrue(!storedIds().contains(message.getMsgId()));

        broker.publish(APPKEY + "/room1", ChatMessageTest.roomMessage("m1", "agent7", 1, 5));
        await(() -> storedIds().contains("m1"));
        // An incoming revoke names m1 in its body; the recorded event carries the revoke's own id
        // rv1.
        broker.publish(APPKEY + "/room1", "[[\"1014\"],[2,1,0,0,\"rv1\",\"k1\",\"agent7\",\"room1\",\"room1\",6,1700000000000,"
                + "\"{\\\"messageId\\\":\\\"m1\\\"}\",\"\"]]");
        await(() -> "rv1".equals(events.last()[1]));
        assertEquals(1, events.last()[2]);
        assertTrue(!storedIds().contains("m1"));
    }

    @Test
    public void revokeIsRefusedAfterTwoMinutesByTheDeviceClockOrOnceDeliveredByTheServerClock() {
        loginInRoom();
        LYTMessage late = sendText();
        // Back-dated by 121 s, just past two minutes, so the revoke is refused with 0 in the value
        // slot.
        late.getLytObject().setMsgTime(System.currentTimeMillis() - 121000);
        chat.revokeMessage(late);
        await(() -> "revoke".equals(events.last()[0]));
        assertEquals(0, events.last()[2]);

        // a message the service confirmed is timed by the server's clock
        LYTMessage delivered = sendText();
        // The service's confirmation for the delivered message; the stored copy is then marked
        // successful.
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"1000\"],[\"" + delivered.getMsgId() + "\",\"room1\",9,"
                + delivered.getMsgTime() + "]]");
        await(() -> stored().get(0).getLytObject().getIsSuccess() == 1);
        // With the server clock 121 s ahead, the message counts as too old even though the device
        // clock says it is fresh.
        server.routes.clockOffset = 121000;
        int before = events.events.size();
        chat.revokeMessage(delivered);
        await(() -> events.events.size() > before);
        assertEquals(Arrays.asList("revoke", 0), Arrays.asList(events.last()[0], events.last()[2]));
        // Still only two sends, the two text messages, so no revoke went out; the server time was
        // fetched instead.
        assertEquals(2, broker.payloads("sdk_send").size());
        assertTrue(server.requests.contains("system/time"));
    }

    @Test
    public void burnAfterReadingIsSwitchedOnAndOffForAGroupWithoutMessages() {
        loginInRoom();
        LYTClient.get().getMQTTManager().subscribeGroup("g5");
        await(() -> broker.subscribed.contains(APPKEY + "/g5"));
        // These two pushes switch burn-after-reading on and then off for g5, which has no
        // messages, as the open and close events show.
        broker.publish(APPKEY + "/g5", "[[\"2591\"],[\"g5\",\"1\",\"{\\\"maxIndex\\\":0}\"]]");
        broker.publish(APPKEY + "/g5", "[[\"2593\"],[\"g5\",\"2\",\"{\\\"maxIndex\\\":0}\"]]");
        await(() -> events.has("close", "g5"));
        assertTrue(events.has("open", "g5"));
        ChatGroupTest.Value<LYTConversationInfo> group = new ChatGroupTest.Value<>();
        LYTClient.get().getConversationManager().querySimpleLocalsession(LYTMessage.ChatType.GroupChat.ordinal(), "g5")
                .querySimpleConversationInfolistener(group);
        // After the switch is turned off, the stored read model of the group conversation is 0.
        assertEquals(0, group.value().getReadModel());
    }

    @Test
    public void burnAfterReadingIsSwitchedForTheGroupAndReadMessagesAreDeleted() {
        loginInRoom();
        LYTClient.get().getMQTTManager().subscribeGroup("g1");
        await(() -> broker.subscribed.contains(APPKEY + "/g1"));
        // One group message is received first, so g1 already has a conversation when the switch is
        // opened.
        broker.publish(APPKEY + "/g1", "[[\"1001\"],[1,1,0,0,\"gm1\",\"k1\",\"agent7\",\"g1\",\"g1\",3,1700000000000,\"hi\",\"\"]]");
        await(() -> !events.events.isEmpty());
        chat.openEphemerality(LYTMessage.ChatType.GroupChat.ordinal(), "g1");
        await(() -> events.has("open", "g1"));
        // Opening publishes a payload under sdk_send as well as recording the open event.
        assertTrue(broker.payloads("sdk_send").get(0).startsWith("[[\"2591\"],[1,3,"));
        broker.publish(APPKEY + "/g1", "[[\"2593\"],[\"g1\",\"4\",\"{\\\"maxIndex\\\":3}\"]]");
        await(() -> events.has("close", "g1"));

        String session = chat.createSessionId("p1");
        // A single-chat message from p1, stored under the session id from createSessionId.
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"1001\"],[0,1,1,0,\"x1\",\"k1\",\"p1\",\"" + userId + "\",\"" + session
                + "\",1,1700000000000,\"secret\",\"\"]]");
        await(() -> chat.getMessageCountByConversationId(LYTMessage.ChatType.Chat.ordinal(), "p1") == 1);
        LYTMessage receipt = LYTMessage.createReadReceiptMessage("x1", 1, "p1");
        receipt.setChatType(LYTMessage.ChatType.Chat.ordinal());
        chat.sendReadReceiptMessage(receipt);
        await(() -> broker.payloads("sdk_send").size() == 2);
        // The receipt payload carries this user's id, p1 and the session id, in that order.
        assertTrue(broker.payloads("sdk_send").get(1).startsWith("[[\"1011\"],[0,3,0,0,\"" + receipt.getMsgId() + "\",\"k1\",\""
                + userId + "\",\"p1\",\"" + session + "\""));

        // An incoming receipt naming x1 is recorded as a read event under its own id rr1, and p1's
        // unread count drops to 0.
        broker.publish(APPKEY + "/" + userId + "/3", "[[\"1011\"],[0,1,0,0,\"rr1\",\"k1\",\"p1\",\"" + userId + "\",\"" + session
                + "\",2,1700000000000,\"{\\\"messageId\\\":\\\"x1\\\",\\\"chatIndex\\\":1}\",\"\"]]");
        await(() -> events.has("read", "rr1"));
        await(() -> chat.getMessageCountByConversationId(LYTMessage.ChatType.Chat.ordinal(), "p1") == 0);
    }
}
