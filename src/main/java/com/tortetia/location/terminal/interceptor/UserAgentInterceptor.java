/*
 * Labels every tracker API request with the app name, version name, Android release and device
 * model.
 */
package com.tortetia.location.terminal.interceptor;

import android.os.Build;

import com.tortetia.location.common.bus.AppInstallUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the app, its version and the device in the User-Agent header.
 */
public class UserAgentInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Rebuilt on every request, so it always carries the current version name; it has the form
    // "DyLocation/<version> (Android <release>; <model>)".
    String userAgent = "DyLocation/" + AppInstallUtils.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    // header replaces any User-Agent already set, so this value is always the one sent.
    return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
  }
}
