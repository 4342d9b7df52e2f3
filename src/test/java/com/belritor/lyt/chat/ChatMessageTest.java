/*
 * Checks the client's message path against a test MQTT broker. A text sent to room1 is published
 * on sdk_send and reported through state changes. A message pushed into the room is stored,
 * reported and acknowledged on sdk_receive. Commands and member joins reach their listeners.
 * Recorder is registered as both message and room listener and keeps each report as an array whose
 * first element names the event. loginInRoom must run first so the recorder is registered before
 * the room subscription.
 */
package com.belritor.lyt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.msg.LYTCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZCMDMessageBody;
import com.belritor.lyt.chat.bean.msg.LYTZTextMessageBody;
import com.belritor.lyt.chat.listener.LYTChatRoomListener;
import com.belritor.lyt.chat.listener.LYTMessageListener;
import com.belritor.lyt.chat.manager.callback.LYTChatMessageCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Send, receive, commands and room membership, as the customer-service SDK uses them.
 */
public class ChatMessageTest extends ChatTestBase {
    private static final String ROOM = "room1";
    private static final String TEXT = "{\"itp\":5,\"wds\":\"hi\"}";

    /** Records what the SDK reports, and whether it came on the main thread. */
    static class Recorder implements LYTMessageListener, LYTChatRoomListener {
        /**
         * Each entry holds the arguments given to add. For state events, index 1 holds the state
         * that the tests read.
         */
        final List<Object[]> events = new ArrayList<>();

        private void add(Object... event) {
            // Every reported event must come on the main looper; the assertion runs inside the
            // callback.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            events.add(event);
        }

        @Override
        public void onMessageReceived(LYTMessage lytMessage) {
            add("received", lytMessage);
        }

        @Override
        public void onRevokeMessage(LYTMessage lytMessage, int value, int isRead) {
        }

        @Override
        public void onMassAidesMessage(LYTMessage lytMessage) {
        }

        @Override
        public void onMessageChanged(LYTMessage lytMessage, int state) {
            add("state", state);
        }

        @Override
        public void onReadMessage(LYTMessage lytMessage) {
        }

        @Override
        public void onChatOffLineMessage(LYTMessage lytMessage) {
        }

        @Override
        public void onSyChatMessage() {
        }

        @Override
        public void onCmdMessageReceived(String action, LYTMessage lytMessage) {
            add("cmd", action, ((LYTZCMDMessageBody) lytMessage.getLytObject().getLytzMessageBody()).getContent());
        }

        @Override
        public void onAddChatRoom(LYTCChatRoom lytcChatRoom) {
        }

        @Override
        public void onDeleteChatRoom(LYTCChatRoom lytcChatRoom) {
        }

        @Override
        public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members) {
            // Only the first member is recorded, so tests push one member at a time.
            add("joined", roomId, members.get(0).getUserId(), members.get(0).getUserName());
        }

        @Override
        public void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> members) {
            add("left", roomId, members.get(0).getUserId());
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * Builds a code-1001 push for room1. For roomMessage(m1, agent7, 1, 5), the second array
     * starts [2,1,0,0,"m1","k1","agent7","room1","room1",5, then holds a fixed number, TEXT with
     * its quotes escaped, and an empty string. TEXT sits at index 11.
     */
    static String roomMessage(String msgId, String from, int os, long chatIndex) {
        return "[[\"1001\"],[2," + os + ",0,0,\"" + msgId + "\",\"k1\",\"" + from + "\",\"" + ROOM + "\",\"" + ROOM + "\","
                + chatIndex + ",1700000000000,\"" + TEXT.replace("\"", "\\\"") + "\",\"\"]]";
    }

    private void loginInRoom() {
        login();
        LYTClient.get().getChatManager().addMessageListener(recorder);
        LYTClient.get().getConversationManager().addChatRoomListener(recorder);
        // Subscribing after the listeners are added means no pushed event arrives unrecorded. The
        // broker notes the subscription asynchronously, hence the await.
        LYTClient.get().getMQTTManager().subscribeRoom(ROOM);
        await(() -> broker.subscribed.contains(APPKEY + "/" + ROOM));
    }

    private LYTMessage sendText() {
        LYTMessage message = LYTMessage.createTxtSendMessage(TEXT, ROOM);
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        LYTClient.get().getChatManager().sendMessage(message);
        return message;
    }

    @Test
    public void aTextTooLongForTheBrokerIsReportedSendingThenFailed() {
        loginInRoom();
        // new char[20000] holds only NUL characters, and replace turns them into 20000 x
        // characters.
        LYTMessage message = LYTMessage.createTxtSendMessage(new String(new char[20000]).replace('\0', 'x'), ROOM);
        message.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        LYTClient.get().getChatManager().sendMessage(message);
        await(() -> recorder.events.size() == 2);
        // The first change is to state 1 and the second to state 3, the same pair as when the
        // broker is closed.
        assertEquals(1, recorder.events.get(0)[1]);
        assertEquals(3, recorder.events.get(1)[1]);
    }

    @Test
    public void textSentToRoomIsPublishedAndReportedSendingThenSent() {
        loginInRoom();
        LYTMessage message = sendText();
        await(() -> recorder.events.size() == 2);
        assertEquals(1, recorder.events.get(0)[1]);
        assertEquals(2, recorder.events.get(1)[1]);
        String payload = broker.payloads("sdk_send").get(0);
        assertTrue(payload, payload.startsWith("[[\"1001\"],[2,3,0,1,\"" + message.getMsgId() + "\",\"k1\",\"" + userId + "\",\"room1\",\"room1\",0,"));
        final List<LYTMessage> stored = new ArrayList<>();
        LYTClient.get().getChatManager().localMessage(LYTMessage.ChatType.ChatRoom.ordinal(), ROOM, Integer.MAX_VALUE, 10, false)
                .listener(new LYTChatMessageCallback<List<LYTMessage>>() {
                    @Override
                    public void onSuccess(List<LYTMessage> messages) {
                        stored.addAll(messages);
                    }
                });
        await(() -> stored.size() == 1);
        // The stored copy must carry the same state 2 as the last report.
        assertEquals(2, stored.get(0).getSendState());
    }

    @Test
    public void textThatCannotBePublishedIsReportedFailed() {
        loginInRoom();
        broker.close();
        // Sending only once the client sees itself disconnected forces the failure path.
        await(() -> !LYTClient.get().getMQTTManager().isConnected());
        sendText();
        await(() -> recorder.events.size() == 2);
        assertEquals(1, recorder.events.get(0)[1]);
        assertEquals(3, recorder.events.get(1)[1]);
    }

    @Test
    public void roomMessageIsStoredReportedAndAcknowledged() {
        loginInRoom();
        broker.publish(APPKEY + "/" + ROOM, roomMessage("m1", "agent7", 1, 5));
        await(() -> recorder.events.size() == 1);
        LYTMessage received = (LYTMessage) recorder.events.get(0)[1];
        assertEquals(TEXT, ((LYTZTextMessageBody) received.getLytObject().getLytzMessageBody()).getText());
        // chatIndex 5 from the push is kept on the message and echoed in the acknowledgement
        // below.
        assertEquals(5, received.getChatIndex());
        assertEquals(1, LYTClient.get().getChatManager().getMessageCountByConversationId(LYTMessage.ChatType.ChatRoom.ordinal(), ROOM));
        await(() -> broker.payloads("sdk_receive").size() == 1);
        assertEquals("[[\"1001\"],[\"3\",\"k1\",\"" + userId + "\",\"room1\",5,\"\"]]", broker.payloads("sdk_receive").get(0));
    }

    @Test
    public void commandsAreSentOnTheActionTopicAndReceivedOnTheCustomTopic() {
        loginInRoom();
        LYTMessage typing = LYTMessage.createCMDSendMessage(ROOM, new LYTCMDMessageBody("c9", "{\"itp\":-1,\"wds\":\"a\"}"));
        typing.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        // The command goes out on APPKEY plus its action c9, wrapped as code 1998 with the room
        // and the raw content.
        LYTClient.get().getChatManager().sendCMDMessgae(typing);
        await(() -> broker.payloads(APPKEY + "/c9").size() == 1);
        assertEquals("[[\"1998\"],[\"room1\",\"{\\\"itp\\\":-1,\\\"wds\\\":\\\"a\\\"}\"]]", broker.payloads(APPKEY + "/c9").get(0));

        LYTClient.get().getMQTTManager().subscribeCustomTopic("v" + COMPANY);
        await(() -> broker.subscribed.contains(APPKEY + "/v" + COMPANY));
        broker.publish(APPKEY + "/v" + COMPANY, "[[\"1998\"],[\"room1\",\"{\\\"itp\\\":\\\"-3\\\",\\\"wds\\\":\\\"q\\\"}\"]]");
        await(() -> recorder.events.size() == 2);
        // The second event is the pushed command. Its action is reported as the custom topic's
        // name, and its content as the unescaped JSON.
        assertEquals(Arrays.asList("cmd", "v" + COMPANY, "{\"itp\":\"-3\",\"wds\":\"q\"}"), Arrays.asList(recorder.events.get(1)));
    }

    @Test
    public void membersJoiningAndLeavingTheRoomReachTheRoomListener() {
        loginInRoom();
        String members = "{\\\"roomId\\\":\\\"room1\\\",\\\"members\\\":[{\\\"userId\\\":7,\\\"userName\\\":\\\"Agent\\\"}]}";
        broker.publish(APPKEY + "/" + ROOM, "[[\"2203\"],[\"room1\",\"6\",\"" + members + "\"]]");
        await(() -> recorder.events.size() == 1);
        // userId arrives as a JSON number and is compared as the Long 7L, because Arrays.asList
        // equality uses Long.equals.
        assertEquals(Arrays.asList("joined", ROOM, 7L, "Agent"), Arrays.asList(recorder.events.get(0)));
        await(() -> broker.payloads("sdk_read").size() == 1);
        // The join push is acknowledged on sdk_read, with its counter 6 as a number.
        assertEquals("[[\"2203\"],[\"3\",\"k1\",\"" + userId + "\",\"room1\",6,\"\"]]", broker.payloads("sdk_read").get(0));

        broker.publish(APPKEY + "/" + ROOM, "[[\"2204\"],[\"room1\",\"7\",\"" + members + "\"]]");
        await(() -> recorder.events.size() == 2);
        assertEquals(Arrays.asList("left", ROOM, 7L), Arrays.asList(recorder.events.get(1)));
    }
}
