package com.belritor.lyt.chat.bean.group;

import com.belritor.lyt.chat.bean.LYTBaseBean;

/**
 * 修改群公告状态
 */
public class LYTMNotifications extends LYTBaseBean {
}
