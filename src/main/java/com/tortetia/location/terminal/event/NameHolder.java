/*
 * Stores a name given at construction; with no getter, only same-package code can read it.
 */
package com.tortetia.location.terminal.event;

public class NameHolder {

  String name;

  public NameHolder(String name) {
    this.name = name;
  }

}
