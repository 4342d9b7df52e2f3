/*
 * Builds the shared OkHttp client and a lazily created Retrofit MessageApi on top of it. Requests
 * pass through the logging interceptor and RequestInterceptor and use the cookie jar, converter
 * and call adapter taken from HttpClientConfig. Every message endpoint goes through this one
 * client, with 20-second connect, read and write timeouts.
 */
package com.tortetia.location.message.http;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.http.HttpClientConfig;
import com.tortetia.location.common.http.exception.AuthenticationException;
import com.tortetia.location.common.http.interceptor.RequestInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

public class MessageApiClient extends HttpClientConfig {
    /*
    配制OKHttpClient
     */
    protected static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(new RequestInterceptor())
            .cookieJar(cookieJar)
            .authenticator(new Authenticator() {
                // OkHttp calls this when a response asks for authentication. It never returns a
                // retry request but always throws, so the call fails. During first login a
                // rejected user lookup means wrong credentials; any other rejection logs the
                // account out before failing.
                @Override
                public Request authenticate(Route route, Response response) throws IOException {

                    if (AccountStore.firstLogin && response.request().url().toString().equals("http://web.tracker.example/api/traccar/users/get")) {
                        throw new AccountException(DyApplication.getInstance().getResources().getString(R.string.username_password_not_right));
                    } else {
                        AccountStore.logout();
                        throw new AuthenticationException(DyApplication.getInstance().getString(R.string.password_not_valid));
                    }
                }
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();  //设置超时时间


    public static MessageApi messageApi;

    public static MessageApi getMessageApi() {

        if (messageApi == null) {
            // Created on first use and reused afterwards. The base address comes from the
            // tracker.api.url system property when set, else the built-in default.
            messageApi = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(System.getProperty("tracker.api.url", "http://api.tracker.example:8082/"))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build()
                    .create(MessageApi.class);
        }
        return messageApi;
    }
}
