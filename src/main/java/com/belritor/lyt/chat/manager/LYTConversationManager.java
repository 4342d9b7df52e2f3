/*
 * Forwards local session queries and updates to the wrapped LYTZConversationManager. For the
 * per-session calls it first turns a single-chat peer id into a session id. As a conversation
 * observer, it re-posts chat-room events to the main thread and fans them out to the registered
 * LYTChatRoomListeners. Burn-after-reading events go on to the chat manager. As a user observer,
 * it stores new rooms and groups, subscribes them over MQTT and only then raises the matching
 * create event. The listener list is the only mutable state, and it may be changed from any
 * thread.
 */
package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZMessageBody;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.bean.user.LYTUserReceive;
import com.belritor.lyt.chat.listener.LYTChatRoomListener;
import com.belritor.lyt.chat.manager.observer.LYTConversationObserver;
import com.belritor.lyt.chat.manager.observer.LYTMUserObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话管理的对外入口：本地存储交给 LYTZConversationManager，其事件在主线程通知聊天室监听，
 * 阅后即焚的变化交给聊天管理器的阅读模式监听。用户相关的 MQTT 事件也在这里存为会话。
 * <pre>
 * LYTClient.get().getConversationManager().queryLocalsession(key).querConversationInfolistener(callBack);
 * </pre>
 */
public class LYTConversationManager extends LYTBaseManager implements LYTConversationObserver, LYTMUserObserver {
    private final LYTZConversationManager conversationManager;
    /**
     * The synchronized wrapper makes single add and remove calls thread-safe; iteration must go
     * through chatRoomListeners(), which copies the list under its lock.
     */
    private final List<LYTChatRoomListener> chatRoomListeners = Collections.synchronizedList(new ArrayList<LYTChatRoomListener>());

    public LYTConversationManager(LYTZConversationManager conversationManager) {
        this.conversationManager = conversationManager;
    }

    public void addChatRoomListener(LYTChatRoomListener listener) {
        // Null is ignored and duplicates are skipped, so a listener registered twice still gets
        // each event once.
        if (listener != null && !chatRoomListeners.contains(listener)) {
            chatRoomListeners.add(listener);
        }
    }

    public void removeChatRoomListener(LYTChatRoomListener listener) {
        chatRoomListeners.remove(listener);
    }

    /**
     * 本地会话列表：随后 querConversationInfolistener 在主线程回调，置顶在前，各带最后一条消息与未读数
     */
    public LYTZConversationManager queryLocalsession(String key) {
        // Returns the underlying manager itself so the caller can chain the query-info listener
        // onto it.
        return conversationManager.queryLocalsession(key);
    }

    /**
     * 一个会话的设置（置顶、免打扰、阅读模式），随后 querySimpleConversationInfolistener 回调
     */
    public LYTZConversationManager querySimpleLocalsession(int chatType, String id) {
        return conversationManager.querySimpleLocalsession(sessionId(chatType, id));
    }

    public long getAllConverstaionUnreadMeaagageCount() {
        return conversationManager.getAllConverstaionUnreadMeaagageCount();
    }

    /**
     * 置顶（1）或取消（0）
     */
    public void updateConverstaionOrder(int chatType, String id, int isTop) {
        // Passes chatType and id on unconverted, unlike updateConverstaionDisturb, which converts
        // them to a session id itself.
        conversationManager.updateConverstaionOrder(chatType, id, isTop);
    }

    /**
     * 免打扰（1）或取消（0）
     */
    public void updateConverstaionDisturb(int chatType, String id, int disturb) {
        conversationManager.updateConverstaionDisturb(sessionId(chatType, id), disturb);
    }

    private String sessionId(int chatType, String id) {
        // Only single chats need conversion: the peer id becomes a session id through the chat
        // manager, while room and group ids are already session ids.
        return chatType == LYTMessage.ChatType.Chat.ordinal() ? LYTPlugins.getClient().getChatManager().createSessionId(id) : id;
    }

    public void updateUserInfo(LYTUserInfo lytUserInfo) {
        // Writes into the current user's tables, named by getSqlName().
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
        // Saves rooms one by one; an empty list does nothing and a null list throws
        // NullPointerException.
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
            // Dispatch iterates over this copy, so a listener that removes itself, or one added
            // from another thread mid-dispatch, cannot break the loop; changes take effect from
            // the next event.
            return new ArrayList<>(chatRoomListeners);
        }
    }

    @Override
    public void onGroupEphemeralityModel(String id, int mode) {
        // The chat manager owns the read-mode listener, so mode changes are routed there instead
        // of being handled here.
        LYTPlugins.getClient().getChatManager().onGroupEphemeralityModel(id, mode);
    }

    @Override
    public void clearEphemeralityMessage(String sessionId) {
        LYTPlugins.getClient().getChatManager().onClearEphemeralityMessage(sessionId);
    }

    @Override
    public void onAddChatRoom(final LYTCChatRoom lytcChatRoom) {
        // Each event is posted to the main thread. The listener snapshot is taken when the
        // runnable runs, not when it is posted, so a listener removed in between no longer
        // receives the event.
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

    /*
     * 用户相关的 MQTT 事件：本人所在的新聊天室（2201）与新群（2501）存为会话并订阅，
     * 消息接收方式（2601）存入配置；其余事件 SDK 没有对应的监听可以通知
     */

    @Override
    public void onCreateChatRoom(LYTMBaseBean baseInfo) {
        // Only a parsed result holding a room is handled; anything else, including a failed parse,
        // is dropped silently.
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTCChatRoom) {
            LYTCChatRoom chatRoom = (LYTCChatRoom) ((LYTMResult) baseInfo).getContent();
            // The order matters: the room and its conversation are stored and the topic subscribed
            // before listeners are told, so a listener that queries local data on the event finds
            // the room.
            conversationManager.savaChatRoom(chatRoom);
            conversationManager.saveConversation(chatRoom);
            LYTPlugins.getClient().getMQTTManager().subscribeRoom(chatRoom.getRoomId());
            conversationManager.onCreateChatRoom(chatRoom);
        }
    }

    @Override
    public void onCreateGroup(LYTMBaseBean baseInfo) {
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTGroupInfo) {
            LYTGroupInfo groupInfo = (LYTGroupInfo) ((LYTMResult) baseInfo).getContent();
            // Same order as for rooms: conversation, then group info, then MQTT subscription, then
            // the event.
            conversationManager.saveGroupConversation(groupInfo.getGroupId());
            conversationManager.saveGroupInfo(groupInfo);
            LYTPlugins.getClient().getMQTTManager().subscribeGroup(groupInfo.getGroupId());
            conversationManager.onCreateGroup(groupInfo);
        }
    }

    @Override
    public void onReceiveTypeMessage(LYTMBaseBean baseInfo) {
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTUserReceive) {
            // The receive type goes into the in-memory config, not straight into preferences.
            getChatConfigPrivate().setReceiveType(((LYTUserReceive) ((LYTMResult) baseInfo).getContent()).getReceiveType());
        }
    }

    @Override
    public void forcingUsersOutOfLine(LYTBaseBean baseBean) {
    }

    @Override
    public void onJoinChatRoom(LYTBaseBean baseBean) {
    }

    @Override
    public void onJoinHandleChatRoom(LYTBaseBean baseBean) {
    }

    @Override
    public void updatePassword(LYTBaseBean baseBean) {
    }

    @Override
    public void updateStructure(LYTBaseBean baseBean) {
    }

    @Override
    public void updateUserInfo(LYTMBaseBean baseInfo) {
    }

    @Override
    public void userState(LYTBaseBean baseBean) {
    }
}
