/*
 * Group events split by payload: membership, update, ownership transfer, leave and dissolution
 * arrive as LYTMBaseBean, while notice create, sync and delete arrive as LYTMessage. Every method
 * here is also declared with the same signature on LYTMQTTObserver.
 */
package com.belritor.lyt.chat.manager.observer;

import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.msg.LYTMessage;

/**
 * 群组的 MQTT 事件
 */
public interface LYTMGroupObserver extends LYTObserver {

    void addMemberToGroup(LYTMBaseBean baseInfo);

    void deleteMemberToGroup(LYTMBaseBean baseInfo);

    void dissolutionGroup(LYTMBaseBean baseInfo);

    void onDeleteGroupNotice(LYTMessage message);

    void onGroupNotice(LYTMessage message);

    void onGroupOwnerOver(LYTMBaseBean baseInfo);

    void onLeaveFromGroup(LYTMBaseBean baseInfo);

    void onSyGroupNotice(LYTMessage message);

    void onUpdaterGroup(LYTMBaseBean baseInfo);

    void onUpdaterMemberFromGroup(LYTMBaseBean baseInfo);
}
