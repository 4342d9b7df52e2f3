/*
 * Storage contract for conversations, messages, group data, group notices and chat rooms,
 * addressed by user, group or conversation id and sometimes by a raw table name. Read methods
 * return LYTMessage lists or single rows; many writes are void, others return a boolean outcome. A
 * block of on* methods shares name and signature with LYTConversationObserver, pairing the store
 * with the events it raises.
 */
package com.belritor.lyt.chat.manager.subject;

import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTSGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import java.util.List;

/**
 * 本地会话、消息、群组与聊天室的存储；表名多为 getSqlName() 加会话 id
 */
public interface LYTConversationSubject extends LYTSubject {

    /**
     * Argument order is group then owner, the reverse of onUpdateGroupOwner below; both are
     * Strings, so a swap still compiles.
     */
    void updateGroupOwner(String groupId, String owner);

    List<LYTMessage> retrievalFile(String toUserId, String name, int type);

    List<LYTMessage> retrievalMessage(String toUserId, String message);

    boolean deleteConversation(String friendId);

    void resetMessageCountById(String toUserId);

    /**
     * Takes no id, so it covers messages across all conversations rather than one.
     */
    List<LYTMessage> queryTransferMessage();

    void transferMessage(String old, String news);

    List<LYTMessage> getATMessageByATState(String toUserId, int atState);

    void updateAtState(String toUserId, String messageId, int state);

    LYTMessage getVideoMessage(String messageId);

    void updateVideoStateByVideoId(String toUserId, String videoId, int videoState);

    /**
     * Takes a ready table name rather than a user id, so the caller builds it, by the convention
     * above getSqlName() plus the conversation id.
     */
    boolean saveLYTMessage(String tableName, LYTMessage lytMessage);

    void setGroupEphemerality(String groupId, int state, String message);

    /**
     * Four delete overloads follow: message plus a second message id, message id plus target, the
     * message alone with a boolean result, and user id plus message id with a boolean result.
     */
    void deleteMesaageByLYTMessage(LYTMessage lytMessage, String pastByMsgId);

    /**
     * Order is message id then target id, the reverse of deleteMesaageByMessgeId(userId, messgeId)
     * below; both are Strings, so a mix-up still compiles.
     */
    void deleteMesaageByLYTMessage(String messageId, String toUserId);

    boolean deleteMesaageByLYTMessage(LYTMessage lytMessage);

    boolean deleteMesaageByMessgeId(String userId, String messgeId);

    boolean saveSystemMessage(String toUerId, LYTMessage message);

    void uploadIcon(String iconPath);

    /**
     * Returns a long index per table; deleEphemeralityMessageByChatIndex takes the same long type
     * of index.
     */
    long getChatIndex(String tableName);

    void clearMessage(String userId);

    void updateGroupInfo(LYTUGroup lytuGroup);

    void deleteMemberToGroup(String groupId, String userId);

    List<LYTGroupMemberInfo> localGroupMembersByGroupId(String groupId);

    LYTGroupInfo getGroupInfo(String groupId);

    void addMembersToGroup(List<String> userIds, String groupId);

    void addMembersToGroup(LYTGroupMemberInfo lytGroupMemberInfo, String groupId);

    /**
     * Builds a member table for one group; the member methods above take the same groupId.
     */
    void createTableGroupMember(String groupId);

    boolean saveGroupInfo(LYTGroupInfo lytGroupInfo);

    boolean saveGroupConversation(String groupId);

    void deleteGroupConversation(String groupId);

    void createTable(String tableName);

    LYTMessage getLYTMessageMaxIndexById(String userId);

    int getSuccess(String userId, String messageId);

    /**
     * count is the number of messages asked for; this overload adds a messageState filter that the
     * shorter overload below lacks.
     */
    List<LYTMessage> localMessage(String fromUserId, int count, int chatType, int messageState, boolean getUserId);

    List<LYTMessage> localMessage(String fromUserId, int count, int chatType, boolean getUserId);

    LYTMessage getMessageByMessageId(String targetId, String messageId);

    void onCreateGroup(LYTGroupInfo lytGroupInfo);

    void onAddMember(LYTAGroup lytAGroup);

    void onDeleMember(LYTAGroup lytAGroup);

    void onLeaveGropup(LYTLGroup lytlGroup);

    void onUpdateGropup(LYTUGroup lytuGroup);

    void onUpdateGropupMember(LYTUMember lytuMember);

    void onDeleteGroup(String groupId);

    /**
     * Owner then group, matching LYTConversationObserver.onUpdateGroupOwner but not
     * updateGroupOwner above.
     */
    void onUpdateGroupOwner(String ownerId, String groupId);

    void putMessage(LYTMessage lytMessage);

    /**
     * Takes sqlName, the table-name prefix, where saveSimpleUserInfo below takes a user id.
     */
    void updateUserInfo(String sqlName, LYTUserInfo lytUserInfo);

    void saveSimpleUserInfo(LYTUserInfo lytUserInfo, String userId);

    /**
     * One overload takes the full message; the other takes a receipt plus an int messageID in
     * place of the string ids used elsewhere.
     */
    void onUpdateMessageByReceipe(String tableName, LYTMessage lytMessage);

    void onUpdateMessageByReceipe(String tableName, LYTReceiptMessage lytReceiptMessage, int messageID);

    void updateFileMessageByMessageId(String tableName, LYTMessage lytMessage);

    void saveGroupNotice(LYTMessage lytMessage);

    void deletaGropNotice(String message, String messageId, String conversationId);

    void updateReadStateGropNotice(String message, String messageId);

    long getMessageUnreadCount(String toUserId);

    void saveConversation(LYTMessage lytMessage);

    void saveConversation(LYTMessage lytMessage, String to);

    /**
     * isTop is an int flag rather than a boolean, and chatType selects the kind of conversation
     * alongside toUserId.
     */
    void updateConverstaionOrder(int chatType, String toUserId, int isTop);

    void updateMemberToGroup(LYTUMember lytuMember);

    void saveFileLocalPath(String targetId, String messageId, String filePath);

    void updateVoiceReadState(String targetId, String messageId, int reading);

    /**
     * time is a long and duration an int, both stored against one message in the target
     * conversation.
     */
    void updateReadMessageSecretTimer(String targetId, String messageId, long time, int duration);

    boolean updateSyLYTMessage(LYTMessage lytMessage);

    /**
     * Returns an int, unlike clearEphemeralityMessage which is void and clearEphemeralityMessage2
     * which returns a boolean.
     */
    int clearDeletableSecret(String targetId);

    void clearEphemeralityMessage(String targetId);

    boolean clearEphemeralityMessage2(String targetId);

    /**
     * Removes ephemeral messages in one conversation by chat index rather than by message id.
     */
    void deleEphemeralityMessageByChatIndex(String targetId, long chatIndex);

    void updateConverstaionDisturb(String disturbId, int disturbState);

    long getMessageCountByConversationId(String conversationId);

    void modifyGroupSet(LYTSGroup lytsGroup);

    List<LYTGroupInfo> localAllGroupList();

    void onDeleteChatRoom(LYTCChatRoom lytcChatRoom);

    /**
     * LYTConversationObserver calls the matching event onAddChatRoom.
     */
    void onCreateChatRoom(LYTCChatRoom lytcChatRoom);

    int getReadModel(String conversationId);

    String getGroupOwnerByGroupId(String groupId);

    /**
     * No store method for adding chat room members is declared here, although
     * LYTConversationObserver declares onAddMembersToChatRoom.
     */
    void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> chatMembers);
}
