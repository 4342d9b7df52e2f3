/*
 * Declares the account service's HTTP endpoints as a Retrofit interface, and
 * AccountClient.getAccountApi builds the implementation, so every path here is relative to
 * BASE_URL. Each method returns an rx Observable, and the request goes out when that Observable is
 * subscribed. Typed results are converted from JSON by the client's converter factory. Methods
 * returning okhttp ResponseBody hand back the raw, unparsed body. Login and update authenticate
 * with an Authorization header that the caller supplies.
 */
package com.tortetia.location.account.http;

import com.tortetia.location.account.http.model.ApiResponse;
import com.tortetia.location.account.http.model.LoginResponse;
import com.tortetia.location.account.http.model.RegisterResponse;
import com.tortetia.location.account.http.model.ResetPasswordResponse;
import com.tortetia.location.account.http.model.UpdateResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {


    /**
     * The request has no body. AccountClient's authenticator compares against this exact URL to
     * tell a failed first login from a dropped session, so changing the path means changing that
     * check too.
     */
    @GET("api/traccar/users/get")
    Observable<LoginResponse> login(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("api/traccar/socialLogin/bindWeiXinToAccount")
    Observable<LoginResponse> bindWeiXinToAccount(@Field("phone") String phone,
                                                   @Field("unionid")String unionid,
                                                   @Field("sessionId")String sessionId,
                                                   @Field("code")String code);

    @FormUrlEncoded
    @POST("api/traccar/users/register")
    Observable<RegisterResponse> register(@Field("phone") String phone,
                                 @Field("password")String password,
                                 @Field("sessionId")String sessionId,
                                 @Field("code")String code);

    /**
     * The new password goes out under the form key newPass, not password.
     */
    @FormUrlEncoded
    @POST("api/traccar/users/resetPassword")
    Observable<ResetPasswordResponse> resetPassword(@Field("phone") String phone,
                                           @Field("newPass")String password,
                                           @Field("sessionId")String sessionId,
                                           @Field("code")String code);

    /**
     * The converter factory writes the map as the JSON body, so the map's keys become the body's
     * JSON keys.
     */
    @Headers("Content-Type: application/json")
    @PUT("api/traccar/users/update")
    Observable<UpdateResponse> update(@Header("Authorization") String auth, @Body Map<String,Object> userInfo);

    @GET("api/rongyun/sendRegisterSMSCode")
    Observable<ApiResponse> sendRegisterSMSCode(@Query("phone")String phone, @Query("imgCode") String imgCode);

    @GET("api/rongyun/sendFindBackPasswordSMSCode")
    Observable<ApiResponse> sendFindBackPasswordSMSCode(@Query("phone")String phone,@Query("imgCode") String imgCode);

    @GET("api/rongyun/sendCommonSMSCode")
    Observable<ApiResponse> sendCommonSMSCode(@Query("phone")String phone,@Query("imgCode") String imgCode);

    @GET("api/rongyun/getSMSImage")
    Observable<ResponseBody> getSMSImage();

    @GET("api/rongyun/refreshSMSImage")
    Observable<ResponseBody> refreshSMSImage();

    @FormUrlEncoded
    @POST("api/traccar/socialLogin/weiXinLogin")
    Observable<ResponseBody> weixinAcessToken(@Field("code") String code);
}
