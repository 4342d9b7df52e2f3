/*
 * Declares the Retrofit endpoints for event messages. Each call takes the auth token as the
 * Authorization header and returns an RxJava Observable of the raw response body, which callers
 * parse themselves.
 */
package com.tortetia.location.message.http;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * lastestMessage sends its batchOrDeviceIds argument as the types query parameter.
 * getMessageInPage adds deviceIds, pageSize and page for paged results over the from–to range.
 */
public interface MessageApi {

    /*
    消息页面最新消息
     */
    @GET("api/dyevents/query")
    Observable<ResponseBody> lastestMessage(@retrofit2.http.Header("Authorization") String token,
                                   @Query("types") String batchOrDeviceIds,
                                   @Query("from") String from,
                                   @Query("to") String to);


    /*
   消息分页接口
     */
    @GET("api/dyevents/queryByTypesInPage")
    Observable<ResponseBody> getMessageInPage(@Header("Authorization") String token,
                                      @Query("deviceIds") String deviceIds,
                                      @Query("types") String types,
                                      @Query("from") String from,
                                      @Query("to") String to,
                                      @Query("pageSize") int pageSize,
                                      @Query("page") int page);

}
