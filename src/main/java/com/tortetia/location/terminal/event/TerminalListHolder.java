package com.tortetia.location.terminal.event;

import com.tortetia.location.terminal.model.Terminal;

import java.util.List;

public class TerminalListHolder {

  /**
   * Kept by reference, so changes the sender later makes to the list show through getTerminals.
   */
  List<Terminal> terminals;

  public TerminalListHolder(List<Terminal> terminals) {
    this.terminals = terminals;
  }

  public List<Terminal> getTerminals() {
    return terminals;
  }
}
