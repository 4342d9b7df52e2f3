/*
 * Account exception variant whose four constructors forward the message, the cause, or both
 * unchanged to AccountException.
 */
package com.tortetia.location.account.exception;

public class Account206Exception extends AccountException {
    public Account206Exception() {
    }

    public Account206Exception(String message) {
        super(message);
    }

    public Account206Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Account206Exception(Throwable cause) {
        super(cause);
    }

}
