/*
 * Reports attachment upload progress and errors per file, keyed by path, then one overall success
 * or failure for publishing the notice.
 */
package com.belritor.lyt.chat.manager.callback;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 群公告发布监听：附件上传进度与发布结果
 */
public interface LYTNotificationCallback extends LYTListener {

    /**
     * progress and total are both longs for the file at path, so a fraction is progress divided by
     * total, for example 512 of 2048 is one quarter.
     */
    void onRequestProgress(String path, long progress, long total);

    void onRequestError(String path, Throwable error);

    void onSuccess();

    void onError(Throwable error);
}
