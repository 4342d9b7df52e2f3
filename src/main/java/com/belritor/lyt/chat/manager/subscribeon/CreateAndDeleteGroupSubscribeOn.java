/*
 * Creates or dissolves a group, depending on the runtime type of the bean passed in: an LYTCGroup
 * leads to creation, an LYTZGroup to dissolution, and any other bean schedules nothing.
 * subscribeActual stores the listener in the field that matches its type, then hands one of two
 * inner Runnables to a worker from the injected Scheduler. Both runnables read that shared bean
 * and listener state. Creation may upload a local icon first, then calls the createGroup API and
 * parses a LYTGroupInfo. It then records the conversation, group info, members and MQTT
 * subscription before reporting success. Dissolution calls the dissolve API and, on a parsed
 * result, deletes the group's conversation records.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import android.text.TextUtils;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.group.LYTCGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTZGroup;
import com.belritor.lyt.chat.exception.LYTCError;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTBaseManager;
import com.belritor.lyt.chat.manager.LYTFileManager;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * Extends LYTZGroupManager, which supplies the subject passed to super and the getUserId() used
 * when building the member list.
 */
public class CreateAndDeleteGroupSubscribeOn extends LYTZGroupManager {

   
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    /**
     * Only the field matching the listener's type is set per subscription. Creation reports
     * through lytValueCallBack, and dissolution through lytResponseListener.
     */
    private LYTValueCallBack lytValueCallBack;
    private LYTResponseListener lytResponseListener;
    private static final String TAG = CreateAndDeleteGroupSubscribeOn.class.getSimpleName();

    public CreateAndDeleteGroupSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean, LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener listener) {

        // A fresh worker is taken from the scheduler on every subscription, and the chosen
        // runnable is its only task.
        Scheduler.Worker worker = scheduler.createWorker();
        // A listener of neither type is not stored, so none of the callbacks below has a target.
        if (listener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) listener;
        } else if (listener instanceof LYTValueCallBack) {
            lytValueCallBack = (LYTValueCallBack) listener;
        }

        // The bean's concrete type alone picks the operation; no request is made for any other
        // bean type.
        if (lytBaseBean instanceof LYTCGroup) {
            worker.schedule(new CreateChatGroupSubscriber());
        } else if (lytBaseBean instanceof LYTZGroup) {
            worker.schedule(new DissolutionGroupSubscriber());
        }
    }

    private class CreateChatGroupSubscriber implements Runnable {

        @Override
        public void run() {

            LYTCGroup lytcGroup = (LYTCGroup) lytBaseBean;
            // A null or empty member list stops here with error 5004, posted through the shared
            // handler, and no request is sent.
            if (lytcGroup.getUserIds() != null && lytcGroup.getUserIds().size() > 0) {

                // the current user joins the new group as well
                lytcGroup.getUserIds().add(getUserId());
                // A null or empty local icon path skips the upload and creates the group directly.
                if (lytcGroup.getLocalIocn() != null && !TextUtils.isEmpty(lytcGroup.getLocalIocn())) {
                    LYTPlugins.getClient().getFileManager().onUploadIcon(lytcGroup.getLocalIocn()).listener(new LYTFileManager.LYTPicListener() {
                        @Override
                        public void onRequestProgress(String path, long progress, long total) {
                        }

                        @Override
                        public void onUploadError(String path, Throwable e) {
                            // create the group anyway, without a remote picture
                            ceeateGroup(lytcGroup);
                        }

                        @Override
                        public void onUploadSuccess(String path, String url) {
                            // The remote URL is applied only when the reported path matches this
                            // group's local icon, but the group is created either way.
                            if (path.equals(lytcGroup.getLocalIocn())) {
                                lytcGroup.setGroupPicture(url);
                            }
                            ceeateGroup(lytcGroup);
                        }
                    });
                } else {
                    ceeateGroup(lytcGroup);
                }
            } else {
                LYTBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lytValueCallBack.onError(new LYTCError(5004, "group memebers is null"));
                    }
                });
            }
        }

        /**
         * Sends lytBaseBean, which is the same object as lytcGroup, so the request carries the
         * added current user id and any group picture URL set above.
         */
        private void ceeateGroup(final LYTCGroup lytcGroup) {
            LYTPlugins.getApi().createGroup(lytBaseBean)
                    .enqueue(new APICallBack<String>() {

                        @Override
                        public void doFailureCallback(int state, Headers headers, String response, final Throwable e) {
                            LYTBaseManager.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    lytValueCallBack.onError(e);
                                }
                            });
                        }

                        @Override
                        public void doSuccessCallback(Headers headers, String response) {
                            // The raw response body is parsed into LYTGroupInfo before any local
                            // state changes; a parse failure goes straight to onError.
                            LYTHttpPlugins.serializationObjects2(response, LYTGroupInfo.class, new LYTHttpPlugins.OnResponseListener<LYTGroupInfo>() {

                                @Override
                                public void onResponseError(Throwable e) {
                                    lytValueCallBack.onError(e);
                                }

                                @Override
                                public void onResponseSuccess(final LYTGroupInfo info) {
                                    // The saved info keeps the local icon path alongside whatever
                                    // remote picture the server returned.
                                    info.setGroupLocalPicture(lytcGroup.getLocalIocn());
                                    // Local records are written in order (conversation, group
                                    // info, then members) using the server-assigned group id. The
                                    // member list already includes the current user.
                                    subject.saveGroupConversation(info.getGroupId());
                                    subject.saveGroupInfo(info);
                                    subject.addMembersToGroup(lytcGroup.getUserIds(), info.getGroupId());
                                    // The MQTT subscription uses the same server group id, so the
                                    // new group's messages are received before the caller hears of
                                    // success.
                                    LYTPlugins.getClient().getMQTTManager().subscribeGroup(info.getGroupId());
                                    // Success is posted only after all local stores and the
                                    // subscription are updated, so the caller sees consistent
                                    // state.
                                    LYTBaseManager.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            lytValueCallBack.onSuccess(info);
                                        }
                                    });
                                }
                            });

                        }
                    });
        }
    }

    private class DissolutionGroupSubscriber implements Runnable {

        @Override
        public void run() {

            // A missing group id ends with error 8002 before any request is made.
            final LYTZGroup lytzGroup = (LYTZGroup) lytBaseBean;
            if (lytzGroup.getGroupId() == null) {
                lytResponseListener.onError(new LYTCError(8002, "groupId is null"));
                return;
            }

            LYTPlugins.getApi().dissolveDiscussionGroup(lytzGroup.getGroupId())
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
                                    // Both the group conversation and the general conversation
                                    // keyed by this group id are removed. The null check below
                                    // means the local cleanup still happens when no listener was
                                    // given.
                                    subject.deleteGroupConversation(lytzGroup.getGroupId());
                                    subject.deleteConversation(lytzGroup.getGroupId());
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
