/*
 * Response filter that drops null lines, empty lines and lines starting with the key-pair notice
 * by returning null, and passes all other lines through unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;

public class LineFilter implements ResponseParser {

  public LineFilter() {
  }

  @Override
  public String filter(String line) {

    if ((line == null) || line.equals("")) {

      return null;
    }

    String startStr = "%Key pair with hostname";

    if (line.startsWith(startStr)) {

      /* key pair notices are dropped
       */
      return null;
    }

    return line;
  }
}
