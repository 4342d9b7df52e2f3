/*
 * Mutable pair of a list position and a checked flag; they default to 0 and false until the
 * setters run.
 */
package com.tortetia.location.terminal.event;

/**
 * 分组选择
 */
public class SelectionState {

  int position;

  boolean checked;

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean isChecked() {
    return checked;
  }
}
