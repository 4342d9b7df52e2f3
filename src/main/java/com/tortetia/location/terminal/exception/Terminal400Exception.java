/*
 * Unchecked TerminalException subtype with no extra state; each constructor forwards its message
 * and cause straight to the parent.
 */
package com.tortetia.location.terminal.exception;

public class Terminal400Exception extends TerminalException {

  public Terminal400Exception() {
  }

  public Terminal400Exception(String message) {
    super(message);
  }

  public Terminal400Exception(String message, Throwable cause) {
    super(message, cause);
  }

  public Terminal400Exception(Throwable cause) {
    super(cause);
  }
}
