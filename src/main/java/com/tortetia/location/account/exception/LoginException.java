/*
 * An AccountException subtype that takes only a message.
 */
package com.tortetia.location.account.exception;

/**
 * The sign-in form is incomplete.
 */
public class LoginException extends AccountException {

    public LoginException(String message) {
        super(message);
    }
}
