/*
 * Removes members from a group on the server and then from the local membership records.
 * subscribeActual keeps the listener only when it is an LYTResponseListener and always schedules
 * the single inner Runnable on a worker from the injected Scheduler. The runnable casts the shared
 * bean to LYTUGroup and requires both deletion lists. It sends the whole bean through updateGroup
 * and, once the response parses, deletes each removed user from the group via the subject. Each
 * report checks the listener for null, so the work runs even without a listener.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * Extends LYTZGroupManager, which provides the subject given to super and used for the local
 * membership deletes.
 */
public class DeleteMemberSubscribeOn extends LYTZGroupManager {

   
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    private  LYTResponseListener lytResponseListener;

    public DeleteMemberSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean, LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        Scheduler.Worker worker = scheduler.createWorker();
        // Other listener types are dropped, so the outcome is observable only through an
        // LYTResponseListener.
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        }
        // Scheduled whatever the bean's type; the bean must be an LYTUGroup, because the runnable
        // casts it without a check.
        worker.schedule(new DeleteMemberSubsciber());
    }

    private class DeleteMemberSubsciber implements Runnable {
        @Override
        public void run() {

            final LYTUGroup lytuGroup = (LYTUGroup) lytBaseBean;
            // Both lists must be non-null, but empty lists pass. A null in either gives error 8001
            // and sends no request.
            if (lytuGroup.getDeleteUserIds() != null && lytuGroup.getDelUserNames() != null) {

                // The whole bean is sent, so the server receives both the deleted ids and the
                // deleted names.
                LYTPlugins.getApi().updateGroup(lytBaseBean)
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
                                        // Only the id list drives local deletion. For ids
                                        // ["a","b"] in group "g", this makes two calls: ("g","a")
                                        // and ("g","b").
                                        for (String s : lytuGroup.getDeleteUserIds()) {
                                            subject.deleteMemberToGroup(lytuGroup.getGroupId(), s);
                                        }
                                        // Success is reported after every local delete has run.
                                        if (lytResponseListener != null) {
                                            lytResponseListener.onSuccess();
                                        }
                                    }
                                });

                            }
                        });

            } else {
                if (lytResponseListener != null) {
                    lytResponseListener.onError(new LYTCError(8001,"userIds or userNames  is null"));
                }
            }
        }
    }
}
