package com.belritor.lyt.chat.manager.subscriber;

/**
 * 订阅者标记接口：subscribeOn 按监听的实际类型决定回调方式
 */
public interface LYTListener<T> {
}
