/*
 * Provides the Retrofit interface for the external positioning service. It runs on its own OkHttp
 * client that only logs and uses 20-second timeouts, so none of TerminalClient's cookies, auth
 * interceptors or 401 handling apply here.
 */
package com.tortetia.location.terminal.http;

import com.tortetia.location.common.http.HttpClientConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class GaodeClient extends HttpClientConfig {

  protected static OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(
          loggingInterceptor).connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
          .writeTimeout(20, TimeUnit.SECONDS).build();

  public static GaodeApi gaodeApi;

  /**
   * Built on the first call and cached; the tracker.locate.url property overrides the base host.
   */
  public static GaodeApi getGaodeApi() {
    if (gaodeApi == null) {
      gaodeApi = new Retrofit.Builder()
              .client(httpClient)
              .baseUrl(System.getProperty("tracker.locate.url", "http://apilocate.amap.com"))
              .addConverterFactory(gsonConverterFactory)
              .addCallAdapterFactory(rxJavaCallAdapterFactory)
              .build()
              .create(GaodeApi.class);
    }
    return gaodeApi;
  }
}
