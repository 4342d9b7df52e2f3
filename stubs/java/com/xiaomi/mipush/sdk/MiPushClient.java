// Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk), which no registry serves.
// No push service is reached: registerPush gives this app a registration id and hands the
// "register" command result to the app's PushMessageReceiver, as the SDK does, by a broadcast to
// the app's own package; notifyMessage and passThrough hand it a message as the push service would.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** Result code of a registration without an app id or key. */
    public static final long ERROR_INVALID_PAYLOAD = 70000001L;

    /**
     * The id lives only in this static field, so within one process it stays the same until
     * unregisterPush and is new in the next process, while the SDK keeps the id the push service
     * gave it across launches.
     */
    private static String regId;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.<String>emptyList(), ERROR_INVALID_PAYLOAD, "app id and app key are required");
        } else {
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null);
        }
        send(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, result);
    }

    public static synchronized void unregisterPush(Context context) {
        regId = null;
    }

    /** A notification shown for this app: it arrives, and is clicked when clicked is true. */
    public static void notifyMessage(Context context, String content, boolean clicked) {
        MiPushMessage message = new MiPushMessage(content, 0);
        send(context, PushMessageReceiver.ACTION_MESSAGE_ARRIVED, message);
        if (clicked) {
            send(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, message);
        }
    }

    /** A pass-through message for this app. */
    public static void passThrough(Context context, String content) {
        send(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, new MiPushMessage(content, 1));
    }

    private static void send(Context context, String action, Serializable data) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(PushMessageReceiver.EXTRA_DATA, data));
    }
}
