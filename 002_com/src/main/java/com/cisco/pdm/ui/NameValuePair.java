/*
 * Mutable package-private holder pairing a name string with a value string; either part can be
 * replaced in place.
 */
package com.cisco.pdm.ui;

class NameValuePair {
  private String    name;
  private String    value;

  NameValuePair(final String n, final String v) {
    this.name = n;
    this.value = v;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setName(final String s) {
    name = s;
  }

  public void setValue(final String s) {
    value = s;
  }
}
