/*
 * Typed alias of LYTValueCallBack for chat room list results; it adds no methods.
 */
package com.belritor.lyt.chat.manager.callback;

import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;

public interface LYTChatRoomListCallback<T> extends LYTValueCallBack<T> {
}
