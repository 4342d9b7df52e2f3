// Stand-in for the analytics SDK (com.umeng.analytics), an outside reporting service that is not
// rebuilt here: events are counted in this process and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public static final Map<String, Integer> events = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }
}
