/*
 * Thin layer in front of APIService: each method converts its arguments into the form the endpoint
 * expects and returns the Retrofit Call unsent. The caller then enqueues it, for example with an
 * APICallBack, or executes it. Beans become a UTF-8 JSON body through LYTGsonUtil, and the
 * per-user lookups read the user id from the shared chat config when the Call is built. Each
 * returned Call can run only once, so a retry needs a new one from these methods.
 */
package com.belritor.lyt.chat.api;

import com.belritor.lyt.chat.bean.LYTBaseBean;
import com.belritor.lyt.chat.manager.LYTPlugins;
import com.belritor.lyt.chat.manager.util.LYTGsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 服务端接口的调用入口：请求实体按实际类型转成 JSON，查询当前用户的接口带上已登录的用户 id
 */
public class DataStoreRepository {
    /**
     * The charset in this media type is what OkHttp uses to encode the JSON string into bytes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final APIService apiService;
    private final DataConfig dataConfig;

    public DataStoreRepository(APIService apiService, DataConfig dataConfig) {
        this.apiService = apiService;
        this.dataConfig = dataConfig;
    }

    private static RequestBody body(LYTBaseBean bean) {
        // Serializes the bean now, when the Call is built, so later changes to the bean do not
        // reach the request.
        return RequestBody.create(JSON, LYTGsonUtil.toJsonString(bean));
    }

    private static String userId() {
        // Read on every call, not cached, so a Call built after a login or logout picks up the
        // current id; a Call built earlier keeps the id it was built with.
        return LYTPlugins.getChatConfigPrivate().getUserId();
    }

    public Call<String> getToken(String userId, int os) {
        return apiService.getToken(userId, os);
    }

    public Call<String> mqttConfig(int type) {
        return apiService.mqttConfig(type);
    }

    public Call<String> getSystemCurrentTime() {
        return apiService.getSystemCurrentTime();
    }

    public Call<String> changeAppRunStatus(LYTBaseBean bean) {
        return apiService.changeAppRunStatus(body(bean));
    }

    public Call<String> updatePushDeviceToken(LYTBaseBean bean) {
        return apiService.updatePushDeviceToken(body(bean));
    }

    public Call<String> setUserReceiveType(LYTBaseBean bean) {
        return apiService.setUserReceiveType(body(bean));
    }

    /**
     * Takes the user id as an argument instead of reading the config, as getToken and
     * getMemberInfoToRoom also do.
     */
    public Call<String> exit(String userId) {
        return apiService.exit(userId);
    }

    public Call<String> strange(LYTBaseBean bean) {
        return apiService.strange(body(bean));
    }

    public Call<String> delBlacklist(LYTBaseBean bean) {
        return apiService.delBlacklist(body(bean));
    }

    /**
     * Always queries with the logged-in user's id from userId().
     */
    public Call<String> getStrange() {
        return apiService.getStrange(userId());
    }

    public Call<String> createRoom(LYTBaseBean bean) {
        return apiService.createRoom(body(bean));
    }

    public Call<String> deleteToRoom(String roomId) {
        return apiService.deleteToRoom(roomId);
    }

    public Call<String> addMembersToRoom(LYTBaseBean bean) {
        return apiService.addMembersToRoom(body(bean));
    }

    public Call<String> deleteMembersToRoom(LYTBaseBean bean) {
        return apiService.deleteMembersToRoom(body(bean));
    }

    public Call<String> updateRoom(LYTBaseBean bean) {
        return apiService.updateRoom(body(bean));
    }

    public Call<String> updateMemberToRoom(LYTBaseBean bean) {
        return apiService.updateMemberToRoom(body(bean));
    }

    public Call<String> joinChatRoom(LYTBaseBean bean) {
        return apiService.joinChatRoom(body(bean));
    }

    public Call<String> joinHandleChatRoom(LYTBaseBean bean) {
        return apiService.joinHandleChatRoom(body(bean));
    }

    public Call<String> findUserToRooms() {
        return apiService.findUserToRooms(userId());
    }

    public Call<String> findIndividRooms() {
        return apiService.findIndividRooms(userId());
    }

    public Call<String> getSimpleRoomInfo(String roomId, String ope) {
        return apiService.getSimpleRoomInfo(roomId, ope);
    }

    public Call<String> getAllMembersInfoToRoom(String roomId) {
        return apiService.getAllMembersInfoToRoom(roomId);
    }

    /**
     * The member's user id is passed explicitly, so any member of the room can be looked up, not
     * only the logged-in user.
     */
    public Call<String> getMemberInfoToRoom(String userId, String roomId) {
        return apiService.getMemberInfoToRoom(userId, roomId);
    }

    public Call<String> createGroup(LYTBaseBean bean) {
        return apiService.createGroup(body(bean));
    }

    public Call<String> dissolveDiscussionGroup(String groupId) {
        return apiService.dissolveDiscussionGroup(groupId);
    }

    public Call<String> updateGroup(LYTBaseBean bean) {
        return apiService.updateGroup(body(bean));
    }

    public Call<String> groupExit(LYTBaseBean bean) {
        return apiService.groupExit(body(bean));
    }

    public Call<String> groupOwner(LYTBaseBean bean) {
        return apiService.groupOwner(body(bean));
    }

    public Call<String> modifyGroupSet(LYTBaseBean bean) {
        return apiService.modifyGroupSet(body(bean));
    }

    public Call<String> findUserToGroups() {
        return apiService.findUserToGroups(userId());
    }

    public Call<String> addnotifications(LYTBaseBean bean) {
        return apiService.addnotifications(body(bean));
    }

    public Call<String> deleteNotification(String notificationId) {
        return apiService.deleteNotification(notificationId);
    }

    public Call<String> modifyNotificationState(LYTBaseBean bean) {
        return apiService.modifyNotificationState(body(bean));
    }
}
