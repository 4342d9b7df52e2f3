/*
 * Unchecked base of the terminal exceptions, so code catching it also catches all four subclasses.
 */
package com.tortetia.location.terminal.exception;

public class TerminalException extends RuntimeException {

  public TerminalException() {
  }

  public TerminalException(String message) {
    super(message);
  }

  public TerminalException(String message, Throwable cause) {
    super(message, cause);
  }

  public TerminalException(Throwable cause) {
    super(cause);
  }
}
