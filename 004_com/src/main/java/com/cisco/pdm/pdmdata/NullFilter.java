package com.cisco.pdm.pdmdata;

// Rejects every line.
//
class NullFilter implements OutputFilter {
  /**
   * Null is the rejection value, so nothing passes this filter.
   */
  public String filter (String line) {
    return null;
  }
}
