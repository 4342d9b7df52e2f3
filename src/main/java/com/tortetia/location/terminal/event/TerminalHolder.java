/*
 * Wraps one Terminal passed in at construction and returns the same reference from getTerminal.
 */
package com.tortetia.location.terminal.event;

import com.tortetia.location.terminal.model.Terminal;

/**
 * 设备信息事件
 */

public class TerminalHolder {

  Terminal terminal;

  public TerminalHolder(Terminal terminal) {
    this.terminal = terminal;
  }

  public Terminal getTerminal() {
    return terminal;
  }
}
