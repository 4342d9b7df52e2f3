/*
 * Builds the settings client from shared parts of HttpClientConfig: the logging interceptor, the
 * cookie jar, and the converter and call adapter factories. Sharing cookieJar means this client
 * sends the same session cookies as the rest of the app and the web socket.
 */
package com.tortetia.location.setting.http;

import com.tortetia.location.common.http.HttpClientConfig;
import com.tortetia.location.common.http.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class SettingHttpClient extends HttpClientConfig {

    /**
     * Logging runs first, then RequestInterceptor turns non-2xx replies into exceptions;
     * connecting, reading and writing each time out after 20 seconds.
     */
    protected static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(new RequestInterceptor())
            .cookieJar(cookieJar)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public static SettingApi settingApi;

    public static SettingApi getSettingApi() {
        // Built on the first call and cached in the public field.
        if (settingApi == null) {
            settingApi = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(System.getProperty("tracker.api.url", "http://api.tracker.example:8082/"))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(SettingApi.class);
        }
        return settingApi;
    }
}
