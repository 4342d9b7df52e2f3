/*
 * Outcome listener for requests that return a value of type T; the chat room and group list
 * callbacks extend it without adding methods.
 */
package com.belritor.lyt.chat.manager.listener;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 带返回值的请求结果监听
 */
public interface LYTValueCallBack<T> extends LYTListener<T> {

    void onSuccess(T value);

    void onError(Throwable error);
}
