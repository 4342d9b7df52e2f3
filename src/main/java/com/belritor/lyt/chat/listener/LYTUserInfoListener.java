/*
 * Single lookup the host implements to supply a user's display info by user id.
 */
package com.belritor.lyt.chat.listener;

import com.belritor.lyt.chat.bean.user.LYTUserInfo;

/**
 * 由宿主提供用户的名称和头像
 */
public interface LYTUserInfoListener {

    LYTUserInfo onUserName(String userId);
}
