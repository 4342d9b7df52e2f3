/*
 * Process-wide singleton that owns the push SDK instance, its config, the current registration
 * info and a list of weakly held listeners. Setup runs through the setXxxConfig methods and then
 * init, which creates the MiPush-backed implementation and registers at once, so config must be
 * set first. Callbacks from the receiver enter through the package-private onRegister,
 * onReceiveMessage and onNotificationClicked methods, which fan out to every listener still alive.
 */
package com.belritor.lyt.chat.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @des PushSdkHelper
 */
public class PushSdkHelper {
    private static PushSdkHelper mInstance = new PushSdkHelper();
    /**
     * Listeners are wrapped in WeakReference, so registering does not keep them alive. Callers
     * must hold their own strong reference, or callbacks stop once the listener is collected.
     */
    private List<WeakReference<PushListener>> pushListenerList =
            Collections.synchronizedList(new ArrayList<WeakReference<PushListener>>());
    /**
     * Stays null until init runs, and register and unregister do nothing before that.
     */
    private PushSdk pushSdk;
    private boolean clickNotificationLaunchApp = true;
    private Config config = new Config();
    private DeviceRegInfo regInfo = new DeviceRegInfo();

    private PushSdkHelper() {
    }

    public static PushSdkHelper get() {
        return mInstance;
    }

    public void clearNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll(); // 移除所有通知
        }
    }

    Config getConfig() {
        return config;
    }

    public DeviceRegInfo getRegInfo() {
        return regInfo;
    }

    public void init(Application application) {
        // Each call replaces the previous SDK object and registers immediately, reading the app id
        // and key from config at that moment.
        pushSdk = new XiaoMiPushImpl(application);
        pushSdk.register();
    }

    void onNotificationClicked(Context context) {
        for (WeakReference<PushListener> weakReference : pushListenerList) {
            PushListener listener = weakReference.get();
            // Cleared references are skipped here, not removed; pruning happens only in
            // registerListener.
            if (listener != null) {
                listener.onNotificationClicked(context);
            }
        }

        // Listeners run before the launch. FLAG_ACTIVITY_NEW_TASK is needed because the context
        // comes from a broadcast receiver, not an Activity.
        if (clickNotificationLaunchApp) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    void onReceiveMessage(Context context, String message) {
        for (WeakReference<PushListener> weakReference : pushListenerList) {
            PushListener listener = weakReference.get();
            if (listener != null) {
                listener.onReceiveMessage(context, message);
            }
        }
    }

    void onRegister(Context context, RegPlatform regPlatform, String regId) {
        // The id is stored before listeners run, so getRegInfo already returns it inside their
        // callbacks.
        regInfo.setRegId(regId);
        for (WeakReference<PushListener> weakReference : pushListenerList) {
            PushListener listener = weakReference.get();
            if (listener != null) {
                listener.onRegister(context, regPlatform, regId);
            }
        }
    }

    public void register() {
        if (pushSdk != null) {
            pushSdk.register();
        }
    }

    public void registerListener(PushListener listener, boolean isRegister) {
        if (listener == null) {
            return;
        }
        // Registers when isRegister is true and unregisters otherwise, collecting dead references
        // on the way. Example: with list [A, dead, B], calling (B, false) records the dead entry
        // at index 1, removes B at index 2 and stops, then deletes the dead entry. Calling (A,
        // true) finds A, adds nothing, and keeps scanning to collect dead entries.
        boolean found = false;
        List<WeakReference<PushListener>> removeList = new ArrayList<>();
        for (int i = 0, count = pushListenerList.size(); i < count; ++i) {
            PushListener l = pushListenerList.get(i).get();
            if (l == null) {
                removeList.add(pushListenerList.get(i));
                continue;
            }
            if (listener == l) {
                if (!isRegister) {
                    // Removal by index is followed at once by break, so the shifted indices and
                    // the cached count are never used again.
                    pushListenerList.remove(i);
                    found = true;
                    break;
                } else {
                    found = true;
                }
            }
        }
        // Dead entries are removed after the loop and by reference, so the index walk above is not
        // disturbed.
        for (WeakReference<PushListener> wrRemove : removeList) {
            pushListenerList.remove(wrRemove);
        }
        removeList.clear();
        // Adding only when no live match was found prevents a second entry for a listener already
        // present.
        if (isRegister && !found) {
            pushListenerList.add(new WeakReference<>(listener));
        }
    }

    /**
     * 是否点击消息后启动APP, 默认需要拉起主界面
     *
     * @param clickNotificationLaunchApp true : 点击消息后拉起主界面, false : 点击消息后不进行拉起主界面.
     */
    public void setClickNotificationLaunchApp(boolean clickNotificationLaunchApp) {
        this.clickNotificationLaunchApp = clickNotificationLaunchApp;
    }

    public void setMeizuConfig(String appId, String appKey) {
        this.config.setMeizuAppKey(appKey);
        this.config.setMeizuAppId(appId);
    }

    /**
     * 设置小米推送信息
     * @param appId
     * @param appKey
     */
    public void setXiaomiConfig(String appId, String appKey) {
        this.config.setXiaomiAppId(appId);
        this.config.setXiaomiAppKey(appKey);
    }

    public void unregister() {
        if (pushSdk != null) {
            pushSdk.unregister();
        }
    }

    public interface PushListener {
        void onNotificationClicked(Context context);

        void onReceiveMessage(Context context, String message);

        void onRegister(Context context, RegPlatform regPlatform, String regId);
    }
}
