package com.belritor.lyt.chat.bean;

/**
 * MQTT 通知实体的基类
 */
public class LYTMBaseBean extends LYTBaseBean {
}
