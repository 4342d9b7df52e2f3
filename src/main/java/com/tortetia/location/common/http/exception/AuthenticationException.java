/*
 * Unchecked, so it can pass through Rx streams and interceptors without throws clauses.
 */
package com.tortetia.location.common.http.exception;

/**
 * The saved credentials were refused after sign-in (HTTP 401); the user must sign in again.
 */
public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
