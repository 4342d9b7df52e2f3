package com.belritor.lyt.chat.bean.chatroom;

import com.belritor.lyt.chat.bean.LYTBaseBean;

public class LYTJoinHandleChatRoom extends LYTBaseBean {
}
