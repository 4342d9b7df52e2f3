package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.db.MessageReadHelper;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.utils.AudioFileUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The chat screen: its start, sending, receiving, the queue and the agent, ending and rating.
 */
public class ChatActivityTest extends CsTestBase {

    private static String rows(ChatActivity activity) {
        ListView list = activity.findViewById(R.id.lv_msg);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void chatStartsWithItsRoomAndTheWelcome() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        assertEquals(42L, cs.last("getRoomId").getLongValue("userId"));
        assertEquals(11L, cs.last("saveVisitorInfo").getLongValue("topicId"));
        assertTrue(broker.subscribed.containsAll(Arrays.asList("k1/" + room, "k1/v" + COMPANY)));
        waitFor(() -> rows(activity).contains("Where is my order?"));
        assertTrue(rows(activity).contains("Hello, how can we help?"));
    }

    /** The row's view, as the list shows it. */
    private static View row(ChatActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_msg);
        return list.getAdapter().getView(position, null, list);
    }

    private static int count(ChatActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_msg)).getAdapter().getCount();
    }

    /** The JSON that a chat client's publish carries at that place of its fields. */
    private static JSONObject content(String payload, int index) {
        return JSON.parseObject(JSON.parseArray(payload).getJSONArray(1).getString(index));
    }

    @Test
    public void typedTextIsSentToTheRoomAndMarkedSent() {
        ChatActivity activity = startChat();
        String room = AudioFileUtil.getRoomId();
        EditText input = activity.findViewById(R.id.id_edit);
        input.setText("a<b & c");
        waitFor(() -> broker.payloads("k1/typing").size() == 1);
        assertEquals(JSON.parseObject("{\"cmpcd\":\"cp1\",\"curcs\":0,\"itp\":-1,\"wds\":\"a<b & c\"}"),
                content(broker.payloads("k1/typing").get(0), 1));
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("", input.getText().toString());
        int last = count(activity) - 1;
        assertEquals(View.VISIBLE, row(activity, last).findViewById(R.id.pbar_loading).getVisibility());
        waitFor(() -> broker.payloads("sdk_send").size() == 1);
        JSONObject sent = content(broker.payloads("sdk_send").get(0), 11);
        assertEquals(room, sent.getString("seId"));
        assertEquals("[\"a&lt;b&#160;&amp;&#160;c\"]", JSON.parseObject(sent.getString("wds")).getString("content"));
        waitFor(() -> row(activity, last).findViewById(R.id.pbar_loading).getVisibility() == View.GONE);
        assertEquals("[a<b & c]", texts(row(activity, last)).toString().replace('\u00a0', ' '));
        List<ChatMessage> stored = MessageReadHelper.loadMessages(app);
        assertEquals(2, stored.get(stored.size() - 1).getSendState());
    }
}
