/*
 * Reports the login outcome, with MQ connection failure kept apart from login failure so callers
 * can tell the two causes apart.
 */
package com.belritor.lyt.chat.manager.listener;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

/**
 * 登录监听
 */
public interface LYTLoginListener extends LYTListener {

    void onLoginSuccess();

    void onLoginError(Throwable t);

    void onMQConnectionError(Throwable t);
}
