/*
 * Pairs a numeric error code with its text, both set in the constructor and read through getters.
 */
package com.cisco.pdm.pdmdata;

class ErrorCodeEntry {
  int    code;

  String text;

  /**
   * Constructor for ErrorCodeEntry.
   */
  ErrorCodeEntry(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public int getCode() {
    return code;
  }
}
