/*
 * Unchecked base type for account failures, with the four standard RuntimeException constructors,
 * so subtypes such as LoginException can be caught through it.
 */
package com.tortetia.location.account.exception;

/**
 * An account rule or request failed; ErrorObserver shows its message as a tip.
 */
public class AccountException extends RuntimeException {
    public AccountException() {
    }

    public AccountException(String message) {
        super(message);
    }

    public AccountException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountException(Throwable cause) {
        super(cause);
    }
}
