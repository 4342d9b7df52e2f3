/*
 * Placeholder interceptor in the tracker API chain that leaves every request as it is.
 */
package com.tortetia.location.terminal.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place for a request signature. The tracker server authenticates by the Authorization header
 * and the session cookie and asks for no signature, so requests pass unchanged.
 */
public class SignInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Forwards the request untouched, so this interceptor changes nothing in the chain.
    return chain.proceed(chain.request());
  }
}
