/*
 * Carries a list of Terminal objects, stored as given and returned by the same reference, so no
 * copy isolates it from the sender.
 */
package com.tortetia.location.terminal.event;

import com.tortetia.location.terminal.model.Terminal;

import java.util.List;

/**
 * 设备列表信息事件
 */
public class TerminalListWrapper {

  List<Terminal> terminals;

  public TerminalListWrapper(List<Terminal> terminals) {
    this.terminals = terminals;
  }

  public List<Terminal> getTerminals() {
    return terminals;
  }
}
