/*
 * Holds the shared parts that the app's HTTP clients are built from: a body-level logging
 * interceptor, the Gson converter and RxJava call adapter factories for Retrofit, and one cookie
 * jar. All of them are static fields set up once when the class loads, so every client that reads
 * them uses the same instances.
 */
package com.tortetia.location.common.http;

import com.tortetia.location.DyApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared, process-wide client parts. Static setup calls DyApplication.getInstance(), so this class
 * must first be used after that context is available.
 */
public class HttpClientConfig {

    /**
     * At BODY level the interceptor logs the request and response lines, the headers and the full
     * bodies of each call made through any client that adds it.
     */
    protected static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    protected static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    /**
     * The adapter factory comes from retrofit2.adapter.rxjava, so service methods can return
     * RxJava Observables in place of Call objects.
     */
    protected static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
    /**
     * Cookies live in memory in SetCookieCache and are written through to SharedPreferences, so a
     * session cookie survives an app restart. The field is public so every client can share one
     * jar.
     */
    public static PersistentCookieJar cookieJar = new PersistentCookieJar(
        new SetCookieCache(), new SharedPrefsCookiePersistor(DyApplication.getInstance()));

}
