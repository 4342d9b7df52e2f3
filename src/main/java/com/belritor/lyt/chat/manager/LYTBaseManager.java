/*
 * Shared base for the managers: one main-thread Handler for posting callbacks, plus accessors that
 * read the current user's config.
 */
package com.belritor.lyt.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.belritor.lyt.chat.config.LYTChatConfigPrivate;

/**
 * 各管理器的基类：主线程 handler 与当前用户的配置
 */
public abstract class LYTBaseManager {
    /**
     * 回调统一 post 到主线程
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Resolved through LYTPlugins on every call rather than cached, so the values follow whatever
     * config LYTClient.get() currently holds.
     */
    public LYTChatConfigPrivate getChatConfigPrivate() {
        return LYTPlugins.getChatConfigPrivate();
    }

    public String getUserId() {
        return getChatConfigPrivate().getUserId();
    }

    public String getAppkey() {
        return getChatConfigPrivate().getAppkey();
    }

    public String getCompanyCode() {
        return getChatConfigPrivate().getCompanyCode();
    }

    /**
     * 当前用户的表名前缀：appkey 加用户 id，与登录时建表的名字相同
     */
    public String getSqlName() {
        // For example, appkey "k1" and user id "u2" give "k1u2"; both parts are read fresh on each
        // call.
        return getAppkey() + getUserId();
    }
}
