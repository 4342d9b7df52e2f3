/*
 * Contract for named items whose selected flag callers can read and set.
 */
package com.tortetia.location.terminal;

public interface SelectableItem {

  String getName();

  boolean selected();

  void setSelected(boolean selected);
}
