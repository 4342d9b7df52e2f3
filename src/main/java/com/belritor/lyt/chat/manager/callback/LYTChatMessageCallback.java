/*
 * Single-method callback that hands a local message query result of type T to the caller, with no
 * error path.
 */
package com.belritor.lyt.chat.manager.callback;

/**
 * 本地消息查询结果
 */
public interface LYTChatMessageCallback<T> {

    void onSuccess(T value);
}
