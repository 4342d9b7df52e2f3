/*
 * Runs a chat-room join request on a scheduler worker and reports the outcome to a listener.
 * subscribeActual first turns the caller's listener into a LYTResponseListener, wrapping a
 * LYTValueCallBack in an adapter when needed. It then picks one of two runnables by the type of
 * the bean given at construction. Each runnable enqueues its API call with that bean, parses a
 * success body into LYTResultInfo and signals onSuccess without passing on the parsed value.
 * Transport failures and parse errors both go to onError, so the listener field must be set before
 * scheduling, which the order in subscribeActual ensures.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinHandleChatRoom;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.listener.LYTValueResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

public class InviteMemberSubscribeOn extends LYTZChatRoomManager {
    private final LYTBaseBean lytBaseBean;
    /**
     * Receives every outcome; it is either the caller's own listener or an adapter around
     * lytValueCallBack.
     */
    private LYTResponseListener lytResponseListener;
    private LYTValueCallBack lytValueCallBack;
    private final Scheduler scheduler;

    public InviteMemberSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    protected <T> void subscribeActual(LYTListener<T> lytListener) {
        // A fresh worker is created on each subscription, even when neither bean type matches; in
        // that case nothing is scheduled and this class never calls the listener.
        Scheduler.Worker createWorker = this.scheduler.createWorker();
        if (lytListener instanceof LYTResponseListener) {
            this.lytResponseListener = (LYTResponseListener) lytListener;
        } else if (lytListener instanceof LYTValueCallBack) {
            this.lytValueCallBack = (LYTValueCallBack) lytListener;
            // The value callback is adapted so both runnables can report through one interface;
            // any other listener type leaves lytResponseListener as it was.
            this.lytResponseListener = new LYTValueResponseListener(this.lytValueCallBack);
        }
        LYTBaseBean bean = this.lytBaseBean;
        // Only a LYTJoinChatRoom or LYTJoinHandleChatRoom bean leads to a request, and the bean
        // type decides which API call is made.
        if (bean instanceof LYTJoinChatRoom) {
            createWorker.schedule(new JoinChatRoomSubscriber());
        } else if (bean instanceof LYTJoinHandleChatRoom) {
            createWorker.schedule(new JoinHandleChatRoomSubscriber());
        }
    }

    private class JoinChatRoomSubscriber implements Runnable {
        private JoinChatRoomSubscriber() {
        }

        @Override
        public void run() {
            LYTPlugins.getApi().joinChatRoom(InviteMemberSubscribeOn.this.lytBaseBean).enqueue(new APICallBack<String>() {

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {

                        @Override
                        public void onResponseSuccess(LYTResultInfo lytResultInfo) {
                            // The parsed LYTResultInfo is discarded; only the fact of success is
                            // reported.
                            InviteMemberSubscribeOn.this.lytResponseListener.onSuccess();
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            InviteMemberSubscribeOn.this.lytResponseListener.onError(e);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                    // The HTTP code and body are not forwarded; the listener sees only the
                    // throwable.
                    InviteMemberSubscribeOn.this.lytResponseListener.onError(e);
                }
            });
        }
    }

    private class JoinHandleChatRoomSubscriber implements Runnable {
        private JoinHandleChatRoomSubscriber() {
        }

        @Override
        public void run() {
            // Same flow as JoinChatRoomSubscriber, but through joinHandleChatRoom with the same
            // bean.
            LYTPlugins.getApi().joinHandleChatRoom(InviteMemberSubscribeOn.this.lytBaseBean).enqueue(new APICallBack<String>() {

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {

                        @Override
                        public void onResponseSuccess(LYTResultInfo lytResultInfo) {
                            InviteMemberSubscribeOn.this.lytResponseListener.onSuccess();
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            InviteMemberSubscribeOn.this.lytResponseListener.onError(e);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                    InviteMemberSubscribeOn.this.lytResponseListener.onError(e);
                }
            });
        }
    }
}
