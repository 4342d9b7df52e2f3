/*
 * Runs the customer-service chat screen end to end against the fake chat service cs and an MQTT
 * broker. Results are read from the screen's rows and views, the service's records, broker
 * payloads and stored messages. Most tests begin with startChat and take the room id from
 * AudioFileUtil; later steps and the service's per-room records key on it. Agent pushes go through
 * cs.pushToRoom or straight onto broker topics under k1, and waitFor polls until the screen or the
 * service has caught up.
 */
package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belritor.lyt.chat.LYTClient;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.utils.AudioFileUtil;
import com.dortevo.sdk.views.ShieldLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The chat screen: its start, sending, receiving, the queue and the agent, ending and rating.
 */
public class ChatActivityTest extends CsTestBase {

    @Test
    public void chatStartsWithItsRoomAndTheWelcome() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        // The room request carried user 42 and the form's topic 11. The client then subscribes
        // both to the room and to the company's v-topic.
        assertEquals(42L, cs.last("getRoomId").getLongValue("userId"));
        assertEquals(11L, cs.last("saveVisitorInfo").getLongValue("topicId"));
        assertTrue(broker.subscribed.containsAll(Arrays.asList("k1/" + room, "k1/v" + COMPANY)));
        assertTrue(rows(activity).contains("[You may ask:, Where is my order?]"));
    }

    @Test
    public void aRoomRequestCutOffWithoutAnAnswerClosesTheChat() {
        // Marking getRoomId as dropped makes the service cut that request off without an answer.
        cs.dropped.add("getRoomId");
        InfoSubmitActivity form = openSdk();
        waitFor(() -> form.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann");
        form.findViewById(R.id.btn_submit).performClick();
        ChatActivity activity = next(ChatActivity.class);
        waitFor(activity::isFinishing);
        // The chat closes and leaves no room id behind.
        assertNull(AudioFileUtil.getRoomId());
    }

    /** How many of the chat's rows show that text. */
    private static int shown(ChatActivity activity, String text) {
        int count = 0;
        // Counts rows, not occurrences, so a row that holds the text twice still counts once.
        for (String row : rows(activity).split("\n")) {
            count += row.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void welcomeAndHotQuestionsShowOnceAlsoInANewProcess() {
        ChatActivity first = startChat();
        assertEquals(1, shown(first, "Hello, how can we help?"));
        assertEquals(1, shown(first, "Where is my order?"));

        // After the simulated restart, each text still shows once on the new screen.
        newProcess();
        ChatActivity again = startChat();
        assertEquals(1, shown(again, "Hello, how can we help?"));
        assertEquals(1, shown(again, "Where is my order?"));
        // both visits' welcome and hot questions stay stored
        assertEquals(4, MessageReadHelper.loadMessages(app).size());
    }

    /** The JSON that a chat client's publish carries at that place of its fields. */
    private static JSONObject content(String payload, int index) {
        // The payload is [[code],[fields]], and the field at index is parsed as a JSON object.
        // Typing commands hold it at 1, after the room. sdk_send messages hold it at 11, the same
        // place where roomMessage puts its text.
        return JSON.parseObject(JSON.parseArray(payload).getJSONArray(1).getString(index));
    }

    @Test
    public void typedTextIsSentToTheRoomAndMarkedSent() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        EditText input = activity.findViewById(R.id.id_edit);
        input.setText("a<b & c");
        // Setting the draft alone publishes a typing command on k1/typing, carrying the draft in
        // wds.
        waitFor(() -> broker.payloads("k1/typing").size() == 1);
        assertEquals(JSON.parseObject("{\"cmpcd\":\"cp1\",\"curcs\":0,\"itp\":-1,\"wds\":\"a<b & c\"}"),
                content(broker.payloads("k1/typing").get(0), 1));
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("", input.getText().toString());
        // Taken right after the click, so it indexes the row the send added.
        int last = count(activity) - 1;
        assertEquals(View.VISIBLE, row(activity, last).findViewById(R.id.pbar_loading).getVisibility());
        waitFor(() -> broker.payloads("sdk_send").size() == 1);
        JSONObject sent = content(broker.payloads("sdk_send").get(0), 11);
        assertEquals(room, sent.getString("seId"));
        // The outgoing content is HTML-escaped, with spaces as &#160;, and wrapped in a JSON
        // array. The row shows plain text, and its no-break spaces are turned back into spaces for
        // the comparison.
        assertEquals("[\"a&lt;b&#160;&amp;&#160;c\"]", JSON.parseObject(sent.getString("wds")).getString("content"));
        waitFor(() -> row(activity, last).findViewById(R.id.pbar_loading).getVisibility() == View.GONE);
        assertEquals("[a<b & c]", texts(row(activity, last)).toString().replace('\u00a0', ' '));
        List<ChatMessage> stored = MessageReadHelper.loadMessages(app);
        assertEquals(2, stored.get(stored.size() - 1).getSendState());
    }

    @Test
    public void failedTextIsSentAgainWhenTapped() throws Exception {
        ChatActivity activity = startChat();
        // The port is kept so a new broker can be started on the same address later.
        int port = broker.getPort();
        broker.close();
        waitFor(() -> !LYTClient.get().getMQTTManager().isConnected());
        ((EditText) activity.findViewById(R.id.id_edit)).setText("hello");
        activity.findViewById(R.id.send_button).performClick();
        int last = count(activity) - 1;
        // The tv_stat marker appears once the send has failed, and the stored message then has
        // state 3.
        waitFor(() -> row(activity, last).findViewById(R.id.tv_stat).getVisibility() == View.VISIBLE);
        assertEquals(3, MessageReadHelper.loadMessages(app).get(MessageReadHelper.loadMessages(app).size() - 1).getSendState());

        // the chat service is back on its address
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("netty.epoll", "false");
        // A fresh Moquette server with in-memory config, no persistence, no websocket and no
        // epoll; the client reconnects to it without help.
        Server restarted = new Server();
        restarted.startServer(new MemoryConfig(config));
        try {
            waitFor(() -> LYTClient.get().getMQTTManager().isConnected());
            // Tapping the marker resends: the spinner shows, then both spinner and marker hide,
            // and the stored state becomes 2.
            row(activity, last).findViewById(R.id.tv_stat).performClick();
            assertEquals(View.VISIBLE, row(activity, last).findViewById(R.id.pbar_loading).getVisibility());
            waitFor(() -> row(activity, last).findViewById(R.id.pbar_loading).getVisibility() == View.GONE);
            assertEquals(View.GONE, row(activity, last).findViewById(R.id.tv_stat).getVisibility());
            assertEquals(2, MessageReadHelper.loadMessages(app).get(MessageReadHelper.loadMessages(app).size() - 1).getSendState());
        } finally {
            // Stopped in finally so the restarted server does not outlive a failed assertion.
            restarted.stopServer();
        }
    }

    private static String notice(ChatActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_notific)).getText().toString();
    }

    /** An agent's chat message, as the chat service delivers it into the room. */
    private void agentSays(String room, int itp, String wds) {
        cs.pushToRoom(room, new JSONObject().fluentPut("itp", itp).fluentPut("wds", wds).fluentPut("curcs", 7));
    }

    @Test
    public void agentMessageIsShownAndTheEndOfTheSessionLocksTheInput() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        agentSays(room, 0, "Hi, this is Bob");
        waitFor(() -> rows(activity).contains("Hi, this is Bob"));
        // The stored agent message answers isFromCustomer() with true.
        assertTrue(MessageReadHelper.loadMessages(app).get(MessageReadHelper.loadMessages(app).size() - 1).isFromCustomer());

        // itp 7 ends the session. A row with the restart link appears, the input is shielded, the
        // end button and the notice hide, and the room id is cleared.
        agentSays(room, 7, "Bob ended the session");
        waitFor(() -> rows(activity).contains("重新发起会话"));
        assertTrue(((ShieldLinearLayout) activity.findViewById(R.id.layout_input)).isNeedIntercept());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notific).getVisibility());
        waitFor(() -> AudioFileUtil.getRoomId() == null);
    }

    @Test
    public void queuePlaceThenTheAgentWhoJoinedAreShown() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        // The queue list puts room0 before this room, and the notice then shows a count of 1.
        String queue = new JSONObject().fluentPut("itp", "-3").fluentPut("wds", Arrays.asList("room0", room)).toJSONString();
        broker.publish("k1/v" + COMPANY, new JSONArray().fluentAdd(new JSONArray().fluentAdd("1998"))
                .fluentAdd(new JSONArray().fluentAdd(room).fluentAdd(queue)).toJSONString());
        waitFor(() -> notice(activity).equals("1位用户等待咨询"));

        String members = new JSONObject().fluentPut("roomId", room).fluentPut("members",
                new JSONArray().fluentAdd(new JSONObject().fluentPut("userId", 7).fluentPut("userName", "Bob"))).toJSONString();
        // A 2203 join by Bob on the room topic replaces the queue notice with the agent's name.
        broker.publish("k1/" + room, new JSONArray().fluentAdd(new JSONArray().fluentAdd("2203"))
                .fluentAdd(new JSONArray().fluentAdd(room).fluentAdd("6").fluentAdd(members)).toJSONString());
        waitFor(() -> notice(activity).equals("您正在和客服Bob"));
    }

    @Test
    public void endingAfterAnAgentAsksForARatingThenEndsAndCloses() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        // An agent name is set before the end button is tapped, and the tap then opens the rating
        // dialog.
        AudioFileUtil.setCsName("Bob");
        activity.findViewById(R.id.tv_right).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.chat_sdk_rating)).setRating(4);
        rating.findViewById(R.id.chat_sdk_confirm).performClick();
        waitFor(activity::isFinishing);
        // The service records score 4 and the ended flag for this room. The score also goes out as
        // an sdk_send message whose wds is the string 4.
        assertEquals(4, cs.rooms.get(room).getIntValue("score"));
        assertTrue(cs.rooms.get(room).getBooleanValue("ended"));
        waitFor(() -> broker.payloads("sdk_send").size() == 1);
        assertEquals("4", content(broker.payloads("sdk_send").get(0), 11).getString("wds"));
        // Ending also unsubscribes the client from the room topic and unregisters ChatService.
        waitFor(() -> broker.unsubscribed.contains("k1/" + room) && !ChatService.isRegistered());
    }

    @Test
    public void transferToAHumanSendsTheFormForTheRunningSession() {
        ChatActivity chatActivity = startChat();
        String room = AudioFileUtil.getRoomId();
        agentSays(room, 0, "I am the robot");
        // A message from the robot makes the transfer button visible.
        waitFor(() -> chatActivity.findViewById(R.id.iv_to_customer).getVisibility() == View.VISIBLE);
        chatActivity.findViewById(R.id.iv_to_customer).performClick();
        InfoSubmitActivity form = next(InfoSubmitActivity.class);
        waitFor(() -> form.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann");
        form.findViewById(R.id.btn_submit).performClick();
        ChatActivity transferred = next(ChatActivity.class);
        waitFor(() -> loaded(transferred));
        // The transfer reuses the running room: the service records topic 11 on it, and the room
        // id is unchanged.
        assertEquals(11L, cs.rooms.get(room).getLongValue("transferTopicId"));
        assertEquals(room, AudioFileUtil.getRoomId());
        assertEquals(View.GONE, transferred.findViewById(R.id.iv_to_customer).getVisibility());
    }

    @Test
    public void reloginLinkStartsANewSession() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        agentSays(room, 7, "Bob ended the session");
        waitFor(() -> rows(activity).contains("重新发起会话"));
        // The first ClickableSpan in the last row's text is the restart link, and clicking it
        // opens a new chat screen.
        TextView link = row(activity, count(activity) - 1).findViewById(R.id.tv_content);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        ChatActivity next = next(ChatActivity.class);
        assertTrue(activity.isFinishing());
        // A new room id, different from the ended one, must be set, and the service then holds two
        // rooms.
        waitFor(() -> AudioFileUtil.getRoomId() != null && !room.equals(AudioFileUtil.getRoomId()));
        assertEquals(2, cs.rooms.size());
        waitFor(() -> broker.subscribed.contains("k1/" + AudioFileUtil.getRoomId()) && loaded(next));
        // The end button is visible again on the new screen.
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_right).getVisibility());
    }
}
