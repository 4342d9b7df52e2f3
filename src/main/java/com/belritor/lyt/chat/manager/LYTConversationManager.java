package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.listener.LYTChatRoomListener;
import com.belritor.lyt.chat.manager.observer.LYTConversationObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话管理的对外入口：本地存储交给 LYTZConversationManager，其事件在主线程通知聊天室监听，
 * 阅后即焚的变化交给聊天管理器的阅读模式监听
 */
public class LYTConversationManager extends LYTBaseManager implements LYTConversationObserver {
    private final LYTZConversationManager conversationManager;
    private final List<LYTChatRoomListener> chatRoomListeners = Collections.synchronizedList(new ArrayList<LYTChatRoomListener>());

    public LYTConversationManager(LYTZConversationManager conversationManager) {
        this.conversationManager = conversationManager;
    }

    public void addChatRoomListener(LYTChatRoomListener listener) {
        if (listener != null && !chatRoomListeners.contains(listener)) {
            chatRoomListeners.add(listener);
        }
    }

    public void removeChatRoomListener(LYTChatRoomListener listener) {
        chatRoomListeners.remove(listener);
    }

    public void updateUserInfo(LYTUserInfo lytUserInfo) {
        conversationManager.updateUserInfo(getSqlName(), lytUserInfo);
    }

    public void deleteMemberToChatRoom(String roomId, List<LYTChatMember> members) {
        conversationManager.deleteMemberToChatRoom(roomId, members);
    }

    public void deleteChatRoomByRoomId(String roomId) {
        conversationManager.deleteChatRoomByRoomId(roomId);
    }

    public boolean deleteCONVRById(String id, boolean isCheck) {
        return conversationManager.deleteCONVRById(id, isCheck);
    }

    public void saveConversation(LYTCChatRoom lytcChatRoom) {
        conversationManager.saveConversation(lytcChatRoom);
    }

    public void savaChatRoom(List<LYTChatRoom> chatRooms) {
        for (LYTChatRoom chatRoom : chatRooms) {
            conversationManager.savaChatRoom(chatRoom);
        }
    }

    public void savaChatRoomInfo(List<LYTChatRoom> chatRooms) {
        for (LYTChatRoom chatRoom : chatRooms) {
            conversationManager.savaChatRoomInfo(getSqlName(), chatRoom);
        }
    }

    private List<LYTChatRoomListener> chatRoomListeners() {
        synchronized (chatRoomListeners) {
            return new ArrayList<>(chatRoomListeners);
        }
    }

    @Override
    public void onGroupEphemeralityModel(String id, int mode) {
        LYTPlugins.getClient().getChatManager().onGroupEphemeralityModel(id, mode);
    }

    @Override
    public void clearEphemeralityMessage(String sessionId) {
        LYTPlugins.getClient().getChatManager().onClearEphemeralityMessage(sessionId);
    }

    @Override
    public void onAddChatRoom(final LYTCChatRoom lytcChatRoom) {
        handler.post(() -> {
            for (LYTChatRoomListener listener : chatRoomListeners()) {
                listener.onAddChatRoom(lytcChatRoom);
            }
        });
    }

    @Override
    public void onDeleteChatRoom(final LYTCChatRoom lytcChatRoom) {
        handler.post(() -> {
            for (LYTChatRoomListener listener : chatRoomListeners()) {
                listener.onDeleteChatRoom(lytcChatRoom);
            }
        });
    }

    @Override
    public void onAddMembersToChatRoom(final String roomId, final List<LYTChatMember> chatMembers) {
        handler.post(() -> {
            for (LYTChatRoomListener listener : chatRoomListeners()) {
                listener.onAddMembersToChatRoom(roomId, chatMembers);
            }
        });
    }

    @Override
    public void onDeleteMemberChatRoom(final String roomId, final List<LYTChatMember> chatMembers) {
        handler.post(() -> {
            for (LYTChatRoomListener listener : chatRoomListeners()) {
                listener.onDeleteMemberChatRoom(roomId, chatMembers);
            }
        });
    }

    /*
     * 群组与群公告的事件：SDK 没有对应的监听可以通知
     */

    @Override
    public void onCreateGroup(LYTGroupInfo lytGroupInfo) {
    }

    @Override
    public void onAddMember(LYTAGroup lytAGroup) {
    }

    @Override
    public void onDeleMember(LYTAGroup lytAGroup) {
    }

    @Override
    public void onLeaveGropup(LYTLGroup lytlGroup) {
    }

    @Override
    public void onUpdateGropup(LYTUGroup lytuGroup) {
    }

    @Override
    public void onUpdateGropupMember(LYTUMember lytuMember) {
    }

    @Override
    public void onDeleteGroup(String groupId) {
    }

    @Override
    public void onUpdateGroupOwner(String ownerId, String groupId) {
    }

    @Override
    public void addNotification(String conversationId, LYTZMessageBody body) {
    }

    @Override
    public void deletaGropNotice(String message, String messageId, String conversationId) {
    }

    @Override
    public void syNotification(String message, String messageId) {
    }
}
