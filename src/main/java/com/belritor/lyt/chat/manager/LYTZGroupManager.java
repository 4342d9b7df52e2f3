/*
 * Group operations and group MQTT events. Each factory method returns a subscribeOn subclass bound
 * to the io scheduler and sharing this manager's LYTConversationSubject; calling a listener
 * overload hands the callback to that object's subscribeActual, which runs the request.
 * groupList() is the exception: it returns this manager, and its list-callback overload runs the
 * server fetch directly. Incoming events are unpacked by content(), written to the subject and
 * then passed to the subject's matching notify method, always in that order. Local reads such as
 * localGroupInfo go straight to the subject without any network call.
 */
package com.belritor.lyt.chat.manager;

import com.belritor.lyt.chat.api.APICallBack;
import com.belritor.lyt.chat.bean.LYTMBaseBean;
import com.belritor.lyt.chat.bean.LYTMResult;
import com.belritor.lyt.chat.bean.group.LYTAGroup;
import com.belritor.lyt.chat.bean.group.LYTANotifications;
import com.belritor.lyt.chat.bean.group.LYTCGroup;
import com.belritor.lyt.chat.bean.group.LYTDGroup;
import com.belritor.lyt.chat.bean.group.LYTEGroup;
import com.belritor.lyt.chat.bean.group.LYTGroupInfo;
import com.belritor.lyt.chat.bean.group.LYTGroupMemberInfo;
import com.belritor.lyt.chat.bean.group.LYTLGroup;
import com.belritor.lyt.chat.bean.group.LYTMNotifications;
import com.belritor.lyt.chat.bean.group.LYTNotification;
import com.belritor.lyt.chat.bean.group.LYTOGroup;
import com.belritor.lyt.chat.bean.group.LYTSGroup;
import com.belritor.lyt.chat.bean.group.LYTUGroup;
import com.belritor.lyt.chat.bean.group.LYTUMember;
import com.belritor.lyt.chat.bean.group.LYTZGroup;
import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTZNotificationBody;
import com.belritor.lyt.chat.internal.Schedulers;
import com.belritor.lyt.chat.manager.callback.LYTGroupListCallback;
import com.belritor.lyt.chat.manager.callback.LYTNotificationCallback;
import com.belritor.lyt.chat.manager.listener.LYTResponseListener;
import com.belritor.lyt.chat.manager.listener.LYTValueCallBack;
import com.belritor.lyt.chat.manager.observer.LYTMGroupObserver;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscribeon.AddAndDelNotificationSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.AddMemberSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.CreateAndDeleteGroupSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.DeleteMemberSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.ExitAndOwnerGroupSubscribeOn;
import com.belritor.lyt.chat.manager.subscribeon.UpdateGroupSubscribeOn;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;
import com.belritor.lyt.chat.plugins.LYTHttpPlugins;
import com.belritor.lyt.chat.plugins.ObjectHelper;

import java.util.List;

import okhttp3.Headers;

/**
 * 群组：服务端请求由各 subscribeOn 子类完成，结果交给随后 listener 传入的监听；本地数据存在 subject 中。
 * 群的 MQTT 事件（25xx）由此存入本地并交给会话观察者。
 * <pre>
 * LYTClient.get().getGroupManager().createGroup(group).listener(valueCallBack);   // LYTGroupInfo
 * LYTClient.get().getGroupManager().exitGroup(groupId).listener(responseListener);
 * </pre>
 */
public class LYTZGroupManager extends LYTBaseManager implements LYTMGroupObserver {
    /**
     * The local store and event sink shared with every subscribeOn object created here.
     */
    protected LYTConversationSubject subject;

    public LYTZGroupManager(LYTConversationSubject subject) {
        this.subject = subject;
    }

    /**
     * Does nothing in this class; only the objects returned by the factory methods run a request
     * when a listener is attached.
     */
    public void subscribeActual(LYTListener listener) {
    }

    private void subscribe(LYTListener listener) {
        // A null listener throws here, before any request.
        ObjectHelper.requireNonNull(listener, "listener");
        subscribeActual(LYTPlugins.onSubscribe(listener));
    }

    public final void listener(LYTResponseListener listener) {
        subscribe(listener);
    }

    public final void listener(LYTValueCallBack listener) {
        subscribe(listener);
    }

    public final void listener(LYTNotificationCallback listener) {
        subscribe(listener);
    }

    /**
     * 建群（有本地头像时先上传），本人也是成员；listener 传 LYTValueCallBack&lt;LYTGroupInfo&gt;，在主线程回调
     */
    public LYTZGroupManager createGroup(LYTCGroup group) {
        // The bean type tells CreateAndDeleteGroupSubscribeOn whether to create or dissolve;
        // dissolveGroup uses the same class with LYTZGroup.
        return LYTPlugins.onAssembly(new CreateAndDeleteGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 解散群并删除本地会话
     */
    public LYTZGroupManager dissolveGroup(String groupId) {
        LYTZGroup group = new LYTZGroup();
        group.setGroupId(groupId);
        return LYTPlugins.onAssembly(new CreateAndDeleteGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 加人：userIds 与 userNames 都要给
     */
    public LYTZGroupManager addMembers(LYTUGroup group) {
        return LYTPlugins.onAssembly(new AddMemberSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 移出成员：deleteUserIds 与 delUserNames 都要给
     */
    public LYTZGroupManager deleteMembers(LYTUGroup group) {
        return LYTPlugins.onAssembly(new DeleteMemberSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 本人退出群
     */
    public LYTZGroupManager exitGroup(String groupId) {
        LYTEGroup group = new LYTEGroup();
        group.setGroupId(groupId);
        group.setUserId(getUserId());
        // The current user's id is filled in here, so a caller can only remove itself.
        return LYTPlugins.onAssembly(new ExitAndOwnerGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 转让群主，只有群主能转让（错误 9658）
     */
    public LYTZGroupManager transferOwner(String groupId, String newOwnerId) {
        LYTOGroup group = new LYTOGroup();
        group.setGroupId(groupId);
        group.setNewOwnerId(newOwnerId);
        return LYTPlugins.onAssembly(new ExitAndOwnerGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 修改群名、群头像与成员
     */
    public LYTZGroupManager updateGroup(LYTUGroup group) {
        return LYTPlugins.onAssembly(new UpdateGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 群的消息接收方式（免打扰）
     */
    public LYTZGroupManager setGroup(String groupId, String state) {
        LYTSGroup group = new LYTSGroup();
        group.setGroupId(groupId);
        group.setState(state);
        return LYTPlugins.onAssembly(new UpdateGroupSubscribeOn(Schedulers.io(), group, subject));
    }

    /**
     * 发布群公告，附件先上传；listener 传 LYTNotificationCallback
     */
    public LYTZGroupManager addNotification(LYTANotifications notifications) {
        return LYTPlugins.onAssembly(new AddAndDelNotificationSubscribeOn(Schedulers.io(), notifications, subject));
    }

    public LYTZGroupManager deleteNotification(String notificationId) {
        LYTNotification notification = new LYTNotification();
        notification.setNotificationId(notificationId);
        return LYTPlugins.onAssembly(new AddAndDelNotificationSubscribeOn(Schedulers.io(), notification, subject));
    }

    public LYTZGroupManager modifyNotification(LYTMNotifications notifications) {
        return LYTPlugins.onAssembly(new AddAndDelNotificationSubscribeOn(Schedulers.io(), notifications, subject));
    }

    public LYTGroupInfo localGroupInfo(String groupId) {
        return subject.getGroupInfo(groupId);
    }

    public List<LYTGroupMemberInfo> localGroupMembers(String groupId) {
        return subject.localGroupMembersByGroupId(groupId);
    }

    /**
     * 本地保存的群
     */
    public List<LYTGroupInfo> localSyConversation() {
        return subject.localAllGroupList();
    }

    /**
     * 服务端的群列表，用 listener 取得
     */
    public LYTZGroupManager groupList() {
        // Returning this means the following listener call is resolved on this manager: passing a
        // LYTGroupListCallback picks the overload that fetches, while other callback types reach
        // the empty subscribeActual.
        return this;
    }

    /**
     * 取本人所在的群：保存、订阅各群话题后回调
     */
    public final void listener(final LYTGroupListCallback<List<LYTGroupInfo>> callback) {
        // The request is started from an io worker. Because the call is enqueued, the callbacks
        // come back on the API client's callback thread, not on this worker.
        Schedulers.io().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // Each call fetches the full list again; nothing is cached here.
                LYTPlugins.getApi().findUserToGroups().enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        LYTHttpPlugins.serializationArray2(body, LYTGroupInfo.class, new LYTHttpPlugins.OnResponseListener<List<LYTGroupInfo>>() {
                            @Override
                            public void onResponseSuccess(List<LYTGroupInfo> list) {
                                // Every group is stored and subscribed before the callback, so the
                                // caller can read local group data as soon as onSuccess runs; an
                                // empty list only triggers the callback.
                                for (LYTGroupInfo groupInfo : list) {
                                    subject.saveGroupConversation(groupInfo.getGroupId());
                                    subject.saveGroupInfo(groupInfo);
                                    LYTPlugins.getClient().getMQTTManager().subscribeGroup(groupInfo.getGroupId());
                                }
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                // A body that fails to parse is reported like a network failure,
                                // and nothing is stored.
                                callback.onError(throwable);
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorBody, Throwable throwable) {
                        // Only the throwable is passed on; the status code and error body are
                        // dropped.
                        callback.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * 群事件的内容；解析失败时为 null
     */
    private static Object content(LYTMBaseBean baseInfo) {
        // Because null fails every instanceof check, unparsed events fall through the handlers
        // below without effect.
        return baseInfo instanceof LYTMResult ? ((LYTMResult) baseInfo).getContent() : null;
    }

    /**
     * 2503 有人入群
     */
    @Override
    public void addMemberToGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTAGroup) {
            LYTAGroup group = (LYTAGroup) content(baseInfo);
            // Null user ids skip the store but still raise onAddMember, so listeners hear of the
            // event even when nothing local changed.
            if (group.getUserIds() != null) {
                subject.addMembersToGroup(group.getUserIds(), group.getGroupId());
            }
            subject.onAddMember(group);
        }
    }

    /**
     * 2504 有人被移出群
     */
    @Override
    public void deleteMemberToGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTAGroup) {
            LYTAGroup group = (LYTAGroup) content(baseInfo);
            if (group.getUserIds() != null) {
                // Members are removed one at a time; a list of three ids makes three delete calls
                // before the single onDeleMember.
                for (String userId : group.getUserIds()) {
                    subject.deleteMemberToGroup(group.getGroupId(), userId);
                }
            }
            subject.onDeleMember(group);
        }
    }

    /**
     * 2502 群解散：取消订阅并删除本地会话
     */
    @Override
    public void dissolutionGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTDGroup) {
            String groupId = ((LYTDGroup) content(baseInfo)).getGroupId();
            // Unsubscribe first so no late group messages arrive. Then both the group's own record
            // and its conversation are removed, and only then are listeners told.
            LYTPlugins.getClient().getMQTTManager().unSubscribeRoomAndGroup(groupId);
            subject.deleteGroupConversation(groupId);
            subject.deleteConversation(groupId);
            subject.onDeleteGroup(groupId);
        }
    }

    /**
     * 2505 有人退群
     */
    @Override
    public void onLeaveFromGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTLGroup) {
            // Only notifies; the local member list is not changed for a leave event here.
            subject.onLeaveGropup((LYTLGroup) content(baseInfo));
        }
    }

    /**
     * 2506 群成员信息变更
     */
    @Override
    public void onUpdaterMemberFromGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTUMember) {
            LYTUMember member = (LYTUMember) content(baseInfo);
            subject.updateMemberToGroup(member);
            subject.onUpdateGropupMember(member);
        }
    }

    /**
     * 2507 群信息变更
     */
    @Override
    public void onUpdaterGroup(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTUGroup) {
            LYTUGroup group = (LYTUGroup) content(baseInfo);
            subject.updateGroupInfo(group);
            subject.onUpdateGropup(group);
        }
    }

    /**
     * 2508 群逾期，群主转给 newOwnerId
     */
    @Override
    public void onGroupOwnerOver(LYTMBaseBean baseInfo) {
        if (content(baseInfo) instanceof LYTOGroup) {
            LYTOGroup group = (LYTOGroup) content(baseInfo);
            subject.updateGroupOwner(group.getGroupId(), group.getNewOwnerId());
            subject.onUpdateGroupOwner(group.getNewOwnerId(), group.getGroupId());
        }
    }

    /**
     * 2580、2581 新群公告
     */
    @Override
    public void onGroupNotice(LYTMessage message) {
        subject.saveGroupNotice(message);
    }

    /**
     * 2582 群公告删除
     */
    @Override
    public void onDeleteGroupNotice(LYTMessage message) {
        if (message.getLytObject().getLytzMessageBody() instanceof LYTZNotificationBody) {
            LYTZNotificationBody body = (LYTZNotificationBody) message.getLytObject().getLytzMessageBody();
            // The notice's content and id, plus the conversation the message belongs to, identify
            // the notice to remove; other body types are ignored.
            subject.deletaGropNotice(body.getContent(), body.getNotificationId(), message.conversationId());
        }
    }

    /**
     * 2583 群公告已读（其他端同步）
     */
    @Override
    public void onSyGroupNotice(LYTMessage message) {
        if (message.getLytObject().getLytzMessageBody() instanceof LYTZNotificationBody) {
            LYTZNotificationBody body = (LYTZNotificationBody) message.getLytObject().getLytzMessageBody();
            // Marks the notice read locally from the content and notification id in the body; no
            // listener is notified here.
            subject.updateReadStateGropNotice(body.getContent(), body.getNotificationId());
        }
    }
}
