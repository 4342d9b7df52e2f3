// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), which no registry serves.
// PushManager starts the registered subclass with an intent; onHandleIntent turns it into the
// matching callback.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    static final String EXTRA_ACTION = "com.igexin.sdk.action";
    static final String EXTRA_DATA = "com.igexin.sdk.data";
    static final int ACTION_CLIENT_ID = 1;
    static final int ACTION_TRANSMIT = 2;

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Public so a caller without a service thread can hand the intent over directly.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // Only the client-id and pass-through actions are dispatched, so the pid, command-result
        // and notification callbacks never run in this stub.
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_DATA));
                onReceiveOnlineState(this, true);
                break;
            case ACTION_TRANSMIT:
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
