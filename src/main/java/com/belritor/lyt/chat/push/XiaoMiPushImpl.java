/*
 * Adapts the MiPush client to the PushSdk interface, registering with the app id and key held in
 * PushSdkHelper's config.
 */
package com.belritor.lyt.chat.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

class XiaoMiPushImpl implements PushSdk {
    private Context context;

    public XiaoMiPushImpl(Context context) {
        this.context = context;
    }

    /**
     * Returns true only in the process whose name equals the package name, which is the app's main
     * process. A secondary process named with the package name plus ":push" gets false, so
     * register does nothing there.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void register() {
        //这样避免每个进程都会初始化小米sdk
        if (shouldInit()) {
            MiPushClient.registerPush(context, PushSdkHelper.get().getConfig().getXiaomiAppId(), PushSdkHelper.get().getConfig().getXiaomiAppKey());
        }
    }

    @Override
    public void unregister() {
        MiPushClient.unregisterPush(this.context);
    }
}
