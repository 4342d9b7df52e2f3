/*
 * Sends the logout request for one user and reports the outcome to a response listener.
 * subscribeActual keeps the listener, then enqueues the exit call from a worker of the given
 * scheduler. A successful HTTP reply is parsed into LYTResultInfo and ends in onSuccess or
 * onError, while a failed call goes straight to onError. Nothing here changes local state; the
 * listener is the only output.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import okhttp3.Headers;

/**
 * 退出登录：通知服务端，结果交给 LYTResponseListener
 */
public class ExitSubscribeOn extends LYTZUserManager {
    /**
     * Supplies the worker from which the request is enqueued.
     */
    private final Scheduler scheduler;
    private final String userId;
    /**
     * Set by subscribeActual and read later inside the callbacks. A later subscribeActual replaces
     * it for calls still pending. It stays null when the listener is not an LYTResponseListener,
     * and then the outcome is dropped.
     */
    private LYTResponseListener lytResponseListener;

    public ExitSubscribeOn(Scheduler scheduler, String userId) {
        this.scheduler = scheduler;
        this.userId = userId;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Other LYTListener kinds are accepted but receive nothing, since every callback below
        // checks this field for null.
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        }
        scheduler.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                LYTPlugins.getApi().exit(userId).enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        // The HTTP call succeeding is not enough: the body still goes through
                        // serializationObjects2, and its error path is reported the same way as a
                        // network failure.
                        LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                            @Override
                            public void onResponseSuccess(LYTResultInfo info) {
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
                        if (lytResponseListener != null) {
                            lytResponseListener.onError(throwable);
                        }
                    }
                });
            }
        });
    }
}
