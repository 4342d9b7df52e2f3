package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.chatroom.LYTAChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTQChatRoom;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.callback.LYTChatRoomListCallback;
import com.belritor.lyt.chat.manager.observer.LYTMChatRoomObserver;
import com.belritor.lyt.chat.manager.subscribeon.QueryChatRoomSubscribeOn;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.ObjectHelper;

/**
 * 聊天室：服务端请求由各 subscribeOn 子类完成；MQTT 的成员变化由此存入本地并通知会话监听
 */
public class LYTZChatRoomManager extends LYTBaseManager implements LYTMChatRoomObserver {
    private LYTZConversationManager conversationManager;

    public LYTZChatRoomManager() {
    }

    public LYTZChatRoomManager(LYTZConversationManager conversationManager) {
        this.conversationManager = conversationManager;
    }

    /**
     * 本人所在的聊天室：保存并订阅后回调
     */
    public LYTZChatRoomManager queryIndividChatRoom() {
        LYTQChatRoom lytqChatRoom = new LYTQChatRoom();
        lytqChatRoom.setIndivid(true);
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), lytqChatRoom));
    }

    public final void listener(LYTChatRoomListCallback listener) {
        subscribe(listener);
    }

    private <T> void subscribe(LYTListener<T> listener) {
        ObjectHelper.requireNonNull(listener, "listener");
        subscribeActual(LYTPlugins.onSubscribe(listener));
    }

    protected <T> void subscribeActual(LYTListener<T> listener) {
    }

    /**
     * 2203 的内容为 LYTAChatRoom，其余类型不是成员变化
     */
    private static LYTAChatRoom getChatRoom(LYTMBaseBean baseInfo) {
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTAChatRoom) {
            return (LYTAChatRoom) ((LYTMResult) baseInfo).getContent();
        }
        return null;
    }

    @Override
    public void addMemberToChatRoom(LYTMBaseBean baseInfo) {
        LYTAChatRoom chatRoom = getChatRoom(baseInfo);
        if (chatRoom != null) {
            conversationManager.addMembersToChatRoom(chatRoom.getRoomId(), chatRoom.getMembers());
            conversationManager.onAddMembersToChatRoom(chatRoom.getRoomId(), chatRoom.getMembers());
        }
    }

    /**
     * 2204 移出成员；离开（2205）与变更（2206）也走到这里，但内容不是成员列表
     */
    @Override
    public void deleteMemberToChatRoom(LYTMBaseBean baseInfo) {
        LYTAChatRoom chatRoom = getChatRoom(baseInfo);
        if (chatRoom != null) {
            conversationManager.deleteMemberToChatRoom(chatRoom.getRoomId(), chatRoom.getMembers());
            conversationManager.onDeleteMemberChatRoom(chatRoom.getRoomId(), chatRoom.getMembers());
        }
    }

    @Override
    public void dissolutionChatRoom(LYTMBaseBean baseInfo) {
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTCChatRoom) {
            LYTCChatRoom chatRoom = (LYTCChatRoom) ((LYTMResult) baseInfo).getContent();
            LYTPlugins.getClient().getMQTTManager().unSubscribeRoomAndGroup(chatRoom.getRoomId());
            conversationManager.deleteChatRoomByRoomId(chatRoom);
            conversationManager.onDeleteChatRoom(chatRoom);
        }
    }
}
