/*
 * Keeps only output containing "Command authorization failed" and returns it unchanged; any other
 * text, or null, yields null.
 */
package com.cisco.pdm.pdmdata;

class AuthFailureFilter implements OutputFilter {

  /**
   * @see com.cisco.pdm.pdmdata.OutputFilter#filter(String)
   */
  public String filter(String src) {
    if ((src != null)
        && (src.indexOf("Command authorization failed") >= 0)) {
      return src;
    }

    return null;
  }
}
