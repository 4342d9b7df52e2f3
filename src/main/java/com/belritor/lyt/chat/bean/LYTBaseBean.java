package com.belritor.lyt.chat.bean;

/**
 * 请求与通知实体的基类
 */
public class LYTBaseBean {
}
