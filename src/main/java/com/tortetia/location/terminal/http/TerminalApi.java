/*
 * Declares the tracker server's REST calls, which TerminalClient.getTerminalApi turns into an
 * implementation against API_URL. Each method returns an RxJava Observable that runs its request
 * only when subscribed. ResponseBody results stay raw for the caller to parse, while typed results
 * go through the shared converter. The Authorization value is passed on each call, and Retrofit
 * omits the header when it is null. Methods using @Field need @FormUrlEncoded, while those with
 * @Body send their map through the converter.
 */
package com.tortetia.location.terminal.http;

import com.tortetia.location.account.http.model.Notification;
import com.tortetia.location.terminal.http.device.DeviceAlert;
import com.tortetia.location.terminal.http.device.DeviceInfo;
import com.tortetia.location.terminal.http.device.FenceResponse;
import com.tortetia.location.terminal.http.device.GroupInfo;
import com.tortetia.location.terminal.http.device.Position;
import com.tortetia.location.terminal.http.device.PositionNoLocation;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface TerminalApi {

  /**
   * A 401 here falls outside the authenticator's api/devices case in TerminalClient, so it logs
   * the account out and throws rather than reporting bad credentials.
   */
  @FormUrlEncoded
  @POST("api/session")
  Observable<ResponseBody> createSession(
      @Header("Authorization") String authorization, @Field("phone") String phone,
      @Field("password") String password);

  @DELETE("api/session")
  Observable<ResponseBody> quit(@Header("Authorization") String authorization);

  // ==========  设备  ============
  @GET("api/devices")
  Observable<ResponseBody> listDevice(
          @Header("Authorization") String authorization,
          @Query("userId") Integer userId);

  /**
   * groupid is boxed, so a null leaves it out of the form; iconid is an int and is always sent.
   */
  @FormUrlEncoded
  @POST("api/permissions/dydevices")
  Observable<ResponseBody> bindTerminal(
          @Header("Authorization") String authorization,
          @Field("iconid") int iconid,
          @Field("imei") String imei,
          @Field("name") String name,
          @Field("beizhu") String beizhu,
          @Field("groupid") Integer groupid);

  /**
   * Identifies the binding by an int path id, whereas the modify and group calls below take long
   * device ids.
   */
  @DELETE("api/permissions/dydevices/{id}")
  Observable<ResponseBody> unbindTerminal(
          @Header("Authorization") String authorization,
          @Path("id") int id
  );

  /**
   * info travels as one opaque form string; its contents are built by the caller.
   */
  @FormUrlEncoded
  @PUT("api/permissions/dydevices/bindInfo")
  Observable<ResponseBody> modifyTerminal(
          @Header("Authorization") String authorization,
          @Field("deviceId") long deviceId,
          @Field("info") String info);

  /**
   * Both the old and the new group ids are required, since they are primitive longs.
   */
  @FormUrlEncoded
  @PUT("api/permissions/dydevices/group")
  Observable<ResponseBody> updateTerminalGroup(
          @Header("Authorization") String authorization,
          @Field("deviceId") long deviceId,
          @Field("oldGroupId") long oldGroupId,
          @Field("newGroupId") long newGroupId);

  /**
   * Both ids go in the path, and no body is sent.
   */
  @DELETE("api/permissions/dydevices/group/{deviceId}/{oldGroupId}")
  Observable<ResponseBody> group(
          @Header("Authorization") String authorization,
          @Path("deviceId") long deviceId,
          @Path("oldGroupId") long oldGroupId);

  /**
   * Same path as listPositions, but with a single id query value.
   */
  @GET("api/dypositions")
  Observable<List<Position>> position(
          @Header("Authorization") String authorization,
          @Query("id") long deviceId);

  // ========== 分组 =============
  @GET("api/groups")
  Observable<List<GroupInfo>> listGroup(
          @Header("Authorization") String authorization,
          @Query("userId") int id);

  /**
   * The map becomes the request body through the shared converter, and the created group comes
   * back parsed.
   */
  @POST("api/groups")
  Observable<GroupInfo> createGroup(
          @Header("Authorization") String authorization,
          @Body Map<String, Object> info);

  /**
   * Only the keys the caller puts in the map are sent.
   */
  @PUT("api/groups/{id}")
  Observable<ResponseBody> updateGroup(
          @Header("Authorization") String authorization,
          @Path("id") int id,
          @Body Map<String, Object> update);

  @DELETE("api/groups/{id}")
  Observable<ResponseBody> delGroup(
          @Header("Authorization") String authorization,
          @Path("id") int id);

  @GET("api/geofences/{deviceId}")
  Observable<List<FenceResponse>> geofences(
          @Header("Authorization") String authorization,
          @Path("deviceId") int deviceId);

  // 绑定位置围栏
  @POST("api/devices/geofences")
  Observable<ResponseBody> deviceGeofence(
          @Header("Authorization") String authorization,
          @Body Map<String, Object> info
  );

  @DELETE("api/geofences/{id}")
  Observable<ResponseBody> delGeofence(
          @Header("Authorization") String authorization,
          @Path("id") int id);

  /**
   * Update and add return the stored fence parsed, while delete returns the raw body.
   */
  @PUT("api/geofences/{id}")
  Observable<FenceResponse> updateGeofence(
          @Header("Authorization") String authorization,
          @Path("id") int id,
          @Body Map<String, Object> info);

  @POST("api/geofences")
  Observable<FenceResponse> addGeofences(
          @Header("Authorization") String authorization,
          @Body Map<String, Object> info);

  // ============= 设备 指令 ===============
  @POST("api/commands")
  Observable<DeviceInfo> dispatchControl(
          @Header("Authorization") String authorization,
          @Body Map<String, Object> info);

  /**
   * Same path as TerminalMgmtApi.imeiDeviceInfo, but resolved against API_URL rather than WEB_URL
   * and sent with an Authorization header.
   */
  @GET("api/traccar/device/getDevice")
  Observable<ResponseBody> deviceInfo(
          @Header("Authorization") String authorization,
          @Query("imei") String imei);

  @GET("api/appSupport")
  Observable<ResponseBody> obtainTerminalInfo(
          @Header("Authorization") String authorization
  );

  @GET("api/users/notifications")
  Observable<List<Notification>> getAlarmTypeInfo(
          @Header("Authorization") String authorization,
          @Query("userId")int userId
  );

  /**
   * Posts the map to the same path that getAlarmTypeInfo reads from.
   */
  @POST("api/users/notifications")
  Observable<ResponseBody> notifications(
          @Header("Authorization") String authorization,
          @Body Map<String, Object> body);

  // 修改密码接口
  @FormUrlEncoded
  @PUT("api/usersmgmt/imei/changePassword")
  Observable<ResponseBody> changeImeiPassword(@Header("Authorization") String authorization,
                                     @Field("imei") String imei,
                                     @Field("newPassword") String newPassword);

  @FormUrlEncoded
  @PUT("api/device/warning/speedLimit")
  Observable<ResponseBody> maxSpeed(
          @Header("Authorization") String authorization,
          @Field("deviceId") int deviceId,
          @Field("speed") float maxSpeed
  );

  /**
   * Sends the same fields as jtPhone below, to a different attributes path.
   */
  @FormUrlEncoded
  @PUT("api/device/attributes/setLingTingPhone")
  Observable<ResponseBody> setLingTingPhone(
          @Header("Authorization") String authorization,
          @Field("deviceId") int deviceId,
          @Field("jtPhoneFrom") String jtPhoneFrom,
          @Field("jtPhoneTo") String jtPhoneTo
  );

  @FormUrlEncoded
  @PUT("api/device/attributes/jtPhone")
  Observable<ResponseBody> jtPhone(
          @Header("Authorization") String authorization,
          @Field("deviceId") int deviceId,
          @Field("jtPhoneFrom") String jtPhoneFrom,
          @Field("jtPhoneTo") String jtPhoneTo
  );

  /**
   * The flags are boxed, so any left null are dropped from the form and only the set ones are
   * sent.
   */
  @FormUrlEncoded
  @PUT("api/device/attributes/phoneWarningSetting")
  Observable<ResponseBody> phoneWarningSetting(
          @Header("Authorization") String authorization,
          @Field("deviceId") int deviceId,
          @Field("phone") String phone,
          @Field("callWhenPowerCut") Boolean callWhenPowerCut,
          @Field("callWhenVibration") Boolean callWhenVibration,
          @Field("callWhenMovement") Boolean callWhenMovement,
          @Field("callWhenRemoving") Boolean callWhenRemoving,
          @Field("callWhenSos") Boolean callWhenSos
  );

  @GET("api/devices/id")
  Observable<DeviceAlert> getPhoneCallCounts(
          @Header("Authorization") String authorization,
          @Query("imei") String imei
  );

  /**
   * Adds a fixed Accept header; from and to are plain strings, so the caller must format them.
   */
  @GET("api/positions")
  @Headers("Accept:application/json")
  Observable<List<PositionNoLocation>> getTracPositions(
          @Header("Authorization") String authorization,
          @Query("deviceId") int deviceId,
          @Query("from") String from,
          @Query("to") String to
  );

  /**
   * Results stay untyped, as generic objects built by the converter.
   */
  @GET("api/reports/summary")
  Observable<List<Object>> getTracReportsSummary(
          @Header("Authorization") String authorization,
          @Query("deviceId") int deviceId,
          @Query("from") String from,
          @Query("to") String to
  );

  @FormUrlEncoded
  @POST("api/devices/districtgeofences")
  Observable<FenceResponse> bindDistrictGeofences(
          @Header("Authorization") String authorization,
          @Field("adcode") String adcode,
          @Field("deviceId") long deviceId);

  @HTTP(path = "api/devices/geofences", method = "DELETE", hasBody = true)
  Observable<ResponseBody> delDistrictGeofences(
          @Header("Authorization") String authorization,
          @Body Map<String,Object> info
  );

  /**
   * A List query repeats the parameter, so ids 3 and 7 give id=3&id=7 and fetch both devices in
   * one request.
   */
  @GET("api/dypositions")
  Observable<List<Position>> listPositions(
          @Header("Authorization") String authorization,
          @Query("id") List<Long> deviceIds
  );

  // 设备自定义定位模式
  @PUT("api/device/attributes/locateModeSetting")
  Observable<ResponseBody> locateModeSetting(@Header("Authorization") String authorization,
                      @Body Map<String,Object> body);

}
