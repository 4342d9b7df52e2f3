/*
 * Declares every chat server endpoint for Retrofit. GET calls send their arguments as query
 * parameters, and most POST calls carry a JSON RequestBody built by DataStoreRepository. Every
 * call yields the raw response text as a String, which LYTResult.fromJson or
 * LYTResultList.fromJson can turn into typed data. Paths have no leading slash, so Retrofit
 * appends them to the base URL's path, which must end with a slash.
 */
package com.belritor.lyt.chat.api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 聊天服务端的 HTTP 接口，路径相对于 ApiModule.API_BASE_URL；返回统一的信封 JSON
 */
public interface APIService {

    /**
     * The caller supplies this user id directly rather than having it read from the logged-in
     * config.
     */
    @GET("user/token")
    Call<String> getToken(@Query("userId") String userId, @Query("os") int os);

    @GET("mqtt/config")
    Call<String> mqttConfig(@Query("type") int type);

    @GET("system/time")
    Call<String> getSystemCurrentTime();

    @POST("user/appStatus")
    Call<String> changeAppRunStatus(@Body RequestBody body);

    @POST("user/deviceToken")
    Call<String> updatePushDeviceToken(@Body RequestBody body);

    @POST("user/receiveType")
    Call<String> setUserReceiveType(@Body RequestBody body);

    /**
     * Unlike most POSTs, this one and deleteToRoom, dissolveDiscussionGroup and deleteNotification
     * send their single id in the query string with no JSON body.
     */
    @POST("user/exit")
    Call<String> exit(@Query("userId") String userId);

    @POST("blacklist/add")
    Call<String> strange(@Body RequestBody body);

    @POST("blacklist/delete")
    Call<String> delBlacklist(@Body RequestBody body);

    @GET("blacklist")
    Call<String> getStrange(@Query("userId") String userId);

    @POST("room/create")
    Call<String> createRoom(@Body RequestBody body);

    @POST("room/delete")
    Call<String> deleteToRoom(@Query("roomId") String roomId);

    @POST("room/members/add")
    Call<String> addMembersToRoom(@Body RequestBody body);

    @POST("room/members/delete")
    Call<String> deleteMembersToRoom(@Body RequestBody body);

    @POST("room/update")
    Call<String> updateRoom(@Body RequestBody body);

    @POST("room/member/update")
    Call<String> updateMemberToRoom(@Body RequestBody body);

    @POST("room/join")
    Call<String> joinChatRoom(@Body RequestBody body);

    @POST("room/join/handle")
    Call<String> joinHandleChatRoom(@Body RequestBody body);

    /**
     * DataStoreRepository fills userId with the logged-in user for this and the other per-user
     * lookups.
     */
    @GET("room/user")
    Call<String> findUserToRooms(@Query("userId") String userId);

    @GET("room/individ")
    Call<String> findIndividRooms(@Query("userId") String userId);

    /**
     * Both values go into the query string as given; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("room/info")
    Call<String> getSimpleRoomInfo(@Query("roomId") String roomId, @Query("ope") String ope);

    @GET("room/members")
    Call<String> getAllMembersInfoToRoom(@Query("roomId") String roomId);

    @GET("room/member")
    Call<String> getMemberInfoToRoom(@Query("userId") String userId, @Query("roomId") String roomId);

    @POST("group/create")
    Call<String> createGroup(@Body RequestBody body);

    @POST("group/dissolve")
    Call<String> dissolveDiscussionGroup(@Query("groupId") String groupId);

    @POST("group/update")
    Call<String> updateGroup(@Body RequestBody body);

    @POST("group/exit")
    Call<String> groupExit(@Body RequestBody body);

    @POST("group/owner")
    Call<String> groupOwner(@Body RequestBody body);

    @POST("group/set")
    Call<String> modifyGroupSet(@Body RequestBody body);

    @GET("group/user")
    Call<String> findUserToGroups(@Query("userId") String userId);

    @POST("notification/add")
    Call<String> addnotifications(@Body RequestBody body);

    @POST("notification/delete")
    Call<String> deleteNotification(@Query("notificationId") String notificationId);

    @POST("notification/state")
    Call<String> modifyNotificationState(@Body RequestBody body);
}
