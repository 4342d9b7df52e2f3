/*
 * Carries a package-private distance, which stays 0.0 until same-package code sets it.
 */
package com.tortetia.location.terminal.event;

public class DistanceHolder {

  double distance;

  public double getDistance() {
    return distance;
  }
}
