/*
 * Sits in the OkHttp chain of the tracker API: it may add the Authorization header on the way out,
 * then checks the status code on the way back and throws for 204, 400 and 422 instead of
 * returning. Every other code, errors included, passes through to the caller.
 */
package com.tortetia.location.terminal.interceptor;

import com.tortetia.location.account.helper.AccountStore;
import com.tortetia.location.terminal.exception.Terminal204Exception;
import com.tortetia.location.terminal.exception.Terminal400Exception;
import com.tortetia.location.terminal.exception.Terminal422Exception;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the account's token when a request carries no Authorization header, and turns the
 * tracker server's status answers into exceptions: 204 (done, no content) into
 * Terminal204Exception, 400 into Terminal400Exception and 422 into Terminal422Exception, which
 * callers receive in onError.
 */
public class AuthHeaderInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // A header set by the caller always wins; with no account or no token the request is sent
    // without one.
    if (request.header("Authorization") == null && AccountStore.currentAccount != null
        && AccountStore.currentAccount.getToken() != null) {
      request = request.newBuilder().header("Authorization", AccountStore.currentAccount.getToken()).build();
    }
    Response response = chain.proceed(request);
    // Built before the switch so each exception names the code, method and URL, e.g. "HTTP 422
    // POST" followed by the URL.
    String message = "HTTP " + response.code() + " " + request.method() + " " + request.url();
    switch (response.code()) {
      case 204:
        // Each thrown response is closed first, because OkHttp needs every response body closed to
        // free its connection.
        response.close();
        throw new Terminal204Exception(message);
      case 400:
        response.close();
        throw new Terminal400Exception(message);
      case 422:
        response.close();
        throw new Terminal422Exception(message);
      default:
        return response;
    }
  }
}
