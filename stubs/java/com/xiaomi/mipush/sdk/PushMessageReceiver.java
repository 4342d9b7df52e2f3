// Stand-in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk), which no registry
// serves: it turns what the MiPushClient stand-in broadcasts into the receiver callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_DATA = "mipush_data";

    /**
     * Each callback here runs inside this onReceive, on the thread that delivers the broadcast,
     * while the Xiaomi SDK runs these callbacks off the main thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Object data = intent.getSerializableExtra(EXTRA_DATA);
        if (data instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) data;
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (data instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) data;
            if (message.getPassThrough() == 1) {
                onReceivePassThroughMessage(context, message);
            } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
