/*
 * Retrofit interface for the settings requests. SettingHttpClient builds its implementation, and
 * each call returns an Observable that sends the request when subscribed.
 */
package com.tortetia.location.setting.http;

import com.tortetia.location.setting.http.response.VersionResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * appVersions sends the package name, version and channel as query parameters and parses the reply
 * into VersionResponse.
 */
public interface SettingApi {

    /*
    应用最新版本
     */
    @GET("api/appVersions")
    Observable<VersionResponse> appVersions(@Query("packageName") String packageName,
                                            @Query("version") String version,
                                            @Query("channel") String channel);
}
