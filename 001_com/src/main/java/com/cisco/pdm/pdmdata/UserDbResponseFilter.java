package com.cisco.pdm.pdmdata;

/**
 * A null or empty response, or one reporting an empty local user database, becomes null, so an
 * empty database reads as no response.
 */
class UserDbResponseFilter implements ResponseParser {

  /**
   * Filter for user db show
   * @param response the response to be filtered
   * @return the filtered response
   */
  public String filter(String response) {
    String rv = response;

    // if response is null or empty string, return null
    if ((null == response) || (0 == response.length())) {
      rv = null;
    } else {
      // look for local user database is empty response and if so return null
      if (0 <= response.indexOf("Local user database is empty")) {
        rv = null;
      }
    }
    return rv;
  }
}
