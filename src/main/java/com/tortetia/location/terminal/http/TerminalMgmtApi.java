/*
 * Declares the management server's payment and device calls, which
 * TerminalClient.getTerminalMgmtApi implements against WEB_URL on the shared OkHttp client. Calls
 * return Observables that run their request only when subscribed. Typed replies are parsed by the
 * shared converter, while ResponseBody stays raw.
 */
package com.tortetia.location.terminal.http;

import com.tortetia.location.common.http.response.CommonResponse;
import com.tortetia.location.terminal.http.device.ApiResult;
import com.tortetia.location.terminal.http.device.FeeCallCount;
import com.tortetia.location.terminal.http.device.PaymentResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TerminalMgmtApi {

  // 支付
  @FormUrlEncoded
  @POST("api/traccar/chongzhi/appPay")
  Observable<CommonResponse> placeOrder(@Header("Authorization") String authorization, @Field("outTradeNo") String outTradeNo);

  /**
   * Takes no Authorization parameter, so the request carries only what the shared client's cookie
   * jar and interceptors add.
   */
  @GET("api/traccar/device/getDevice")
  Observable<ResponseBody> imeiDeviceInfo(@Query("imei") String imei);

  // 预支付
  @FormUrlEncoded
  @POST("api/traccar/chongzhi/appPrePay")
  Observable<CommonResponse> appPrePay(@Header("Authorization") String authorization,
                              @Field("imei") String imei,
                              @Field("ctype") String ctype);

  // 历史支付单
  @GET("api/traccar/chongzhi/chongZhiRecords")
  Observable<PaymentResponse> historyOrder(@Header("Authorization") String authorization, @Query("imei") String imei);

  // 分享设备提示消息
  @FormUrlEncoded
  @POST("api/traccar/device/preShareDevice")
  Observable<CommonResponse> preShareDevice(@Header("Authorization") String authorization,
                                   @Field("phone") String phone,
                                   @Field("duration") int duration);

  // 获取设备叮咚次数收费标准
  @GET("api/traccar/chongzhi/feeCallPerCount")
  Observable<FeeCallCount> feeCallPerCount(@Header("Authorization") String authorization);

  // 获取设备信息
  @FormUrlEncoded
  @POST("api/traccar/device/getDevices")
  Observable<ApiResult> allDeviceInfo(@Header("Authorization") String authorization,
                             @Field("imei") List<String> imeis);

}
