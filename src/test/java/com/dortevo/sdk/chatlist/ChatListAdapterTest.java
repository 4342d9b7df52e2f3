/*
 * Checks how ChatListAdapter labels row times. Each row is built through getView with a real
 * ListView parent, and the tv_time text is read back. Rows from two days ago and from yesterday
 * get the day-word prefixes. A row from today that follows an older one shows only HH:mm.
 */
package com.dortevo.sdk.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.format.DateFormat;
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

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListAdapterTest {

    private static ChatMessage text(Date time) {
        ChatMessage message = new ChatMessage();
        message.setWds("hi");
        message.setLocalCreateTime(time);
        return message;
    }

    /** Noon of the day that many calendar days before today. */
    private static Date noon(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Fixing the hour at 12 keeps the time well away from midnight, so each date falls clearly
        // on its calendar day.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTime();
    }

    private static String time(ChatListAdapter adapter, int position) {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a fresh row on every call.
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void rowTimesSayTheDayBeforeYesterdayAndYesterday() {
        Application app = RuntimeEnvironment.getApplication();
        ChatListAdapter adapter = new ChatListAdapter(app, new ChatViewData());
        adapter.appendMessage(text(noon(2)));
        adapter.appendMessage(text(noon(1)));
        String first = time(adapter, 0);
        String second = time(adapter, 1);
        // Only the prefix is checked: 前天 for two days ago and 昨天 for yesterday, each followed by a
        // space and the time.
        assertTrue(first, first.startsWith("前天 "));
        assertTrue(second, second.startsWith("昨天 "));
    }

    @Test
    public void todaysMessageAfterOneFromTwoDaysAgoShowsOnlyItsTime() {
        ChatListAdapter adapter = new ChatListAdapter(RuntimeEnvironment.getApplication(), new ChatViewData());
        Date now = new Date();
        adapter.appendMessage(text(noon(2)));
        adapter.appendMessage(text(now));
        assertEquals("前天 12:00", time(adapter, 0));
        // The expected value is built with the same HH:mm pattern through Android's DateFormat, so
        // it matches in any time zone.
        assertEquals(DateFormat.format("HH:mm", now).toString(), time(adapter, 1));
    }
}
