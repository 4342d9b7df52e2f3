/*
 * Unchecked TerminalException subtype with no extra state; all four constructors forward message
 * and cause unchanged to the parent.
 */
package com.tortetia.location.terminal.exception;

public class Terminal422Exception extends TerminalException {

  public Terminal422Exception() {
  }

  public Terminal422Exception(String message) {
    super(message);
  }

  public Terminal422Exception(String message, Throwable cause) {
    super(message, cause);
  }

  public Terminal422Exception(Throwable cause) {
    super(cause);
  }
}
