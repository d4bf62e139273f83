package com.cisco.pdm.pdmdata;

class StandbyLockFilter implements ResponseParser {

  /**
   * Filter out short lines and lines that report the Standby config is no longer locked
   * @param response the response to be filtered
   * @return the filtered response
   */
  public String filter(String response) {
    String rv;

    // Keeps the response only if its trimmed length is at least 2 and it has no standby-unlocked
    // message; "x" gives null.
    rv = ((null != response) && (1 < response.trim().length()) && (0 > response
        .indexOf("Configuration on the Standby unit is no longer locked"))) ? response : null;

    return rv;
  }
}
