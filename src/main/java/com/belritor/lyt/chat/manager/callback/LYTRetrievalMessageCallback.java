/*
 * Listener that delivers a message search result of type T; unlike LYTValueCallBack it declares no
 * error method.
 */
package com.belritor.lyt.chat.manager.callback;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

public interface LYTRetrievalMessageCallback<T> extends LYTListener<T> {

    void onSuccess(T value);
}
