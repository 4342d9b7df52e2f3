/*
 * Unchecked TerminalException subtype with no extra state; each constructor hands its message and
 * cause straight to the parent.
 */
package com.tortetia.location.terminal.exception;

public class TerminalTrackException extends TerminalException {

  public TerminalTrackException() {
  }

  public TerminalTrackException(String message) {
    super(message);
  }

  public TerminalTrackException(String message, Throwable cause) {
    super(message, cause);
  }

  public TerminalTrackException(Throwable cause) {
    super(cause);
  }
}
