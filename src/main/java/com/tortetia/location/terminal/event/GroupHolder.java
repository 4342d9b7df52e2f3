/*
 * Wraps one TGroup, given at construction, and returns that same reference unchanged.
 */
package com.tortetia.location.terminal.event;

import com.tortetia.location.terminal.model.TGroup;

/**
 * 分组
 */

public class GroupHolder {

  TGroup group;

  public GroupHolder(TGroup group) {
    this.group = group;
  }

  public TGroup getGroup() {
    return group;
  }
}
