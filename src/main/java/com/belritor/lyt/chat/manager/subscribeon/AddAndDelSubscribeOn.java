/*
 * Adds or removes chat room members on a scheduler worker, choosing by bean type: a LYTAChatRoom
 * adds members and a LYTDMember deletes them. subscribeActual wraps a LYTValueCallBack in a
 * LYTValueResponseListener, so both Runnables report through lytResponseListener alone. The
 * Runnables call that listener directly, so subscribeActual must receive one of those two listener
 * types before the work runs. A successful delete also removes the members from the local
 * conversation data.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTAChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTDMember;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.listener.LYTValueResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * 聊天室成员增删
 */

public class AddAndDelSubscribeOn extends LYTZChatRoomManager {

    private final Scheduler scheduler;
    private LYTResponseListener lytResponseListener;
    /**
     * Kept only as the source that is wrapped into lytResponseListener.
     */
    private LYTValueCallBack lytValueCallBack;
    private final LYTBaseBean lytBaseBean;

    public AddAndDelSubscribeOn(final Scheduler scheduler, final LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    protected <T> void subscribeActual(LYTListener<T> listener) {
        Scheduler.Worker worker = scheduler.createWorker();
        if (listener instanceof LYTResponseListener) {
            this.lytResponseListener = (LYTResponseListener) listener;
        } else if (listener instanceof LYTValueCallBack) {
            this.lytValueCallBack = (LYTValueCallBack) listener;
            // Wrapping lets both Runnables call onSuccess and onError on one listener type,
            // whichever kind the caller passed.
            this.lytResponseListener = new LYTValueResponseListener(this.lytValueCallBack);
        }
        // A bean of any other type schedules nothing, and the listener is never called.
        if (lytBaseBean instanceof LYTAChatRoom) {
            worker.schedule(new AddChatMemberSubscriber());
        } else if (lytBaseBean instanceof LYTDMember) {
            worker.schedule(new DelChatMemberSubsciber());
        }

    }

    // add
    private class AddChatMemberSubscriber implements Runnable {
        @Override
        public void run() {
            // The whole bean is sent. A successful add reports success without changing any local
            // state, unlike delete.
            LYTPlugins.getApi().addMembersToRoom(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
                            lytResponseListener.onSuccess();
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            lytResponseListener.onError(throwable);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String responseData, Throwable throwable) {

                    lytResponseListener.onError(throwable);
                }
            });
        }
    }

    // del
    private class DelChatMemberSubsciber implements Runnable {

        @Override
        public void run() {
            // Cast up front and held final so the success callback can read the room id and
            // members after the request returns.
            final LYTDMember lytdMember = (LYTDMember) lytBaseBean;
            LYTPlugins.getApi().deleteMembersToRoom(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
                            // Local conversation data changes only after the server result parses.
                            // A failed request therefore leaves local members untouched, and the
                            // listener hears of success after this update is made.
                            LYTClient.get().getConversationManager().deleteMemberToChatRoom(lytdMember.getRoomId(), lytdMember.getMembers());
                            lytResponseListener.onSuccess();
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            lytResponseListener.onError(throwable);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String responseData, Throwable throwable) {
                    // Only the throwable reaches the listener; the status code and body are
                    // dropped.
                    lytResponseListener.onError(throwable);
                }
            });
        }
    }
}
