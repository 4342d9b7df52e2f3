/*
 * Single upload entry point taking the message plus the file's local path and name.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 文件上传：结果交给注册的 LYTZChatObserver
 */
public interface LYTFileSubject extends LYTSubject {

    void validateFileMD5(LYTMessage lytMessage, String localUrl, String fileName);
}
