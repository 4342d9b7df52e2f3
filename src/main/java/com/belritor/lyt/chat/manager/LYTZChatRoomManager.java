/*
 * Chat-room operations, built as a small deferred-call chain. Each factory method fills in a
 * request bean and returns a subscribeOn subclass bound to the io scheduler. Calling one of the
 * listener overloads on that object null-checks the listener and passes it to subscribeActual,
 * which performs the request. Instances made by the client itself also act as the MQTT observer
 * for room events: each update is written to the local store through the conversation manager, and
 * then its conversation listeners are notified.
 */
package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.chatroom.LYTAChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTDChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTDMember;
import com.belritor.lyt.chat.bean.chatroom.LYTFChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTFChatMembers;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTJoinHandleChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTQChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTQChatRoomInfo;
import com.belritor.lyt.chat.bean.chatroom.LYTUChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTUMember;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.callback.LYTChatRoomListCallback;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.observer.LYTMChatRoomObserver;
import com.belritor.lyt.chat.manager.subscribeon.AddAndDelSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.CreateChatRoomSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.InviteMemberSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.QueryChatRoomSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.UpdateChatRoomSubscribeOn;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.ObjectHelper;

import java.util.List;

/**
 * 聊天室：服务端请求由各 subscribeOn 子类完成，结果交给随后 listener 传入的监听；
 * MQTT 的成员变化由此存入本地并通知会话监听
 * <pre>
 * LYTClient.get().getChatRoomManager().createChatRoom(room).listener(valueCallBack);   // 新聊天室 id
 * LYTClient.get().getChatRoomManager().deleteChatRoom(roomId).listener(responseListener);
 * </pre>
 */
public class LYTZChatRoomManager extends LYTBaseManager implements LYTMChatRoomObserver {
    /**
     * Needed only by the MQTT handlers below; instances built with the no-argument constructor
     * leave it unset.
     */
    private LYTZConversationManager conversationManager;

    /**
     * Used by the subscribeOn subclasses, which only carry a request and never handle MQTT events.
     */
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
        // The individ flag on the same query bean selects the user's own rooms rather than all
        // visible ones.
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), lytqChatRoom));
    }

    /**
     * 本人可见的聊天室，listener 传 LYTValueCallBack&lt;List&lt;LYTChatRoom&gt;&gt;
     */
    public LYTZChatRoomManager queryChatRooms() {
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), new LYTQChatRoom()));
    }

    /**
     * 聊天室信息，listener 传 LYTValueCallBack&lt;LYTChatRoom&gt;
     */
    public LYTZChatRoomManager queryChatRoomInfo(String roomId, String ope) {
        LYTQChatRoomInfo info = new LYTQChatRoomInfo();
        info.setRoomId(roomId);
        info.setOpe(ope);
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), info));
    }

    /**
     * 聊天室全部成员，listener 传 LYTValueCallBack&lt;List&lt;LYTChatMember&gt;&gt;
     */
    public LYTZChatRoomManager queryMembers(String roomId) {
        LYTFChatMembers members = new LYTFChatMembers();
        members.setRoomId(roomId);
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), members));
    }

    public LYTZChatRoomManager queryMember(String userId, String roomId) {
        LYTFChatMember member = new LYTFChatMember();
        member.setUserId(userId);
        member.setRoomId(roomId);
        return LYTPlugins.onAssembly(new QueryChatRoomSubscribeOn(Schedulers.io(), member));
    }

    /**
     * 建立聊天室并订阅，listener 传 LYTValueCallBack&lt;String&gt;，得到服务端给的聊天室 id
     */
    public LYTZChatRoomManager createChatRoom(LYTCChatRoom chatRoom) {
        return LYTPlugins.onAssembly(new CreateChatRoomSubscribeOn(Schedulers.io(), chatRoom));
    }

    /**
     * 解散聊天室，取消订阅并删除本地会话，listener 传 LYTResponseListener
     */
    public LYTZChatRoomManager deleteChatRoom(String roomId) {
        LYTDChatRoom chatRoom = new LYTDChatRoom();
        chatRoom.setRoomId(roomId);
        // Same subscribeOn class as createChatRoom: the bean type tells a delete apart from a
        // create.
        return LYTPlugins.onAssembly(new CreateChatRoomSubscribeOn(Schedulers.io(), chatRoom));
    }

    public LYTZChatRoomManager addMembers(String roomId, List<LYTChatMember> members) {
        LYTAChatRoom chatRoom = new LYTAChatRoom();
        chatRoom.setRoomId(roomId);
        chatRoom.setMembers(members);
        return LYTPlugins.onAssembly(new AddAndDelSubscribeOn(Schedulers.io(), chatRoom));
    }

    public LYTZChatRoomManager deleteMembers(String roomId, List<LYTChatMember> members) {
        LYTDMember member = new LYTDMember();
        member.setRoomId(roomId);
        member.setMembers(members);
        return LYTPlugins.onAssembly(new AddAndDelSubscribeOn(Schedulers.io(), member));
    }

    public LYTZChatRoomManager updateChatRoom(LYTUChatRoom chatRoom) {
        return LYTPlugins.onAssembly(new UpdateChatRoomSubscribeOn(Schedulers.io(), chatRoom));
    }

    public LYTZChatRoomManager updateMember(LYTUMember member) {
        return LYTPlugins.onAssembly(new UpdateChatRoomSubscribeOn(Schedulers.io(), member));
    }

    public LYTZChatRoomManager joinChatRoom(LYTJoinChatRoom joinChatRoom) {
        return LYTPlugins.onAssembly(new InviteMemberSubscribeOn(Schedulers.io(), joinChatRoom));
    }

    public LYTZChatRoomManager joinHandleChatRoom(LYTJoinHandleChatRoom joinHandleChatRoom) {
        return LYTPlugins.onAssembly(new InviteMemberSubscribeOn(Schedulers.io(), joinHandleChatRoom));
    }

    /**
     * The overloads differ only in callback type so callers get the right callback signature; all
     * end in subscribe().
     */
    public final void listener(LYTChatRoomListCallback listener) {
        subscribe(listener);
    }

    public final void listener(LYTValueCallBack listener) {
        subscribe(listener);
    }

    public final void listener(LYTResponseListener listener) {
        subscribe(listener);
    }

    private <T> void subscribe(LYTListener<T> listener) {
        // A null listener fails here, before any request is started.
        ObjectHelper.requireNonNull(listener, "listener");
        subscribeActual(LYTPlugins.onSubscribe(listener));
    }

    /**
     * Empty in the base class, so calling listener on the manager obtained from the client, rather
     * than on an object returned by a factory method, does nothing.
     */
    protected <T> void subscribeActual(LYTListener<T> listener) {
    }

    /**
     * 2203 的内容为 LYTAChatRoom，其余类型不是成员变化
     */
    private static LYTAChatRoom getChatRoom(LYTMBaseBean baseInfo) {
        // Returns null for a failed parse or any other content type, so the callers below skip
        // those events.
        if (baseInfo instanceof LYTMResult && ((LYTMResult) baseInfo).getContent() instanceof LYTAChatRoom) {
            return (LYTAChatRoom) ((LYTMResult) baseInfo).getContent();
        }
        return null;
    }

    @Override
    public void addMemberToChatRoom(LYTMBaseBean baseInfo) {
        LYTAChatRoom chatRoom = getChatRoom(baseInfo);
        if (chatRoom != null) {
            // Storage comes first, then notification, so listeners see the updated member list
            // when they query it.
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
            // The topic is unsubscribed before local data is removed, so no further messages for
            // the room arrive once its conversation is gone.
            LYTPlugins.getClient().getMQTTManager().unSubscribeRoomAndGroup(chatRoom.getRoomId());
            conversationManager.deleteChatRoomByRoomId(chatRoom);
            conversationManager.onDeleteChatRoom(chatRoom);
        }
    }
}
