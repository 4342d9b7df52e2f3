/*
 * Wraps a single Terminal reference set at construction and returned unchanged by getTerminal.
 */
package com.tortetia.location.terminal.event;

import com.tortetia.location.terminal.model.Terminal;

/**
 * 单个设备信息事件
 */
public class TerminalWrapper {

  Terminal terminal;

  public TerminalWrapper(Terminal terminal) {
    this.terminal = terminal;
  }

  public Terminal getTerminal() {
    return terminal;
  }
}
