/*
 * Receives MiPush broadcasts and forwards them to PushSdkHelper. Notification arrivals and
 * pass-through messages become onReceiveMessage with the message content, clicks become
 * onNotificationClicked, and the register command result becomes onRegister. Command results are
 * also recorded in instance fields that hold the arguments of the last successful command of each
 * kind.
 */
package com.belritor.lyt.chat.push;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    private final static String TAG = XiaoMiPushReceiver.class.getSimpleName();
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // These are the first two command arguments, or null when the list is missing or too
        // short; for accept-time they are the start and end of the window.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Listeners are notified before the result code is checked, so they also receive the
            // first argument of a failed registration, which may be null.
            PushSdkHelper.get().onRegister(context, RegPlatform.XIAOMI, cmdArg1);
            // A result code of 0 marks success, and only then are the fields updated.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unset commands store their argument too, so after an unset the field holds the
                // removed value rather than null.
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        // Both arrived notifications and pass-through messages pass only getContent to listeners,
        // so listeners cannot tell the two kinds apart.
        PushSdkHelper.get().onReceiveMessage(context, message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        // Click handling, including the optional app launch, is left to PushSdkHelper.
        PushSdkHelper.get().onNotificationClicked(context);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //透传消息
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        PushSdkHelper.get().onReceiveMessage(context, message.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unlike onCommandResult, this path updates only mRegId and does not call
                // onRegister.
                mRegId = cmdArg1;
            }
        } else {
            message.getReason();
        }
    }
}
