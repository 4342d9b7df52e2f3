/*
 * Edits a group's info or settings on a scheduler worker and, once the server accepts the change,
 * updates the inherited conversation subject before notifying the listener. subscribeActual keeps
 * the observer only if it is a LYTResponseListener, then schedules one Runnable chosen by the
 * bean's runtime type. The info edit may first upload a group picture and send the update only
 * after the upload returns a URL; the settings edit sends at once. Every listener call is
 * null-checked, so a subscription without a LYTResponseListener still sends the request and
 * updates the subject, just without notification.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import android.text.TextUtils;

import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.group.LYTSGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTFileManager;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

/**
 * ========================================================
 * des：群组相关
 * ========================================================
 */
public class UpdateGroupSubscribeOn extends LYTZGroupManager {
    /**
     * Supplies the worker that the chosen subscriber runs on.
     */
    private final Scheduler scheduler;
    private final LYTBaseBean lytBaseBean;
    /**
     * Stays null unless the observer is a LYTResponseListener; each callback checks it before use.
     */
    private LYTResponseListener lytResponseListener;

    public UpdateGroupSubscribeOn(Scheduler scheduler, LYTBaseBean lytBaseBean, LYTConversationSubject lytConversationSubject) {
        // Hands the conversation subject to LYTZGroupManager; the subscribers call the inherited
        // subject only after a successful reply.
        super(lytConversationSubject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }

    @Override
    public void subscribeActual(LYTListener lytListener) {
        Scheduler.Worker worker = scheduler.createWorker();
        if (lytListener instanceof LYTResponseListener) {
            lytResponseListener = (LYTResponseListener) lytListener;
        }
        // A LYTUGroup bean edits group info, a LYTSGroup bean changes group settings, and any
        // other bean schedules nothing.
        if (lytBaseBean instanceof LYTUGroup) {
            //编辑群组
            worker.schedule(new UpdateGroupSubsciber());
        } else if (lytBaseBean instanceof LYTSGroup) {
            //设置群组信息
            worker.schedule(new SetGroupSubsciber());
        }
    }

    /**
     * 修改群信息
     */
    private class UpdateGroupSubsciber implements Runnable {
        @Override
        public void run() {
            // lytuGroup is the same object as lytBaseBean, so changing its picture below also
            // changes what sendUpdate posts.
            final LYTUGroup lytuGroup = (LYTUGroup) lytBaseBean;
            //如果群头像图片不为空，则去上传
            if (!TextUtils.isEmpty(lytuGroup.getGroupPicture())) {
                // TextUtils.isEmpty treats null and "" alike, so the upload starts only when a
                // picture path is set. The group update is sent with the uploaded URL once the
                // upload succeeds, and an upload error is reported to the listener.
                LYTPlugins.getClient().getFileManager().onUploadIcon(lytuGroup.getGroupPicture()).listener(new LYTFileManager.LYTPicListener() {
                    @Override
                    public void onUploadSuccess(String filePath, String url) {
                        // Swaps the local path for the uploaded URL before sending; a picture set
                        // to a file path is posted as the URL the upload returned.
                        lytuGroup.setGroupPicture(url);
                        sendUpdate(lytuGroup);
                    }

                    // Progress is ignored; only the final upload result decides what happens next.
                    @Override
                    public void onRequestProgress(String filePath, long current, long count) {

                    }

                    @Override
                    public void onUploadError(String filePath, Throwable e) {
                        // A failed upload ends the edit here: no update request is sent and the
                        // subject is left unchanged.
                        if (lytResponseListener != null) {
                            lytResponseListener.onError(e);
                        }
                    }
                });
            } else {
                // With no picture set, the update is sent right away with the bean's fields as
                // given.
                sendUpdate(lytuGroup);
            }
        }

        /**
         * Posts lytBaseBean rather than the parameter; both refer to the same bean, so an uploaded
         * URL is included. The parameter is what the subject receives on success.
         */
        private void sendUpdate(final LYTUGroup lytuGroup) {
            LYTPlugins.getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(t);
                    }
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            if (lytResponseListener != null) {
                                lytResponseListener.onError(t);
                            }
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            // The subject is updated before onSuccess runs, so the local change is
                            // made before the listener hears of it.
                            subject.updateGroupInfo(lytuGroup);
                            if (lytResponseListener != null) {
                                lytResponseListener.onSuccess();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 修改群设置
     */
    private class SetGroupSubsciber implements Runnable {
        @Override
        public void run() {
            // The settings edit has no upload step; the bean is posted as is.
            LYTSGroup lytsGroup = (LYTSGroup) lytBaseBean;
            LYTPlugins.getApi().modifyGroupSet(lytsGroup).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int code, Headers headers, String errorMessage, Throwable t) {
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(t);
                    }
                }

                @Override
                public void doSuccessCallback(Headers headers, String body) {
                    LYTHttpPlugins.serializationObjects2(body, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseError(Throwable t) {
                            if (lytResponseListener != null) {
                                lytResponseListener.onError(t);
                            }
                        }

                        @Override
                        public void onResponseSuccess(LYTResultInfo info) {
                            // On success the same settings bean is applied to the subject first,
                            // and the listener is told afterwards.
                            subject.modifyGroupSet(lytsGroup);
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
