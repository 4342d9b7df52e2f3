package com.belritor.lyt.chat.bean;

/**
 * 2110 用户信息变更通知的内容
 */
public class LYTMUserInfo {
}
