/*
 * Handles leaving a group and transferring its ownership, chosen by the bean's runtime type: an
 * LYTOGroup leads to ownership transfer, an LYTEGroup to exit, and other types schedule nothing.
 * subscribeActual keeps the listener only when it is an LYTResponseListener and schedules one
 * inner Runnable on a worker from the injected Scheduler. Exit calls groupExit with the bean and,
 * after a parsed result, removes the conversations, the user's membership and the MQTT
 * subscription. Transfer first compares the locally stored owner with the current user. If they
 * match, or no owner is stored, it calls groupOwner and then records the new owner locally. Every
 * report checks the listener for null.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.group.LYTEGroup;
import com.belritor.lyt.chat.bean.group.LYTOGroup;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * Extends LYTZGroupManager for the subject used for local records and for getUserId() in the
 * ownership check.
 */
public class ExitAndOwnerGroupSubscribeOn extends LYTZGroupManager {
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    private LYTResponseListener lytResponseListener;

    public ExitAndOwnerGroupSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean, LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        Scheduler.Worker worker = scheduler.createWorker();
        // Other listener types are dropped; both operations report only through
        // lytResponseListener.
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        }

        // LYTOGroup is tested first, so a bean matching both types would take the ownership path.
        if (lytBaseBean instanceof LYTOGroup) {
            worker.schedule(new OwnerGroupSubsciber());
        } else if (lytBaseBean instanceof LYTEGroup) {

            worker.schedule(new ExitGroupSubsciber());
        }
    }

    private class ExitGroupSubsciber implements Runnable {
        @Override
        public void run() {
            final LYTEGroup lyteGroup = (LYTEGroup) lytBaseBean;
            // The whole bean is sent. The typed reference above is kept for the group id and user
            // id that the local cleanup needs after the response.
            LYTPlugins.getApi().groupExit(lytBaseBean)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void doFailureCallback(int state, Headers headers, String response, Throwable e) {
                            if (lytResponseListener != null) {
                                lytResponseListener.onError(e);
                            }
                        }

                        @Override
                        public void doSuccessCallback(Headers headers, String response) {
                            // The response must parse as LYTResultInfo before any local state is
                            // touched; parse errors go to onError.
                            LYTHttpPlugins.serializationObjects2(response, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {

                                @Override
                                public void onResponseError(Throwable e) {
                                    if (lytResponseListener != null) {
                                        lytResponseListener.onError(e);
                                    }
                                }

                                @Override
                                public void onResponseSuccess(LYTResultInfo info) {
                                    // Local cleanup runs whether or not a listener is set: the
                                    // conversations, the membership row and the MQTT subscription
                                    // are removed after the server-side exit.
                                    subject.deleteGroupConversation(lyteGroup.getGroupId());
                                    subject.deleteConversation(lyteGroup.getGroupId());
                                    subject.deleteMemberToGroup(lyteGroup.getGroupId(), lyteGroup.getUserId());
                                    LYTPlugins.getClient().getMQTTManager().unSubscribeRoomAndGroup(lyteGroup.getGroupId());
                                    if (lytResponseListener != null) {
                                        lytResponseListener.onSuccess();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private class OwnerGroupSubsciber implements Runnable {
        @Override
        public void run() {
            final LYTOGroup lytoGroup = (LYTOGroup) lytBaseBean;
            // The owner comes from the local store, so this check reflects locally recorded state,
            // not the server's.
            String creatid = subject.getGroupOwnerByGroupId(lytoGroup.getGroupId());
            // only the current owner may transfer ownership
            if (creatid != null) {
                // When no owner is recorded (null), the check is skipped and the transfer request
                // is sent anyway. For example, owner "u1" and current user "u2" gives error 9658
                // and sends no request.
                if (!creatid.equals(getUserId())) {
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(new LYTCError(9658, "不是群主不能转让"));
                    }
                    return;
                }
            }

            // Sends the whole bean, which carries the group id and the new owner id used below.
            LYTPlugins.getApi().groupOwner(lytBaseBean)
                    .enqueue(new APICallBack<String>() {
                        @Override
                        public void doFailureCallback(int state, Headers headers, String response, Throwable e) {
                            if (lytResponseListener != null) {
                                lytResponseListener.onError(e);
                            }
                        }

                        @Override
                        public void doSuccessCallback(Headers headers, String response) {
                            LYTHttpPlugins.serializationObjects2(response, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {

                                @Override
                                public void onResponseError(Throwable e) {
                                    if (lytResponseListener != null) {
                                        lytResponseListener.onError(e);
                                    }
                                }

                                @Override
                                public void onResponseSuccess(LYTResultInfo info) {
                                    // The local owner changes only after the server response
                                    // parses, so a failed request leaves the stored owner as it
                                    // was.
                                    subject.updateGroupOwner(lytoGroup.getGroupId(), lytoGroup.getNewOwnerId());
                                    if (lytResponseListener != null) {
                                        lytResponseListener.onSuccess();
                                    }
                                }
                            });
                        }
                    });
        }
    }
}
