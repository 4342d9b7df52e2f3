package com.belritor.lyt.chat.bean;

/**
 * 服务端操作结果，data 中没有要读的字段
 */
public class LYTResultInfo {
}
