/*
 * Adds users to a group. subscribeActual keeps the listener only if it is a LYTResponseListener,
 * then schedules one Runnable on a new worker whatever the bean is. That Runnable requires both id
 * and name lists on the bean and sends the bean to updateGroup. Once the reply parses as
 * LYTResultInfo, it adds the user ids to the group through the inherited subject and then reports
 * success.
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
 * 添加群成员
 */

public class AddMemberSubscribeOn extends LYTZGroupManager {
    private final Scheduler scheduler;
    /**
     * Expected to be a LYTUGroup; the Runnable casts it without checking its type.
     */
    private final LYTBaseBean lytBaseBean;
    /**
     * Stays null for any other listener type, and every report is then skipped.
     */
    private LYTResponseListener lytResponseListener;

    public AddMemberSubscribeOn(final Scheduler scheduler, final LYTBaseBean lytBaseBean, final LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener lytListener) {
        Scheduler.Worker worker = scheduler.createWorker();
        if (lytListener instanceof LYTResponseListener) {
            this.lytResponseListener = (LYTResponseListener) lytListener;
        }
        worker.schedule(new AddMemberSubsciber());
    }

    private class AddMemberSubsciber implements Runnable {

        @Override
        public void run() {
            final LYTUGroup lytuGroup = (LYTUGroup) lytBaseBean;
            // Both id and name lists are required. Code 8001 is reported before any request, when
            // a listener is present.
            if (lytuGroup.getUserIds() == null || lytuGroup.getUserNames() == null) {
                if (lytResponseListener != null) {
                    lytResponseListener.onError(new LYTCError(8001, "userIds or userNames  is null"));
                }
                return;
            }

            // The whole bean is sent to updateGroup.
            LYTPlugins.getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
                            // Local group membership changes only after the server result parses,
                            // and before success is reported. Only the ids and group id are passed
                            // to the subject, not the names.
                            subject.addMembersToGroup(lytuGroup.getUserIds(), lytuGroup.getGroupId());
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
                public void doFailureCallback(int code, Headers headers, String responseData, Throwable throwable) {
                    // HTTP or transport failures report only the throwable; the status code and
                    // body are dropped.
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(throwable);
                    }
                }
            });
        }
    }

}
