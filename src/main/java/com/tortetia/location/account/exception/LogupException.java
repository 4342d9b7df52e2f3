/*
 * Account exception variant; each constructor hands its message and throwable unchanged to the
 * matching AccountException constructor and adds no state.
 */
package com.tortetia.location.account.exception;

public class LogupException extends AccountException {
    public LogupException() {
        super();
    }

    public LogupException(final String message) {
        super(message);
    }

    public LogupException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public LogupException(final Throwable throwable) {
        super(throwable);
    }
}
