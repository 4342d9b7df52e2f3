/*
 * Holder with public fields for a user's id, name and iocn. LYTSimpleDao and LYTMessageDao store
 * it.
 */
package com.belritor.lyt.chat.bean.user;

/**
 * 宿主提供的用户名称与头像
 */
public class LYTUserInfo {
    public String id;
    public String name;
    public String iocn;
}
