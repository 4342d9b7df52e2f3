/*
 * Base of the subject types here: every subject supports adding and removing an LYTObserver.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.manager.observer.LYTObserver;

/**
 * 被观察者：注册与移除观察者
 */
public interface LYTSubject {

    void registerObserver(LYTObserver observer);

    void removeObserver(LYTObserver observer);
}
