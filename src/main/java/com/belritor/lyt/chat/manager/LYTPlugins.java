/*
 * Static access points for the client singleton, its private config and the server API. The two
 * pass-through methods are applied at every manager factory call and listener subscription.
 */
package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.DataStoreRepository;
import com.belritor.lyt.chat.api.modules.ApiModule;
import com.belritor.lyt.chat.config.LYTChatConfigPrivate;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 取得客户端、配置与服务端接口的入口
 */
public final class LYTPlugins {

    private LYTPlugins() {
    }

    public static LYTClient getClient() {
        // Delegates to LYTClient.get() on every call; nothing is cached here.
        return LYTClient.get();
    }

    public static LYTChatConfigPrivate getChatConfigPrivate() {
        return LYTClient.get().getChatConfigPrivate();
    }

    public static DataStoreRepository getApi() {
        // Asks the ApiModule singleton for the repository on each call.
        return ApiModule.getInstance().provideDataStoreRepository();
    }

    public static <T> T onAssembly(T source) {
        // Returns its argument unchanged, so wrapping a call in onAssembly or onSubscribe has no
        // effect on behaviour.
        return source;
    }

    public static <T> LYTListener<T> onSubscribe(LYTListener<T> listener) {
        return listener;
    }
}
