/*
 * Creates or deletes a chat room, chosen by the runtime type of the bean: an LYTCChatRoom leads to
 * creation, an LYTDChatRoom to deletion, and other types schedule nothing. subscribeActual keeps
 * the listener in the field matching its type and schedules one inner Runnable on a worker from
 * the injected Scheduler. Creation posts the room bean and reads the response as the new room id.
 * It then subscribes to that room over MQTT, writes the id into the bean, saves a conversation and
 * passes the id to the value callback. Deletion sends the room id and, after a parsed result,
 * unsubscribes and removes the local room and conversation records. Results are delivered directly
 * from the API callbacks, not posted through a handler.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTDChatRoom;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * No subject is passed in, unlike the group classes; local changes go through the client's
 * conversation manager instead.
 */
public class CreateChatRoomSubscribeOn extends LYTZChatRoomManager {
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    /**
     * Creation reports through lytValueCallBack and deletion through lytResponseListener; which
     * one is set depends on the listener type.
     */
    private LYTValueCallBack lytValueCallBack;
    private LYTResponseListener lytResponseListener;

    public CreateChatRoomSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    protected <T> void subscribeActual(LYTListener<T> listener) {
        // One worker per subscription; the scheduled runnable is its only task.
        Scheduler.Worker worker = scheduler.createWorker();
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        } else if (listener instanceof LYTValueCallBack) {
            lytValueCallBack = (LYTValueCallBack) listener;
        }

        // The bean's concrete type alone picks the operation.
        if (lytBaseBean instanceof LYTCChatRoom) {
            worker.schedule(new CreateChatRoomSubscriber());
        } else if (lytBaseBean instanceof LYTDChatRoom) {
            worker.schedule(new DelChatRoomSubscriber());
        }
    }

    private class DelChatRoomSubscriber implements Runnable {

        @Override
        public void run() {
            // This check repeats the one in subscribeActual, so the cast below is only reached for
            // an LYTDChatRoom.
            if (lytBaseBean instanceof LYTDChatRoom) {
                final LYTDChatRoom lytdChatRoom = (LYTDChatRoom) lytBaseBean;
                LYTPlugins.getApi().deleteToRoom(lytdChatRoom.getRoomId())
                        .enqueue(new APICallBack<String>() {
                            @Override
                            public void doFailureCallback(int state, Headers headers, String response, Throwable e) {
                                lytResponseListener.onError(e);
                            }

                            @Override
                            public void doSuccessCallback(Headers headers, String response) {
                                // The body must parse as LYTResultInfo before anything local is
                                // removed; a parse failure is reported as an error.
                                LYTHttpPlugins.serializationObjects2(response, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                                    @Override
                                    public void onResponseError(Throwable e) {
                                        lytResponseListener.onError(e);
                                    }

                                    @Override
                                    public void onResponseSuccess(LYTResultInfo info) {
                                        // The MQTT subscription is dropped first, then the chat
                                        // room record and the conversation for the same room id.
                                        // The final success call comes last.
                                        LYTPlugins.getClient().getMQTTManager().unSubscribeRoomAndGroup(lytdChatRoom.getRoomId());
                                        LYTPlugins.getClient().getConversationManager().deleteChatRoomByRoomId(lytdChatRoom.getRoomId());
                                        LYTPlugins.getClient().getConversationManager().deleteCONVRById(lytdChatRoom.getRoomId(), true);
                                        lytResponseListener.onSuccess();
                                    }
                                });

                            }
                        });
            }
        }
    }

    private class CreateChatRoomSubscriber implements Runnable {

        @Override
        public void run() {

            // The cast relies on subscribeActual scheduling this runnable only for an
            // LYTCChatRoom.
            final LYTCChatRoom lytcChatRoom = (LYTCChatRoom) lytBaseBean;
            LYTPlugins.getApi().createRoom(lytcChatRoom)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void doFailureCallback(int state, Headers headers, String response, final Throwable e) {
                            lytValueCallBack.onError(e);
                        }

                        @Override
                        public void doSuccessCallback(Headers headers, String response) {
                            // The response is parsed as a plain String, the room id assigned by
                            // the server.
                            LYTHttpPlugins.serializationObjects2(response, String.class, new LYTHttpPlugins.OnResponseListener<String>() {
                                @Override
                                public void onResponseError(Throwable e) {
                                    lytValueCallBack.onError(e);
                                }

                                @Override
                                public void onResponseSuccess(String roomId) {
                                    // The room id is subscribed first and then stored on the bean,
                                    // so saveConversation persists the room under the server id.
                                    LYTPlugins.getClient().getMQTTManager().subscribeRoom(roomId);
                                    lytcChatRoom.setRoomId(roomId);
                                    LYTPlugins.getClient().getConversationManager().saveConversation(lytcChatRoom);
                                    lytValueCallBack.onSuccess(roomId);
                                }
                            });
                        }
                    });
        }
    }
}
