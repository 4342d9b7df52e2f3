/*
 * Sends chat room edit and member update requests on a scheduler worker, and the bean's runtime
 * type chooses which one. subscribeActual first stores the observer as lytResponseListener,
 * building a LYTValueResponseListener from a LYTValueCallBack. Only then does it schedule the
 * Runnable, so both subscribers report through that one field. Each subscriber enqueues its API
 * call, treats a reply that parses as LYTResultInfo as success, and routes network failures and
 * parse errors to onError.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTUChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTUMember;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.listener.LYTValueResponseListener;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * ========================================================
 * des：聊天室相关SubscribeOn
 * ========================================================
 */
public class UpdateChatRoomSubscribeOn extends LYTZChatRoomManager {
    /**
     * Supplies the worker that runs the scheduled request.
     */
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    /**
     * The single listener both subscribers call; it holds either the observer itself or one built
     * around lytValueCallBack.
     */
    private LYTResponseListener lytResponseListener;
    /**
     * Kept only as the source for the LYTValueResponseListener; the subscribers never call it
     * directly.
     */
    private LYTValueCallBack lytValueCallBack;

    public UpdateChatRoomSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    protected <T> void subscribeActual(LYTListener<T> observer) {
        Scheduler.Worker worker = scheduler.createWorker();
        if (observer instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) observer;
        } else if (observer instanceof LYTValueCallBack) {
            lytValueCallBack = (LYTValueCallBack) observer;
            // Builds a LYTResponseListener from the value callback, because the subscribers call
            // only lytResponseListener and would otherwise have nothing to report to for this
            // observer type.
            lytResponseListener = new LYTValueResponseListener(lytValueCallBack);
        }
        // A LYTUChatRoom bean edits the room and a LYTUMember bean edits a member; any other bean
        // schedules nothing, and the observer is never called.
        if (lytBaseBean instanceof LYTUChatRoom) {
            //编辑聊天室
            worker.schedule(new UpdateChatRoomSubscriber());
        } else if (lytBaseBean instanceof LYTUMember) {
            //修改成员信息
            worker.schedule(new UpdateMemberSubscriber());
        }
    }

    /**
     * 编辑聊天室
     */
    private class UpdateChatRoomSubscriber implements Runnable {
        @Override
        public void run() {
            // Posts the bean unchanged; a failed call passes only the Throwable on, dropping the
            // code and error message.
            LYTPlugins.getApi().updateRoom(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    lytResponseListener.onError(t);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    // Only the parse is checked: the parsed LYTResultInfo is not read, and success
                    // carries no value.
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            lytResponseListener.onError(t);
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            lytResponseListener.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * 修改成员信息
     */
    private class UpdateMemberSubscriber implements Runnable {
        @Override
        public void run() {
            // Same flow as the room edit, but through updateMemberToRoom with the LYTUMember bean.
            LYTPlugins.getApi().updateMemberToRoom(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    lytResponseListener.onError(t);
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            lytResponseListener.onError(t);
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            lytResponseListener.onSuccess();
                        }
                    });
                }
            });
        }
    }
}
