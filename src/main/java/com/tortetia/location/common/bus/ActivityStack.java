/*
 * Keeps a static list of activities so all of them, or all of one class, can be finished together.
 * Callers add with push and drop with remove. finishAll and finishByType call finish only on
 * activities not already finishing, and do not remove entries themselves.
 */
package com.tortetia.location.common.bus;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void finishByType(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            if (clazz.isInstance(activity)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
