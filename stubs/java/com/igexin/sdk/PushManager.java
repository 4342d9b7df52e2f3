// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
// No push server is reached: it keeps the client id, the registered intent service and the bound
// alias, and hands what a caller (a test, or a local feed) gives to transmit() to that service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> serviceClass;
    private String clientId;
    private String alias;
    /**
     * One "taskId,messageId,actionId" entry per sendFeedbackMessage call.
     */
    private final List<String> feedbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) {
            // The client id is a random 32-character hex string made on the device and kept for
            // the process; the SDK gets its id from the push server.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        deliverClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
        deliverClientId();
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        // Binding only stores the alias and answers at once; the SDK sends a request and reports
        // the outcome later as a command result.
        if (clientId == null || alias == null || alias.isEmpty()) return false;
        this.alias = alias;
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) return false;
        this.alias = null;
        return true;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) return false;
        feedbacks.add(taskId + "," + messageId + "," + actionId);
        return true;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized List<String> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /**
     * Sends one pass-through message to the registered intent service, as a push for this client
     * would. Returns the intent started, or null before initialize and registerPushIntentService.
     */
    public synchronized Intent transmit(byte[] payload) {
        if (context == null || serviceClass == null || clientId == null) return null;
        String id = UUID.randomUUID().toString();
        GTTransmitMessage message = new GTTransmitMessage(payload, "local", "task-" + id, "msg-" + id,
                context.getPackageName(), clientId);
        Intent intent = new Intent(context, serviceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_TRANSMIT)
                .putExtra(GTIntentService.EXTRA_DATA, message);
        context.startService(intent);
        return intent;
    }

    private void deliverClientId() {
        if (context == null || serviceClass == null || clientId == null) return;
        context.startService(new Intent(context, serviceClass)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_DATA, clientId));
    }
}
