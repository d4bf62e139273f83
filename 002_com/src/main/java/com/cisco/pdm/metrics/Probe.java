/*
 * Interface whose implementations accept an integer pid and return a summary string.
 */
package com.cisco.pdm.metrics;

public interface Probe {
  void pid(int asaPid);
  String getSummary();
}
