/*
 * Unchecked exception for HTTP outcomes with no handler. Its four constructors mirror
 * RuntimeException's message and cause forms.
 */
package com.tortetia.location.common.http.exception;

public class UnHandledHttpException extends RuntimeException {

  public UnHandledHttpException() {
  }

  public UnHandledHttpException(String message) {
    super(message);
  }

  public UnHandledHttpException(String message, Throwable cause) {
    super(message, cause);
  }

  public UnHandledHttpException(Throwable cause) {
    super(cause);
  }
}
