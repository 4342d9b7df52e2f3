/*
 * Handles chat-room query subscriptions. subscribeActual stores the caller's listener, chooses a
 * runnable by the bean type (and, for room lists, by its individ flag) and schedules it on a fresh
 * worker. Each runnable enqueues one API call built from the bean, parses the body into a room
 * list, a room, a member list or a member, and passes the parsed value or any failure to
 * lytValueCallBack. The individ room query also saves the rooms through the conversation manager
 * and subscribes each room on MQTT before reporting.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTFChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTFChatMembers;
import com.belritor.lyt.chat.bean.chatroom.LYTMemberInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTQChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTQChatRoomInfo;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZChatRoomManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches chat-room queries by bean type: the room list (all or individ), room info, all
 * members of a room, or a single member. List, info and member results go to the LYTValueCallBack.
 */
public class QueryChatRoomSubscribeOn extends LYTZChatRoomManager {
    /**
     * Fixed at construction; the dispatch in subscribeActual and the runnables all read it, so its
     * type decides which request runs and its fields supply the request parameters.
     */
    private final LYTBaseBean lytBaseBean;
    private LYTResponseListener lytResponseListener;
    private LYTValueCallBack lytValueCallBack;
    private final Scheduler scheduler;

    public QueryChatRoomSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean) {
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    protected final <T> void subscribeActual(LYTListener<T> lytListener) {
        // A new worker is made per subscription; when the bean matches no branch, nothing is
        // scheduled and no callback fires.
        Scheduler.Worker createWorker = this.scheduler.createWorker();
        // Only these two listener types are recognised; for any other type both fields keep their
        // previous values.
        if (lytListener instanceof LYTResponseListener) {
            this.lytResponseListener = (LYTResponseListener) lytListener;
        } else if (lytListener instanceof LYTValueCallBack) {
            this.lytValueCallBack = (LYTValueCallBack) lytListener;
        }
        LYTBaseBean bean = this.lytBaseBean;
        // A LYTQChatRoom bean is split by isIndivid: false goes through findUserToRooms, true
        // through findIndividRooms, whose results are also cached and subscribed.
        if (bean instanceof LYTQChatRoom) {
            if (!((LYTQChatRoom) bean).isIndivid()) {
                createWorker.schedule(new QuerChatRoomSubscriber());
            } else {
                createWorker.schedule(new QuerIndividChatRoomSubscriber());
            }
        } else if (bean instanceof LYTQChatRoomInfo) {
            createWorker.schedule(new QChatRoomInfoSubscriber());
        } else if (bean instanceof LYTFChatMembers) {
            createWorker.schedule(new ChatMembersInfoSubscriber());
        } else if (bean instanceof LYTFChatMember) {
            createWorker.schedule(new ChatMemberInfoSubscriber());
        }
    }

    private class QuerChatRoomSubscriber implements Runnable {
        private QuerChatRoomSubscriber() {
        }

        @Override
        public void run() {
            final List groupIds = new ArrayList();
            groupIds.add("-1");
            LYTPlugins.getApi().findUserToRooms().enqueue(new APICallBack<String>() {

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    // serializationArray2 turns the body into a room list, which is passed to the
                    // callback as parsed.
                    LYTHttpPlugins.serializationArray2(body, LYTChatRoom.class, new LYTHttpPlugins.OnResponseListener<List<LYTChatRoom>>() {

                        @Override
                        public void onResponseSuccess(List<LYTChatRoom> list) {

                            for (LYTChatRoom chatRoom : list) {
                                groupIds.add(chatRoom.getRoomId());
                            }
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onSuccess(list);
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                    // The HTTP code and body are dropped here and in the other failure callbacks;
                    // only the throwable reaches onError.
                    QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                }
            });
        }
    }

    private class QuerIndividChatRoomSubscriber implements Runnable {
        private QuerIndividChatRoomSubscriber() {
        }

        @Override
        public void run() {
            LYTPlugins.getApi().findIndividRooms().enqueue(new APICallBack<String>() {

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationArray2(body, LYTChatRoom.class, new LYTHttpPlugins.OnResponseListener<List<LYTChatRoom>>() {

                        @Override
                        public void onResponseSuccess(List<LYTChatRoom> list) {
                            // Saving and subscribing run before onSuccess, so the caller is
                            // notified only after the list has been handed to both save calls and
                            // each room ID to subscribeRoom.
                            LYTPlugins.getClient().getConversationManager().savaChatRoom(list);
                            LYTPlugins.getClient().getConversationManager().savaChatRoomInfo(list);
                            for (LYTChatRoom chatRoom : list) {
                                LYTClient.get().getMQTTManager().subscribeRoom(chatRoom.getRoomId());
                            }
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onSuccess(list);
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                    QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                }
            });
        }
    }

    private class QChatRoomInfoSubscriber implements Runnable {
        private QChatRoomInfoSubscriber() {
        }

        @Override
        public void run() {
            // Re-checks, before casting, the type that selected this runnable; if the check
            // failed, the run would end with no callback.
            LYTBaseBean lytBaseBean = QueryChatRoomSubscribeOn.this.lytBaseBean;
            if (lytBaseBean instanceof LYTQChatRoomInfo) {
                LYTQChatRoomInfo lytQChatRoomInfo = (LYTQChatRoomInfo) lytBaseBean;
                // The room ID and the ope value from the bean go straight into getSimpleRoomInfo,
                // and the single parsed LYTChatRoom is what the callback receives.
                LYTPlugins.getApi().getSimpleRoomInfo(lytQChatRoomInfo.getRoomId(), lytQChatRoomInfo.getOpe()).enqueue(new APICallBack<String>() {

                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        LYTHttpPlugins.serializationObjects2(body, LYTChatRoom.class, new LYTHttpPlugins.OnResponseListener<LYTChatRoom>() {

                            @Override
                            public void onResponseSuccess(LYTChatRoom chatRoom) {
                                QueryChatRoomSubscribeOn.this.lytValueCallBack.onSuccess(chatRoom);
                            }

                            @Override
                            public void onResponseError(Throwable e) {
                                QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                        QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                    }
                });
            }
        }
    }

    private class ChatMembersInfoSubscriber implements Runnable {
        private ChatMembersInfoSubscriber() {
        }

        @Override
        public void run() {
            LYTBaseBean lytBaseBean = QueryChatRoomSubscribeOn.this.lytBaseBean;
            // The same guard pattern as the room-info query: the cast happens only after the type
            // is confirmed.
            if (lytBaseBean instanceof LYTFChatMembers) {
                LYTPlugins.getApi().getAllMembersInfoToRoom(((LYTFChatMembers) lytBaseBean).getRoomId()).enqueue(new APICallBack<String>() {

                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        // Members are parsed with serializationArray, not the serializationArray2
                        // used for room lists, into a list of LYTChatMember.
                        LYTHttpPlugins.serializationArray(body, LYTChatMember.class, new LYTHttpPlugins.OnResponseListener<List<LYTChatMember>>() {

                            @Override
                            public void onResponseSuccess(List<LYTChatMember> list) {
                                QueryChatRoomSubscribeOn.this.lytValueCallBack.onSuccess(list);
                            }

                            @Override
                            public void onResponseError(Throwable e) {
                                QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                        QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                    }
                });
            }
        }
    }

    private class ChatMemberInfoSubscriber implements Runnable {
        private ChatMemberInfoSubscriber() {
        }

        @Override
        public void run() {
            // The unchecked cast relies on subscribeActual scheduling this runnable only for a
            // LYTFChatMember bean.
            final LYTFChatMember member = (LYTFChatMember) QueryChatRoomSubscribeOn.this.lytBaseBean;
            // The user ID comes before the room ID in this call.
            LYTPlugins.getApi().getMemberInfoToRoom(member.getUserId(), member.getRoomId()).enqueue(new APICallBack<String>() {

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTMemberInfo.class, new LYTHttpPlugins.OnResponseListener<LYTMemberInfo>() {

                        @Override
                        public void onResponseSuccess(LYTMemberInfo memberInfo) {
                            // The parsed LYTMemberInfo reaches the callback as a single object,
                            // unlike the member list of ChatMembersInfoSubscriber.
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onSuccess(memberInfo);
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                        }
                    });
                }

                @Override
                public void doFailureCallback(int code, Headers headers, String body, Throwable e) {
                    QueryChatRoomSubscribeOn.this.lytValueCallBack.onError(e);
                }
            });
        }
    }
}
