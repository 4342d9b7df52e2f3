/*
 * Subclasses fill lytObject, and LYTMessage.createCMDSendMessage reads that field directly.
 */
package com.belritor.lyt.chat.bean.msg;

/**
 * 对外的消息体包装，lytObject 是随消息发送和保存的实际消息体
 */
public abstract class LYTMessageBody {
    protected LYTZMessageBody lytObject;
}
