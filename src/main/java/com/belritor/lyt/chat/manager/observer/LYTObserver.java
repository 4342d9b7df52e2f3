package com.belritor.lyt.chat.manager.observer;

/**
 * 观察者标记接口
 */
public interface LYTObserver {
}
