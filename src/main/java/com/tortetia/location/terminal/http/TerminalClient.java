/*
 * Builds one shared OkHttp client for the tracker servers. It lazily creates two Retrofit
 * interfaces on that client: TerminalApi against API_URL and TerminalMgmtApi against WEB_URL. Both
 * therefore share the cookie jar, the interceptor chain, the 401 handling and the 20-second
 * timeouts. Each getter creates its interface on the first call and returns the cached one
 * afterwards.
 */
package com.tortetia.location.terminal.http;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.account.exception.AccountException;
import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.common.http.HttpClientConfig;
import com.tortetia.location.common.http.exception.AuthenticationException;
import com.tortetia.location.terminal.interceptor.AuthHeaderInterceptor;
import com.tortetia.location.terminal.interceptor.SignInterceptor;
import com.tortetia.location.terminal.interceptor.UserAgentInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;

public class TerminalClient extends HttpClientConfig {

  /** Base URLs of the REST and management APIs; system properties tracker.api.url and tracker.web.url point them elsewhere. */
  public static final String API_URL = System.getProperty("tracker.api.url", "http://api.tracker.example:8082/");
  public static final String WEB_URL = System.getProperty("tracker.web.url", "http://web.tracker.example/");

  /**
   * Interceptors run in the order added, so each sees the request as the earlier ones left it, and
   * SignInterceptor sees it last before the network.
   */
  protected static OkHttpClient httpClient = new OkHttpClient.Builder().cookieJar(cookieJar)
      .addInterceptor(loggingInterceptor)
      .addInterceptor(new AuthHeaderInterceptor())
      .addInterceptor(new UserAgentInterceptor())
      .addInterceptor(new SignInterceptor())
      .authenticator(new Authenticator() {
        // OkHttp calls this on a 401 reply; both branches throw, so no retry request is ever
        // returned and the failure surfaces through the call.
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
          // 登录时返回401表示用户名或密码错误
          if (AccountStore.firstLogin && response.request()
              .url()
              .toString()
              .equals(API_URL + "api/devices")) {
            // The URL match is on exact text, so a request with any query string, such as a
            // userId, does not match; this branch also leaves the stored account untouched.
            throw new AccountException(DyApplication.getInstance()
                .getResources()
                .getString(R.string.username_password_not_right));
          }
          // Every other 401 clears the stored account before throwing.
          AccountStore.logout();
          throw new AuthenticationException(DyApplication.getInstance().getString(R.string.password_not_valid));
        }
      })
      .connectTimeout(20, TimeUnit.SECONDS)
      .readTimeout(20, TimeUnit.SECONDS)
      .writeTimeout(20, TimeUnit.SECONDS)
      .build();

  public static TerminalApi terminalApi;
  // 设备管理
  public static TerminalMgmtApi terminalMgmtApi;

  /**
   * Retrofit requires the base URL to end in a slash, which is also what lets API_URL plus
   * api/devices above form the full request URL.
   */
  public static TerminalApi getTerminalApi() {
    if (terminalApi == null) {
      terminalApi =
          new Retrofit.Builder().client(httpClient).baseUrl(API_URL).addConverterFactory(gsonConverterFactory).addCallAdapterFactory(rxJavaCallAdapterFactory).build().create(TerminalApi.class);
    }
    return terminalApi;
  }

  public static TerminalMgmtApi getTerminalMgmtApi() {
    if (terminalMgmtApi == null) {
      terminalMgmtApi = new Retrofit.Builder().client(httpClient)
          .baseUrl(WEB_URL)
          .addConverterFactory(gsonConverterFactory)
          .addCallAdapterFactory(rxJavaCallAdapterFactory)
          .build()
          .create(TerminalMgmtApi.class);
    }
    return terminalMgmtApi;
  }

  /**
   * Exposes the same client, so other code shares its cookies, interceptors and authenticator.
   */
  public static OkHttpClient getHttpClient() {
    return httpClient;
  }
}
