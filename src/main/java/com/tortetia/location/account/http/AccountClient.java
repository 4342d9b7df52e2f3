/*
 * Holds the shared OkHttp client and the lazily built AccountApi for account calls. Interceptors
 * run in the order added, so loggingInterceptor sees each request before RequestInterceptor does,
 * and cookies live in the inherited cookieJar. getAccountApi wraps this client in Retrofit once
 * and returns the cached proxy afterwards.
 */
package com.tortetia.location.account.http;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.common.http.HttpClientConfig;
import com.tortetia.location.common.http.interceptor.RequestInterceptor;
import com.tortetia.location.common.http.exception.AuthenticationException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

public class AccountClient extends HttpClientConfig {

    public static AccountApi accountApi;

    /** The account API's base URL; the system property tracker.account.url points it elsewhere. */
    public static final String BASE_URL = System.getProperty("tracker.account.url", "http://api.tracker.example/");

    protected static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(new RequestInterceptor())
            .cookieJar(cookieJar)
            .authenticator(new Authenticator() {
                // OkHttp calls this when a response demands authentication. Both branches throw
                // and neither returns a request, so the call is never retried and fails with the
                // thrown exception.
                @Override
                public Request authenticate(Route route, Response response) throws IOException {

                    // An auth challenge on the first login means wrong credentials; otherwise the session is dropped.
                    if (AccountStore.firstLogin && response.request().url().toString().equals(BASE_URL + "api/traccar/users/get") ) {

                    throw new AccountException(DyApplication.getInstance().getResources().getString(R.string.username_password_not_right));
                    }
                    // Logout runs before the throw, so it has already happened by the time the
                    // failure reaches the subscriber.
                    AccountStore.logout();

                    throw new AuthenticationException(DyApplication.getInstance().getString(R.string.password_not_valid));
                }
            })
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();



    public static AccountApi getAccountApi() {
        if (accountApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();

            accountApi = retrofit.create(AccountApi.class);
        }

        return accountApi;
    }


}
