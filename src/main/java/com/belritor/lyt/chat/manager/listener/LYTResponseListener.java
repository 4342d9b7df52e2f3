/*
 * Outcome listener for requests that carry no result; the value-carrying counterpart is
 * LYTValueCallBack.
 */
package com.belritor.lyt.chat.manager.listener;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 无返回值的请求结果监听
 */
public interface LYTResponseListener extends LYTListener {

    void onSuccess();

    void onError(Throwable error);
}
