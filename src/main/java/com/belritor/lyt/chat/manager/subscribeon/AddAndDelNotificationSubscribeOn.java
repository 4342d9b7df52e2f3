/*
 * Runs group announcement requests on a scheduler worker, with the bean's type choosing the
 * action: a LYTANotifications adds an announcement, a LYTNotification deletes one by id, and a
 * LYTMNotifications modifies one. subscribeActual stores the listener before it schedules the
 * Runnable, so the listener fields are set by the time the request runs. Adding first uploads
 * every local attachment through the file manager and calls addNotifications only after each
 * attachment has a download URL; with no attachments it calls it at once. The add path reports
 * through LYTNotificationCallback, delete and modify report through LYTResponseListener, and each
 * report is skipped when its listener is null.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import android.text.TextUtils;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.api.APICallBack;
import okhttp3.Headers;
import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTResultInfo;
import com.belritor.lyt.chat.bean.group.LYTANotifications;
import com.belritor.lyt.chat.bean.group.LYTMNotifications;
import com.belritor.lyt.chat.bean.group.LYTNotification;
import com.belritor.lyt.chat.bean.group.LYTNotificationAttach;
import com.belritor.lyt.chat.bean.group.LYTNotificationInfo;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTFileManager;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.LYTZGroupManager;
import com.belritor.lyt.chat.manager.callback.LYTNotificationCallback;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */

public class AddAndDelNotificationSubscribeOn extends LYTZGroupManager {

    private final Scheduler scheduler;
    /**
     * The request bean. Its runtime type decides which Runnable subscribeActual schedules, and
     * each Runnable casts it back to that type.
     */
    private final LYTBaseBean lytBaseBean;
    /**
     * Set only when the listener is a LYTResponseListener, and read only by the delete and modify
     * paths, so a LYTNotificationCallback listener hears nothing from those two.
     */
    private LYTResponseListener lytResponseListener;
    private LYTValueCallBack lytValueCallBack;
    /**
     * Set only when the listener is a LYTNotificationCallback. It receives upload progress, upload
     * errors and the add result.
     */
    private LYTNotificationCallback lytNotificationCallback;

    public AddAndDelNotificationSubscribeOn(final Scheduler scheduler, final LYTBaseBean lytBaseBean, LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytBaseBean = lytBaseBean;
    }


    @Override
    public void subscribeActual(LYTListener lytListener) {
        // A new worker is created on each call, and its Runnable reads the listener fields
        // assigned just below.
        Scheduler.Worker worker = scheduler.createWorker();
        if (lytListener instanceof LYTResponseListener) {
            this.lytResponseListener = (LYTResponseListener) lytListener;
        } else if (lytListener instanceof LYTNotificationCallback) {
            this.lytNotificationCallback = (LYTNotificationCallback) lytListener;
        }
        // A bean of any other type schedules nothing, and no listener is called.
        if (lytBaseBean instanceof LYTANotifications) {
            // 发送公告
            worker.schedule(new AddAndDelNotificationSubscriber());
        } else if (lytBaseBean instanceof LYTNotification) {
            // 删除公告
            worker.schedule(new DeleteNotificationSubscriber());
        } else if (lytBaseBean instanceof LYTMNotifications) {
            // 修改公告
            worker.schedule(new ModifyNotificationSubscriber());
        }
    }

    private class AddAndDelNotificationSubscriber implements Runnable {

        @Override
        public void run() {
            // Casting is safe here because this Runnable is scheduled only for a LYTANotifications
            // bean.
            final LYTANotifications aNotifications = (LYTANotifications) lytBaseBean;
            // A null or empty attachment list skips uploading and posts the announcement straight
            // away.
            if (aNotifications.getLytNotificationAttaches() == null || aNotifications.getLytNotificationAttaches().size() == 0) {
                addNotifications();
                return;
            }
            final List<LYTNotificationAttach> notificationAttaches = aNotifications.getLytNotificationAttaches();
            // Collects one download URL per finished attachment. All upload listeners started in
            // the loop share it, and its size is what gates the add request.
            final List<String> fileDownloadUrl = new ArrayList<>();
            for (LYTNotificationAttach lytNotificationAttach : notificationAttaches) {
                // All uploads are started in this loop before any result comes back, so their
                // completions may arrive in any order.
                LYTClient.get().getFileManager().onUploadIcon(lytNotificationAttach.getLocalURL()).listener(new LYTFileManager.LYTPicListener() {
                    @Override
                    public void onRequestProgress(String localPath, long progress, long total) {
                        if (lytNotificationCallback != null) {
                            lytNotificationCallback.onRequestProgress(localPath, progress, total);
                        }
                    }

                    @Override
                    public void onUploadSuccess(String localPath, String imageUrl) {
                        // An upload is matched back to its attachments by local path, so every
                        // attachment with that path gets the URL and adds one entry to the shared
                        // list.
                        for (LYTNotificationAttach lytNotificationAttach : notificationAttaches) {
                            if (lytNotificationAttach.getLocalURL().equals(localPath)) {
                                lytNotificationAttach.setDownloadURL(imageUrl);
                                fileDownloadUrl.add(imageUrl);
                            }
                        }
                        // Only the upload that brings the count up to the attachment total sends
                        // the request. With 3 attachments, the first two successes only record
                        // URLs; the third makes 3 == 3 and calls addNotifications.
                        if (fileDownloadUrl.size() == notificationAttaches.size()) {
                            try {
                                // The attachments, now carrying download URLs, are stored on the
                                // bean as a JSON string before the request. If serialising throws,
                                // the trace is printed and the add is still sent.
                                aNotifications.setAttach(LYTGsonUtil.toJsonString(notificationAttaches));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            addNotifications();
                        }

                    }

                    @Override
                    public void onUploadError(String path, Throwable error) {
                        // A failed upload adds no URL, so the count cannot reach the total and
                        // addNotifications is not called for this announcement. Only
                        // onRequestError is reported.
                        if (lytNotificationCallback != null) {
                            lytNotificationCallback.onRequestError(path, error);
                        }
                    }
                });
            }

        }
    }

    // 添加群公告
    private void addNotifications() {
        // Posts the whole bean, including any attach JSON set during upload, and parses the reply
        // as LYTNotificationInfo.
        LYTPlugins.getApi().addnotifications(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String responseData) {
                LYTHttpPlugins.serializationObjects2(responseData, LYTNotificationInfo.class, new LYTHttpPlugins.OnResponseListener<LYTNotificationInfo>() {
                    @Override
                    public void onResponseSuccess(LYTNotificationInfo object) {
                        // A null or empty attach string is left as it is. Otherwise it is parsed
                        // into an attachment list and set on the returned info, and parse errors
                        // are only printed.
                        if (!TextUtils.isEmpty(object.getAttach())) {
                            try {
                                List<LYTNotificationAttach> notificationAttaches = LYTGsonUtil.jsonToArrayList(object.getAttach(), LYTNotificationAttach.class);
                                object.setNotificationAttach(notificationAttaches);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // onSuccess carries no value and is reported even when parsing the attach
                        // list failed.
                        if (lytNotificationCallback != null) {
                            lytNotificationCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        if (lytNotificationCallback != null) {
                            lytNotificationCallback.onError(throwable);
                        }
                    }
                });

            }

            @Override
            public void doFailureCallback(int code, Headers headers, String responseData, Throwable throwable) {
                // HTTP or transport failures end here. Only the throwable is passed on; the status
                // code and body are dropped.
                if (lytNotificationCallback != null) {
                    lytNotificationCallback.onError(throwable);
                }
            }
        });
    }

    // 删除群公告
    private class DeleteNotificationSubscriber implements Runnable {

        @Override
        public void run() {
            // Only the notification id from the bean is sent to the server.
            LYTNotification lytNotification = (LYTNotification) lytBaseBean;
            LYTPlugins.getApi().deleteNotification(lytNotification.getNotificationId()).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    // The body is parsed as LYTResultInfo only to tell success from error; none of
                    // its fields are read.
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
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
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(throwable);
                    }
                }
            });
        }
    }

    // 修改群公告
    private class ModifyNotificationSubscriber implements Runnable {

        @Override
        public void run() {
            // Unlike delete, the whole bean is sent to modifyNotificationState.
            LYTPlugins.getApi().modifyNotificationState(lytBaseBean).enqueue(new APICallBack<String>() {
                @Override
                public void doSuccessCallback(Headers headers, String responseData) {
                    LYTHttpPlugins.serializationObjects2(responseData, LYTResultInfo.class, new LYTHttpPlugins.OnResponseListener<LYTResultInfo>() {
                        @Override
                        public void onResponseSuccess(LYTResultInfo object) {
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
                    if (lytResponseListener != null) {
                        lytResponseListener.onError(throwable);
                    }
                }
            });
        }
    }
}
