/*
 * Unchecked TerminalException subtype with no extra state; each constructor passes its message and
 * cause straight to the parent.
 */
package com.tortetia.location.terminal.exception;

public class Terminal204Exception extends TerminalException {

  public Terminal204Exception() {
  }

  public Terminal204Exception(String message) {
    super(message);
  }

  public Terminal204Exception(String message, Throwable cause) {
    super(message, cause);
  }

  public Terminal204Exception(Throwable cause) {
    super(cause);
  }
}
