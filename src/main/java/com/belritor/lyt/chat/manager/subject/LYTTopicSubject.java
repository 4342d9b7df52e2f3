package com.belritor.lyt.chat.manager.subject;

/**
 * 话题处理器
 */
public interface LYTTopicSubject extends LYTSubject {
}
