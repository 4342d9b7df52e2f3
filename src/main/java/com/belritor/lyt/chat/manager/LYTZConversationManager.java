/*
 * Wraps the chat DAOs behind the conversation subject interface. Most calls build a table name
 * from getSqlName() and forward to one DAO, while group, chat room and notice events go to the
 * registered LYTConversationObserver. Messages waiting for a server receipt are kept in an
 * in-memory map keyed by message id: putMessage adds them, and the receipt handlers write the new
 * send state and remove them. Conversation lists are read on the LYTClient executor, sorted by
 * time and then by pin flag, and posted back through handler. The list and single-session queries
 * take two steps: queryLocalsession or querySimpleLocalsession must store a key first, and the
 * listener methods do nothing while that key is null.
 */
package com.belritor.lyt.chat.manager;

import android.text.TextUtils;

import com.belritor.lyt.chat.LYTClient;
import com.belritor.lyt.chat.bean.chatroom.LYTCChatRoom;
import com.belritor.lyt.chat.bean.chatroom.LYTChatMember;
import com.belritor.lyt.chat.bean.chatroom.LYTChatRoom;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTSGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTReceiptMessage;
import com.belritor.lyt.chat.bean.session.LYTConversationInfo;
import com.belritor.lyt.chat.bean.user.LYTUserInfo;
import com.belritor.lyt.chat.db.LYTChatRoomDao;
import com.belritor.lyt.chat.db.LYTConversationDao;
import com.belritor.lyt.chat.db.LYTGroupDao;
import com.belritor.lyt.chat.db.LYTMessageDao;
import com.belritor.lyt.chat.db.LYTNoticeDao;
import com.belritor.lyt.chat.db.LYTSimpleDao;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.observer.LYTConversationObserver;
import com.belritor.lyt.chat.manager.observer.LYTObserver;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Local store for conversations, messages, groups, chat rooms and notices. Most message tables are
 * named getSqlName() plus a conversation or group id, so id "u1" maps to table getSqlName() + "u1";
 * LYTGroupDao puts its member tables under a prefix of their own. Events are passed on to the
 * single registered conversation observer.
 */
public class LYTZConversationManager extends LYTBaseManager implements LYTConversationSubject {
    private LYTConversationDao lytConversationDao;
    private LYTMessageDao lytMessageDao;
    private LYTGroupDao lytGroupDao;
    private LYTChatRoomDao lytChatRoomDao;
    private LYTNoticeDao lytNoticeDao;
    /**
     * Single observer slot, filled by registerObserver; some event paths check it for null first,
     * others call it directly.
     */
    private LYTConversationObserver lytConversationObserver ;
    private LYTSimpleDao lytSimpleDao;
    /**
     * Messages sent but not yet confirmed, keyed by message id; it is created on first put, so it
     * stays null until a message is registered.
     */
    private ConcurrentHashMap<String, LYTMessage> lytMessageMap;
    /**
     * Key stored by queryLocalsession; the list listeners only test it for null, and their queries
     * still use getSqlName().
     */
    private String sqlName;
    /**
     * Session id stored by querySimpleLocalsession and read by
     * querySimpleConversationInfolistener.
     */
    private String sId;
    /**
     * The fields start null, so each check passes and the constructor creates one of each of the
     * six DAOs.
     */
    public LYTZConversationManager() {
        if (lytConversationDao == null) {
            lytConversationDao = new LYTConversationDao();
        }
        if (lytMessageDao == null) {
            lytMessageDao = new LYTMessageDao();
        }
        if (lytGroupDao == null) {
            lytGroupDao = new LYTGroupDao();
        }
        if (lytChatRoomDao == null) {
            lytChatRoomDao = new LYTChatRoomDao();
        }
        if (lytNoticeDao == null) {
            lytNoticeDao = new LYTNoticeDao();
        }
        if (lytSimpleDao == null) {
            lytSimpleDao = new LYTSimpleDao();
        }
    }

    @Override
    public void updateGroupOwner(String groupId, String owner) {
        lytGroupDao.updateGroupOwner(getSqlName(),groupId,owner);
    }


    @Override
    public List<LYTMessage> retrievalFile(String toUserId, String name, int type) {
        // Searches only one conversation's message table, getSqlName() + toUserId; the DAO applies
        // the name and type filters.
        return lytMessageDao.retrievalFile(getSqlName() + toUserId, name, type);
    }

    @Override
    public List<LYTMessage> retrievalMessage(String toUserId, String message) {
        return lytMessageDao.retrievalMessage(getSqlName() + toUserId, message);
    }

    /**
     * Same effect as putMessage: the map is created on first use and the message is stored under
     * its msg id, replacing any earlier entry with that id. Synchronized so two first callers
     * cannot each create a map and lose an entry.
     */
    public synchronized void getConversation(LYTMessage lytMessage) {
        if (lytMessageMap == null) {
            lytMessageMap = new ConcurrentHashMap<>();
        }
        lytMessageMap.put(lytMessage.getMsgId(), lytMessage);
    }


    /**
     * Synchronous counterpart of querySimpleConversationInfolistener: it runs on the calling
     * thread with the id given here, not the stored sId.
     */
    public LYTConversationInfo querySySimpleLocalsession(String toUserId) {
        return lytConversationDao.querySimpleLocalsession(getSqlName(), toUserId);
    }


    /**
     * Looks the id up under getAppkey() + getUserId() instead of getSqlName().
     */
    public boolean isConversation(String toUserId) {
        return lytConversationDao.isConversation(toUserId, getAppkey() + getUserId());
    }


    @Override
    public boolean deleteConversation(String friendId) {
        return lytConversationDao.deleteConversation(getSqlName(), friendId);
    }


    @Override
    public void resetMessageCountById(String toUserId) {
        lytMessageDao.resetMessageCountById(getSqlName() + toUserId);
    }


    @Override
    public List<LYTMessage> queryTransferMessage() {
        return lytMessageDao.queryTransferMessage(getSqlName());
    }


    /**
     * Reads from the old conversation's table, getSqlName() + old, and passes the DAO the bare
     * base name plus the new id, so naming the destination is left to the DAO.
     */
    @Override
    public void transferMessage(String old, String news) {
        lytMessageDao.transferMessage(getSqlName() + old, getSqlName(), news);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String toUserId, int ATSTATE) {
        return lytMessageDao.getATMessageByATState(getSqlName() + toUserId, ATSTATE);
    }


    @Override
    public void updateAtState(String toUserId, String messageId, int state) {
        lytMessageDao.updateAtState(getSqlName() + toUserId, messageId, state);
    }


    @Override
    public LYTMessage getVideoMessage(String messageId) {
        return lytMessageDao.getVideoMessage(getSqlName() + messageId);
    }


    @Override
    public void updateVideoStateByVideoId(String toUserId, String videoId, int videoState) {
        lytMessageDao.updateVideoStateByVideoId(getSqlName() + toUserId, videoId, videoState);
    }


    /**
     * userId is the full table name here and is not appended to getSqlName(). createTable runs
     * first so the first message of a conversation has a table to go into; an empty userId skips
     * creation. Synchronized, so concurrent saves through this manager run one at a time.
     */
    @Override
    public synchronized boolean saveLYTMessage(String userId, LYTMessage lytMessage) {
        this.createTable(userId);
        return lytMessageDao.saveLYTMessage(userId, lytMessage);
    }

    /**
     * Writes the setting before telling the observer. The observer is called without a null check,
     * so registerObserver must have run first.
     */
    @Override
    public void setGroupEphemerality(String groupId, int state, String message) {
         lytConversationDao.setGroupEphemerality(getSqlName(),groupId,state,message);
         lytConversationObserver.onGroupEphemeralityModel(groupId,state);
    }

    /**
     * Runs on the LYTClient executor and returns at once; the row for pastByMsgId in the message's
     * conversation table is removed later.
     */
    @Override
    public void deleteMesaageByLYTMessage(LYTMessage lytMessage, String pastByMsgId) {
        LYTClient.get().execute(() -> lytMessageDao.deleteMesaageByLYTMessage(getSqlName() + lytMessage.conversationId(), pastByMsgId));
    }

    /**
     * Synchronous overload: deletes messageId from the table of toUserId on the calling thread.
     */
    @Override
    public void deleteMesaageByLYTMessage(String messageId, String toUserId) {
        lytMessageDao.deleteMesaageByLYTMessage(getSqlName() + toUserId, messageId);
    }

    /**
     * Takes the id from the wrapped getLytObject() and runs against the table of the message's own
     * conversation id; returns the DAO's result.
     */
    @Override
    public boolean deleteMesaageByLYTMessage(LYTMessage lytMessage) {
        return lytMessageDao.deleteMesaageByLYTMessage(getSqlName() + lytMessage.conversationId(), lytMessage.getLytObject().getMsgId());
    }

    @Override
    public boolean deleteMesaageByMessgeId(String userId, String messgeId) {
        return lytMessageDao.deleteMesaageByMessgeId(getSqlName() + userId, messgeId);
    }


    @Override
    public boolean saveSystemMessage(String toUerId, LYTMessage message) {
        return lytMessageDao.saveSystemMessage(getSqlName() + toUerId, message);
    }


    @Override
    public void uploadIcon(String iconPath) {

    }

    /**
     * userId is passed as is, without the getSqlName() prefix that most other message calls add.
     */
    @Override
    public long getChatIndex(String userId) {
        return lytMessageDao.getChatIndex(userId);
    }


    @Override
    public void clearMessage(String userId) {
        lytMessageDao.clearMessage(getSqlName() + userId);
    }


    /**
     * Applies member changes before the group row: added ids first, then removals, each in the
     * group's member table. An id in both lists ends up removed; for example, userIds [a, b] and
     * deleteUserIds [b] leave a in and b out. Null or empty lists are skipped, and the group row
     * update always runs.
     */
    @Override
    public void updateGroupInfo(LYTUGroup lytuGroup) {
        if (lytuGroup.getUserIds() != null && lytuGroup.getUserIds().size() > 0) {
            this.addMembersToGroup(lytuGroup.getUserIds(), lytuGroup.getGroupId());
        }
        if (lytuGroup.getDeleteUserIds() != null && lytuGroup.getDeleteUserIds().size() > 0) {
            for (String id : lytuGroup.getDeleteUserIds()) {
                this.deleteMemberToGroup(lytuGroup.getGroupId(), id);
            }
        }
        lytGroupDao.updateGroupInfo(getSqlName(), lytuGroup);
    }

    @Override
    public void deleteMemberToGroup(String groupId, String userId) {
        lytGroupDao.deleteMemberToGroup(getSqlName() + groupId, userId);
    }

    /**
     * With isCheck set, the newest message is first reported as read through the chat manager,
     * then the conversation's message table is cleared. If clearing fails, the method returns
     * false and keeps the conversation row. Without isCheck, only the conversation row is deleted
     * and the messages stay.
     */
    public boolean deleteCONVRById(String userId, boolean isCheck) {
        if (isCheck) {
            LYTMessage lytMessage = lytMessageDao.getLastMessage(getSqlName() + userId);
            if (lytMessage != null)
                LYTPlugins.getClient().getChatManager().sendReadMaxMessage(lytMessage, "");
            if (!lytMessageDao.clearMessage(getSqlName() + userId)) {
                return false;
            }
        }
        return lytConversationDao.deleteConversation(getSqlName(), userId);
    }

    @Override
    public List<LYTGroupMemberInfo> localGroupMembersByGroupId(String groupId) {
        return lytGroupDao.localGroupMembersByGroupId(getSqlName(), groupId);
    }

    @Override
    public LYTGroupInfo getGroupInfo(String groupId) {
        return lytGroupDao.getSimpleGroupInfo(getSqlName(), groupId);
    }

    /**
     * The list form saves bare user ids through saveGroupMembers; the overload below stores one
     * full member record.
     */
    @Override
    public void addMembersToGroup(List<String> userIds, String groupId) {
        lytGroupDao.saveGroupMembers(getSqlName() + groupId, userIds);
    }

    @Override
    public void addMembersToGroup(LYTGroupMemberInfo lytGroupMemberInfo, String groupId) {
        lytGroupDao.addMembersToGroup(getSqlName() + groupId, lytGroupMemberInfo);
    }

    @Override
    public void createTableGroupMember(String groupId) {
        lytGroupDao.createTableGroupMember(getSqlName() + groupId);
    }

    @Override
    public boolean saveGroupInfo(LYTGroupInfo lytGroupInfo) {
        return lytGroupDao.saveGroupInfo(getSqlName(), lytGroupInfo);
    }

    @Override
    public boolean saveGroupConversation(String groupId) {
        return lytGroupDao.saveGroupConversation(getSqlName(), groupId);
    }

    @Override
    public void deleteGroupConversation(String groupId) {
        lytGroupDao.deleteGroupConversation(getSqlName(), groupId);
    }

    public boolean saveGroupMembers(List<String> userIds) {
        return lytGroupDao.saveGroupMembers(getSqlName(), userIds);
    }

    /**
     * Null or empty names are ignored, so callers can pass an unchecked id; the name is used
     * exactly as given, with no prefix.
     */
    @Override
    public void createTable(String tableName) {
        if (!TextUtils.isEmpty(tableName)) {
            lytMessageDao.createTable(tableName);
        }
    }

    /**
     * Creates a conversation table under the given name, unlike createTable, which makes a message
     * table.
     */
    public void createTable2(String tableName) {
        lytConversationDao.createTable(tableName);
    }

    @Override
    public LYTMessage getLYTMessageMaxIndexById(String userId) {
        return lytMessageDao.getLYTMessageMaxIndexById(getSqlName() + userId);
    }

    @Override
    public int getSuccess(String userId, String toUserId) {
        return lytMessageDao.getSuccess(getSqlName() + userId, toUserId);
    }

    @Override
    public List<LYTMessage> localMessage(String fromUserId, int count, int chatType, int messageState, boolean getUserId) {
        return lytMessageDao.localMessage(getSqlName(), fromUserId, count, chatType, messageState, getUserId);
    }

    @Override
    public List<LYTMessage> localMessage(String fromUserId, int count, int chatType, boolean getUserId) {
        return lytMessageDao.localMessage(getSqlName(), fromUserId, count, chatType, getUserId);
    }


    public void saveConversation(String userid, int chatType) {
        lytConversationDao.saveConversation(getSqlName(), userid, chatType);
    }


    /**
     * The session's message table is created and its pin order set only when the DAO call, keyed
     * by getAppkey() + getCompanyCode(), returns true; on false neither step runs.
     */
    public boolean saveSystemConversation(String sessionId, int isTop) {
        boolean isTrue = lytConversationDao.saveSystemConversation(getSqlName(), getAppkey() + getCompanyCode(), sessionId);
        if (isTrue) {
            lytMessageDao.createTable(getSqlName() + sessionId);
            lytConversationDao.updateConverstaionOrder(getSqlName(), sessionId, isTop);

        }
        return true;
    }


    @Override
    public LYTMessage getMessageByMessageId(String targetId, String messageId) {
        return lytMessageDao.getMessageByMessageId(getSqlName() + targetId, messageId);
    }

    /**
     * These on* relays drop the event silently when no observer is registered.
     */
    @Override
    public void onCreateGroup(LYTGroupInfo lytGroupInfo) {
        if (lytConversationObserver != null)
            lytConversationObserver.onCreateGroup(lytGroupInfo);
    }

    @Override
    public void onAddMember(LYTAGroup lytAGroup) {
        if (lytConversationObserver != null)
            lytConversationObserver.onAddMember(lytAGroup);
    }


    @Override
    public void onDeleMember(LYTAGroup lytAGroup) {
        if (lytConversationObserver != null)
            lytConversationObserver.onDeleMember(lytAGroup);
    }


    @Override
    public void onLeaveGropup(LYTLGroup lytlGroup) {
        if (lytConversationObserver != null)
            lytConversationObserver.onLeaveGropup(lytlGroup);
    }


    @Override
    public void onUpdateGropup(LYTUGroup lytuGroup) {
        if (lytConversationObserver != null)
            lytConversationObserver.onUpdateGropup(lytuGroup);
    }


    @Override
    public void onUpdateGropupMember(LYTUMember lytuMember) {
        if (lytConversationObserver != null)
            lytConversationObserver.onUpdateGropupMember(lytuMember);
    }


    @Override
    public void onDeleteGroup(String groupId) {
        if (lytConversationObserver != null)
            lytConversationObserver.onDeleteGroup(groupId);
    }

    @Override
    public void onUpdateGroupOwner(String ownerId, String groupId) {
        if (lytConversationObserver != null)
            lytConversationObserver.onUpdateGroupOwner(ownerId, groupId);
    }


    /**
     * Stores the key and returns this so calls can be chained, as in
     * queryLocalsession(key).querConversationInfolistener(cb). Without it sqlName stays null and
     * the list listeners never call back. The key stays until it is replaced, so later listener
     * calls reuse it.
     */
    public LYTZConversationManager queryLocalsession(String key) {
        sqlName = key;
        return this;
    }


    /**
     * Loads rows on the LYTClient executor, sorts them newest message first, then sorts again by
     * isTop. Collections.sort is stable, so time order survives within each pin level. For
     * example, A(time 5, top 0), B(time 9, top 0) and C(time 3, top 1) become B, A, C and then C,
     * B, A. The callback is posted through handler and is not run on the worker.
     */
    public void querConversationInfolistener(LYTValueCallBack<List<LYTConversationInfo>> callBack) {
        if (sqlName != null) {
            LYTPlugins.getClient().execute(() -> {
                List<LYTConversationInfo> lytConversationInfos = lytConversationDao.queryLocalsession(getSqlName());
                Collections.sort(lytConversationInfos, new Comparator<LYTConversationInfo>() {
                    @Override
                    public int compare(LYTConversationInfo o1, LYTConversationInfo o2) {
                        // Each row must carry a last message, because getLytMessage() is
                        // dereferenced on both sides; explicit comparisons of the long times give
                        // the descending order.
                        if (o1.getLytMessage().getMsgTime() > o2.getLytMessage().getMsgTime()) {
                            return -1;
                        } else if (o1.getLytMessage().getMsgTime() < o2.getLytMessage().getMsgTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                // pinned conversations first
                Collections.sort(lytConversationInfos, new Comparator<LYTConversationInfo>() {
                            @Override
                            public int compare(LYTConversationInfo o1, LYTConversationInfo o2) {
                                // Higher isTop values sort first; equal values return 0, so the
                                // stable sort keeps the time order from the first pass.
                                if (o1.getIsTop() > o2.getIsTop()) {
                                    return -1;
                                } else if (o1.getIsTop() < o2.getIsTop()) {
                                    return 1;
                                }
                                return 0;
                            }
                        }
                );
                handler.post(() -> callBack.onSuccess(lytConversationInfos));
            });
        }
    }

    /**
     * Stores the session id for querySimpleConversationInfolistener and returns this for chaining.
     */
    public LYTZConversationManager querySimpleLocalsession(String sId) {
        this.sId = sId;
        return this;
    }

    public void querySimpleConversationInfolistener(LYTValueCallBack<LYTConversationInfo> callBack) {
        if (sId != null) {
            LYTPlugins.getClient().execute(() -> {
                // sId is a plain field that another querySimpleLocalsession call can change before
                // this task runs, so it is read again on the worker; a null here ends the task
                // without a callback.
                if (sId == null) {
                    return;
                }

                LYTConversationInfo lytConversationInfos = lytConversationDao.querySimpleLocalsession(getSqlName(), sId);
                handler.post(() -> callBack.onSuccess(lytConversationInfos));
            });
        }
    }

    /**
     * Same two-pass sort as querConversationInfolistener, except that the first comparator returns
     * 0 whenever either side's to equals getAppkey() + getCompanyCode(), the key
     * saveSystemConversation uses.
     */
    public void queryLawyerSessionInfolistener(LYTValueCallBack<List<LYTConversationInfo>> callBack) {
        if (sqlName != null) {
            LYTPlugins.getClient().execute(() -> {
                List<LYTConversationInfo> lytConversationInfos = lytConversationDao.queryLocalsession(getSqlName());
                Collections.sort(lytConversationInfos, new Comparator<LYTConversationInfo>() {
                    @Override
                    public int compare(LYTConversationInfo o1, LYTConversationInfo o2) {
                        if (o1.getTo().equals(getAppkey() + getCompanyCode())) {
                            return 0;
                        } else if (o2.getTo().equals(getAppkey() + getCompanyCode())) {
                            return 0;
                        }
                        if (o1.getLytMessage().getMsgTime() > o2.getLytMessage().getMsgTime()) {
                            return -1;
                        } else if (o1.getLytMessage().getMsgTime() < o2.getLytMessage().getMsgTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                Collections.sort(lytConversationInfos, new Comparator<LYTConversationInfo>() {
                            @Override
                            public int compare(LYTConversationInfo o1, LYTConversationInfo o2) {
                                if (o1.getIsTop() > o2.getIsTop()) {
                                    return -1;
                                } else if (o1.getIsTop() < o2.getIsTop()) {
                                    return 1;
                                }
                                return 0;
                            }
                        }
                );
                handler.post(() -> callBack.onSuccess(lytConversationInfos));
            });
        }
    }

    /**
     * Passes rows on in the order the DAO returns them, with no sorting.
     */
    public void querConversationInfolistener2(LYTValueCallBack<List<LYTConversationInfo>> callBack) {
        if (sqlName != null) {
            LYTPlugins.getClient().execute(() -> {
                List<LYTConversationInfo> lytConversationInfos = lytConversationDao.queryLocalsession(getSqlName());
                handler.post(() -> callBack.onSuccess(lytConversationInfos));
            });
        }
    }


    public long getAllConverstaionUnreadMeaagageCount() {
        return lytConversationDao.getAllConverstaionUnreadMeaagageCount(getSqlName());
    }

    /**
     * Registers a message that awaits a receipt; the receipt handlers below look it up by id and
     * remove it.
     */
    @Override
    public synchronized void putMessage(LYTMessage lytMessage) {
        if (lytMessageMap == null) {
            lytMessageMap = new ConcurrentHashMap<>();
        }
        lytMessageMap.put(lytMessage.getMsgId(), lytMessage);
    }


    @Override
    public void updateUserInfo(String sqlName, LYTUserInfo lytUserInfo) {
        // Uses the sqlName argument, not getSqlName(), both to list conversations and as the
        // prefix of each message table. For example, "s" with conversations u1 and g2 updates
        // tables "su1" and "sg2". Runs on the LYTClient executor, so it returns before any row
        // changes.
        LYTClient.get().execute(() -> {
            List<LYTConversationInfo> lytConversationInfos = lytConversationDao.getConverstaionList(sqlName);
            for (LYTConversationInfo lytConversationInfo : lytConversationInfos) {
                lytMessageDao.updateUserInfo(sqlName + lytConversationInfo.getId(), lytUserInfo);
            }
        });
    }

    @Override
    public void saveSimpleUserInfo(LYTUserInfo lytUserInfo, String userId) {
        lytSimpleDao.saveSimpleUserInfo(getSqlName(), lytUserInfo, userId);
    }

    /**
     * chatType is forwarded to the DAO untouched. A SENDSUCCESS state takes the success update and
     * any other state takes the error update; either way the message then leaves the pending map.
     */
    @Override
    public void onUpdateMessageByReceipe(String chatType, LYTMessage lytMessage) {
        if (lytMessage.getSendState() == LYTMessage.State.SENDSUCCESS.ordinal()) {
            lytMessageDao.onUpdateMessageByReceipe(chatType, lytMessage.getMessageId(), lytMessage.getSendState());
        } else {
            lytMessageDao.onUpdateErroeMessageByReceipe(chatType, lytMessage.getMessageId(), lytMessage.getSendState());
        }
        if (lytMessageMap != null) {
            // The check and removal run under the map's monitor, so they happen together with
            // respect to other blocks that lock the same map.
            synchronized (lytMessageMap) {
                String msgId = lytMessage.getMessageId();
                if (lytMessageMap.containsKey(msgId)) {
                    lytMessageMap.remove(msgId);
                }
            }
        }
    }


    /**
     * Writes the receipt's message id, chat index and send time with SENDSUCCESS. The cached
     * object is then marked SENDSUCCESS too, so code still holding that LYTMessage sees the
     * success state after it leaves the map.
     */
    @Override
    public void onUpdateMessageByReceipe(String type, LYTReceiptMessage lytReceiptMessage, int messageID) {
        lytMessageDao.onUpdateMessageByReceipe(type, lytReceiptMessage.getMessageId(),
                lytReceiptMessage.getChatIndex(), lytReceiptMessage.getSendTime(), LYTMessage.State.SENDSUCCESS.ordinal(), messageID);
        if (lytMessageMap != null) {
            synchronized (lytMessageMap) {
                String msgId = lytReceiptMessage.getMessageId();
                if (lytMessageMap.containsKey(msgId)) {
                    LYTMessage lytMessage = lytMessageMap.get(msgId);
                    lytMessageMap.remove(msgId);
                    lytMessage.setSendSate(LYTMessage.State.SENDSUCCESS.ordinal());
                }
            }
        }
    }


    @Override
    public void updateFileMessageByMessageId(String tableName, LYTMessage lytMessage) {
        lytMessageDao.updateFileMessageByMessageId(tableName, lytMessage);
    }


    /**
     * Tells the observer before storing the notice; the observer is called with no null check and
     * must already be registered.
     */
    @Override
    public void saveGroupNotice(LYTMessage lytMessage) {
        lytConversationObserver.addNotification(lytMessage.conversationId(),lytMessage.getLytObject().getLytzMessageBody());
        lytNoticeDao.saveGroupNotice(getSqlName(),lytMessage);
    }


    /**
     * Notifies the observer first, then deletes the notice row by messageId; it needs a registered
     * observer.
     */
    @Override
    public void deletaGropNotice(String message, String messageId,String conversationId) {
        lytConversationObserver.deletaGropNotice(message,messageId,conversationId);
        lytNoticeDao.deletaGropNotice(getSqlName(), messageId);
    }


    /**
     * Syncs the notification through the observer, then marks the notice read in storage; it needs
     * a registered observer.
     */
    @Override
    public void updateReadStateGropNotice(String message, String messageId) {
        lytConversationObserver.syNotification(message,messageId);
        lytNoticeDao.updateReadStateGropNotice(getSqlName(), messageId);
    }


    @Override
    public long getMessageUnreadCount(String toUserId) {
        return lytConversationDao.getMessageUnreadCount(getSqlName(), toUserId);
    }

    @Override
    public void saveConversation(LYTMessage lytMessage) {
        lytConversationDao.saveConversation(getSqlName(), lytMessage);
    }

    /**
     * Sets the destination on the message's wrapped object, then saves through the one-argument
     * overload.
     */
    @Override
    public void saveConversation(LYTMessage lytMessage, String to) {
        lytMessage.getLytObject().setTo(to);
        saveConversation(lytMessage);
    }

    public void updateConverstaionOrder(String chatId, int isTop) {
        lytConversationDao.updateConverstaionOrder(getSqlName(), chatId, isTop);
    }

    /**
     * Runs on the LYTClient executor. For ChatType.Chat the stored session id comes from
     * createSessionId(toUserId); for any other chat type toUserId is already the session id.
     */
    @Override
    public void updateConverstaionOrder(int chatType, String toUserId, int isTop) {
        LYTClient.get().execute(() -> {
            String sessionId = chatType == LYTMessage.ChatType.Chat.ordinal()
                    ? LYTPlugins.getClient().getChatManager().createSessionId(toUserId) : toUserId;
            lytConversationDao.updateConverstaionOrder(getSqlName(), sessionId, isTop);
        });
    }


    /**
     * Only one observer is kept: a later LYTConversationObserver replaces the earlier one, and
     * observers of other types are ignored.
     */
    @Override
    public void registerObserver(LYTObserver observers) {
        if (observers instanceof LYTConversationObserver){
            lytConversationObserver = (LYTConversationObserver) observers;
        }
    }

    @Override
    public void removeObserver(LYTObserver observers) {

    }


    @Override
    public void updateMemberToGroup(LYTUMember lytuMember) {
        lytGroupDao.updateMemberToGroup(getSqlName(), lytuMember);
    }


    @Override
    public void saveFileLocalPath(String targetId, String messageId, String filePath) {
        lytMessageDao.saveFileLocalPath(getSqlName() + targetId, messageId, filePath);
    }


    @Override
    public void updateVoiceReadState(String targetId, String messageId, int reading) {
        lytMessageDao.updateVoiceReadState(getSqlName() + targetId, messageId, reading);
    }


    @Override
    public void updateReadMessageSecretTimer(String targetId, String messageId, long stringToTime, int hiddenStute) {
        lytMessageDao.updateReadMessageSecretTimer(getSqlName() + targetId, messageId, stringToTime, hiddenStute);
    }


    /**
     * Passes only the base name getSqlName(), leaving the DAO to pick the message's table;
     * synchronized like saveLYTMessage.
     */
    @Override
    public synchronized boolean updateSyLYTMessage(LYTMessage lytMessage) {
        return lytMessageDao.updateSyLYTMessage(getSqlName(), lytMessage);
    }


    /**
     * targetId goes to the DAO without the getSqlName() prefix.
     */
    @Override
    public int clearDeletableSecret(String targetId) {
        return lytMessageDao.clearDeletableSecret(targetId);
    }


    /**
     * Tells the observer before deleting, with no null check. clearEphemeralityMessage2 does the
     * same delete without notifying and returns the DAO result.
     */
    @Override
    public void clearEphemeralityMessage(String targetId) {
        lytConversationObserver.clearEphemeralityMessage(targetId);
        lytMessageDao.clearEphemeralityMessage(getSqlName(), targetId);
    }

    @Override
    public boolean clearEphemeralityMessage2(String targetId) {
        return lytMessageDao.clearEphemeralityMessage(getSqlName(), targetId);
    }


    @Override
    public void deleEphemeralityMessageByChatIndex(String targetId, long chatIndex) {
        lytMessageDao.deleEphemeralityMessageByChatIndex(getSqlName() + targetId, chatIndex);
    }


    @Override
    public void updateConverstaionDisturb(String disturb_id, int disturb_state) {
        lytConversationDao.updateConverstaionDisturb(getSqlName(), disturb_id, disturb_state);
    }


    /**
     * Runs the count on the LYTClient executor and blocks the caller on Future.get until it is
     * done. An interruption or a failed query is printed and yields 0. Because the method is
     * synchronized, concurrent callers wait for each other.
     */
    @Override
    public synchronized long getMessageCountByConversationId(String conversationId) {
        long messageCount = 0;
        Future<Object> lytValueCallBackFuture = LYTClient.get().submit(() -> {
            return lytMessageDao.getMessageCountByConversationId(getSqlName() + conversationId);
        });
        try {
            Object get = lytValueCallBackFuture.get();
            // The DAO result arrives as Object, and the cast unboxes it as a Long; a count of 12
            // returns 12L.
            if (!TextUtils.isEmpty(get.toString())) {
                messageCount = (long) get;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return messageCount;
    }


    /**
     * Stores the group setting as the disturb flag. getState() must hold a decimal integer, or
     * Integer.parseInt throws NumberFormatException.
     */
    @Override
    public void modifyGroupSet(LYTSGroup lytsGroup) {
        lytConversationDao.updateConverstaionDisturb(getSqlName(), lytsGroup.getGroupId(), Integer.parseInt(lytsGroup.getState()));
    }


    /**
     * Synchronized read that myGroups and selfManagerdGroup iterate over.
     */
    @Override
    public synchronized List<LYTGroupInfo> localAllGroupList() {
        return lytGroupDao.localAllGroupList(getSqlName());
    }


    public List<LYTGroupInfo> myGroups() {
        List<LYTGroupInfo> groupInfos = new ArrayList<>();
        groupInfos.clear();
        for (LYTGroupInfo groupInfo : localAllGroupList()) {
            if (groupInfo.getManagerIds().contains(getUserId()) && getUserId().equals(groupInfo.getGroupOwnerId())) {
                continue;
            }
            groupInfos.add(groupInfo);
        }
        return groupInfos;
    }


    // groups the current user manages or owns
    public List<LYTGroupInfo> selfManagerdGroup() {
        List<LYTGroupInfo> groupInfos = new ArrayList<>();
        groupInfos.clear();
        for (LYTGroupInfo groupInfo : localAllGroupList()) {
            // A group is kept when the user id is in getManagerIds() or equals getGroupOwnerId().
            // For user u: managers [u] with owner v is kept; managers [w] with owner v is skipped.
            if (!groupInfo.getManagerIds().contains(getUserId()) && !groupInfo.getGroupOwnerId().equals(getUserId())) {
                continue;
            }
            groupInfos.add(groupInfo);
        }
        return groupInfos;
    }


    @Override
    public void onDeleteChatRoom(LYTCChatRoom lytcChatRoom) {
        if (lytConversationObserver != null)
            lytConversationObserver.onDeleteChatRoom(lytcChatRoom);
    }

    /**
     * Forwarded as onAddChatRoom, the observer's name for this event.
     */
    @Override
    public void onCreateChatRoom(LYTCChatRoom lytcChatRoom) {
        if (lytConversationObserver != null)
            lytConversationObserver.onAddChatRoom(lytcChatRoom);
    }

    public void saveConversation(LYTCChatRoom lytcChatRoom) {
        lytConversationDao.saveConversation(getSqlName(), lytcChatRoom);
    }

    @Override
    public int getReadModel(String conversationId) {
        return lytConversationDao.getGroupReadModel(getSqlName(), conversationId);
    }

    /**
     * Both overloads run the same delete; this one takes the room id from the object.
     */
    public void deleteChatRoomByRoomId(LYTCChatRoom lytcChatRoom) {
        lytChatRoomDao.deleteChatRoomByRoomId(getSqlName(), lytcChatRoom.getRoomId());
    }

    public void deleteChatRoomByRoomId(String roomId) {
        lytChatRoomDao.deleteChatRoomByRoomId(getSqlName(), roomId);
    }

    public void savaChatRoom(LYTCChatRoom lytcChatRoom) {
        lytChatRoomDao.savaChatRoom(getSqlName(), lytcChatRoom);
    }

    public void savaChatRoom(LYTChatRoom chatRoom) {
        lytChatRoomDao.savaChatRoom(getSqlName(), chatRoom);
    }


    @Override
    public String getGroupOwnerByGroupId(String mGroupId) {
        return lytGroupDao.getGroupOwnerByGroupId(getSqlName(),mGroupId);
    }


    /**
     * roomId is handed to the DAO without the getSqlName() base name that the save calls above
     * pass.
     */
    public void savaChatRoomInfo(String roomId,  LYTChatRoom chatRoom) {
        lytChatRoomDao.savaChatRoomInfo(roomId,chatRoom);
    }

    public List<LYTChatRoom> localChatRoomList(String roomId) {
        return lytChatRoomDao.localChatRoomList(roomId);
    }

    /**
     * Only notifies, with no null check; storing the members is done by addMembersToChatRoom.
     */
    public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> chatMembers) {
        lytConversationObserver.onAddMembersToChatRoom(roomId,chatMembers);
    }

    public void addMembersToChatRoom(String roomId, List<LYTChatMember> chatMembers) {
        lytChatRoomDao.addMembersToChatRoom(getSqlName(),roomId,chatMembers);
    }

    public void deleteMemberToChatRoom(String roomId, List<LYTChatMember> chatMembers) {
        lytChatRoomDao.deleteMemberToChatRoom(getSqlName(),roomId,chatMembers);
    }

    /**
     * Only notifies the observer, which must be registered; the stored rows are removed by
     * deleteMemberToChatRoom.
     */
    @Override
    public void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> chatMembers) {
        lytConversationObserver.onDeleteMemberChatRoom(roomId,chatMembers);
    }
}
