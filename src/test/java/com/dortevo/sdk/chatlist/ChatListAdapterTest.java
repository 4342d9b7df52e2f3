package com.dortevo.sdk.chatlist;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.data.ChatViewData;
import com.dortevo.sdk.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListAdapterTest {

    private static ChatMessage text(long hoursAgo) {
        ChatMessage message = new ChatMessage();
        message.setWds("hi");
        message.setLocalCreateTime(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
        return message;
    }

    @Test
    public void rowTimesSayTheDayBeforeYesterdayAndYesterday() {
        Application app = RuntimeEnvironment.getApplication();
        ChatListAdapter adapter = new ChatListAdapter(app, new ChatViewData());
        adapter.appendMessage(text(50));
        adapter.appendMessage(text(26));
        ListView list = new ListView(app);
        String first = ((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_time)).getText().toString();
        String second = ((TextView) adapter.getView(1, null, list).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(first, first.startsWith("前天 "));
        assertTrue(second, second.startsWith("昨天 "));
    }
}
