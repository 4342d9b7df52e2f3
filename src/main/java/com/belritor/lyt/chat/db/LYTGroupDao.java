/*
 * Builds table names for a user's groups and passes each call to the LYTDBManager singleton. The
 * group-list and group-info tables are named by a prefix plus sqlName. Member tables add the group
 * id as well, so each group gets its own table. The member writers run CREATE TABLE IF NOT EXISTS
 * first, so the member table does not have to exist beforehand.
 */
package com.belritor.lyt.chat.db;

import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;

import java.util.List;

/**
 * 群组：group_rel 为所在的群，group_info 为群信息，均加 getSqlName()；成员表为 group_member 加
 * getSqlName() 加群 id，与同名的群消息表分开
 */
public class LYTGroupDao {
    static final String REL = "group_rel";
    static final String INFO = "group_info";
    static final String MEMBER = "group_member";

    /**
     * Looked up on each call and not cached, so every method uses whatever instance getInstance
     * returns at that moment.
     */
    private LYTDBManager db() {
        return LYTDBManager.getInstance();
    }

    /**
     * tableName is the part after group_member and already holds both sqlName and the group id.
     * For sqlName u1 and group g9 it is u1g9, which gives the table group_memberu1g9. IF NOT
     * EXISTS makes repeated calls harmless.
     */
    public void createTableGroupMember(String tableName) {
        db().createTable("CREATE TABLE IF NOT EXISTS " + MEMBER + tableName + " (userId TEXT, userName TEXT, picture TEXT,"
                + " position TEXT, roleLevel INTEGER, userNum TEXT)");
    }

    public void addMembersToGroup(String tableName, LYTGroupMemberInfo member) {
        createTableGroupMember(tableName);
        db().addMembersToGroup(MEMBER + tableName, member);
    }

    public boolean saveGroupMembers(String tableName, List<String> userIds) {
        createTableGroupMember(tableName);
        return db().saveGroupMembers(MEMBER + tableName, userIds);
    }

    public void deleteMemberToGroup(String tableName, String userId) {
        db().deleteMemberToGroup(MEMBER + tableName, userId);
    }

    /**
     * The caller passes sqlName and groupId separately, and they are joined in the same order as
     * the writers' suffix, so u1 and g9 read group_memberu1g9.
     */
    public List<LYTGroupMemberInfo> localGroupMembersByGroupId(String sqlName, String groupId) {
        return db().localGroupMembersByGroupId(MEMBER + sqlName + groupId);
    }

    /**
     * The group id comes from the member object, so it must be set before the call.
     */
    public void updateMemberToGroup(String sqlName, LYTUMember member) {
        db().updateMemberToGroup(MEMBER + sqlName + member.getGroupId(), member);
    }

    public boolean saveGroupConversation(String sqlName, String groupId) {
        return db().saveGroupConversation(REL + sqlName, groupId);
    }

    public void deleteGroupConversation(String sqlName, String groupId) {
        db().deleteGroup(REL + sqlName, groupId);
    }

    public boolean saveGroupInfo(String sqlName, LYTGroupInfo groupInfo) {
        return db().saveGroupInfo(INFO + sqlName, groupInfo);
    }

    public LYTGroupInfo getSimpleGroupInfo(String sqlName, String groupId) {
        return db().getSimpleGroupInfo(INFO + sqlName, groupId);
    }

    /**
     * Both the rel table and the info table are built from the same sqlName and passed together.
     */
    public List<LYTGroupInfo> localAllGroupList(String sqlName) {
        return db().localAllGroupList(REL + sqlName, INFO + sqlName);
    }

    public String getGroupOwnerByGroupId(String sqlName, String groupId) {
        return db().getGroupOwnerByGroupId(INFO + sqlName, groupId);
    }

    public void updateGroupInfo(String sqlName, LYTUGroup lytuGroup) {
        db().updateGroupInfo(INFO + sqlName, lytuGroup);
    }

    public void updateGroupOwner(String sqlName, String groupId, String owner) {
        db().updateGroupOwner(INFO + sqlName, groupId, owner);
    }
}
