/*
 * Sets the user's message receive type on the server. Only once the server's reply parses as an
 * LYTResultInfo is the same type stored in the local private chat config. subscribeActual keeps
 * the listener and enqueues setUserReceiveType from a scheduler worker. It reports onSuccess after
 * the local save, or onError from either the parse step or the HTTP failure, so the local config
 * is left unchanged whenever the request fails.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.user.LYTUserReceive;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import okhttp3.Headers;

/**
 * 设置消息接收方式：服务端确认后保存到本地配置
 */
public class ReceiveTypeubscribeOn extends LYTZUserManager {
    private final Scheduler scheduler;
    /**
     * The request body. The success path casts it to LYTUserReceive to read the type to save, so
     * any other LYTBaseBean subclass fails there with a ClassCastException, after the server has
     * already accepted it.
     */
    private final LYTBaseBean lytBaseBean;
    /**
     * Replaced on each subscribeActual and read in the callbacks. It is null when the listener is
     * another LYTListener type, and then outcomes go unreported.
     */
    private LYTResponseListener lytResponseListener;

    public ReceiveTypeubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        }
        scheduler.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                LYTPlugins.getApi().setUserReceiveType(lytBaseBean).enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                            @Override
                            public void onResponseSuccess(LYTResultInfo info) {
                                // Saving before onSuccess means a listener that reads the config
                                // in onSuccess already sees the new type.
                                LYTPlugins.getChatConfigPrivate().setReceiveType(((LYTUserReceive) lytBaseBean).getReceiveType());
                                if (lytResponseListener != null) {
                                    lytResponseListener.onSuccess();
                                }
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                if (lytResponseListener != null) {
                                    lytResponseListener.onError(throwable);
                                }
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable) {
                        // Only the throwable is passed on; the HTTP status code and error body are
                        // not.
                        if (lytResponseListener != null) {
                            lytResponseListener.onError(throwable);
                        }
                    }
                });
            }
        });
    }
}
