/*
 * Receives push-SDK callbacks. Once a client id arrives, it binds the current user's id as the
 * alias. Pass-through payloads carrying events are handed to WebsocketManager.handleEvents, and
 * the remaining callbacks are left empty.
 */
package com.tortetia.location.message.service;

import android.content.Context;
import android.util.Log;

import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.terminal.manager.WebsocketManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承类实现个推消息透传功能
 */
public class DYIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("GTIntentService", "onReceiveClientId-----: " + clientid);

        // Needs AccountStore.currentAccount to be set when the client id arrives. The alias is the
        // user id as text; for example, user 42 becomes "42".
        String alias = String.valueOf(AccountStore.currentAccount.getUserId());
        //传要发送的别名别名
        PushManager.getInstance().bindAlias(getApplicationContext(), alias);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        byte[] payload = msg.getPayload();
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        // Decodes the payload with the platform default charset.
        String data = new String(payload);
        Log.d("GTIntentService", "onReceiveMessageData: " + data);

        try {
            // Only payloads that begin with an events object are forwarded, with false as the
            // second argument. Anything else is logged and dropped, and handler errors are printed
            // rather than rethrown.
            if (data.startsWith("{\"events\"")) {
                WebsocketManager.handleEvents(data, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }
}
