/*
 * Drops blank lines and lines starting with the key-pair hostname notice from command output by
 * returning null, and passes every other line through unchanged.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ResponseParser;

public class CommandOutputFilter implements ResponseParser {
  CommandOutputFilter() {
  }

  @Override
  public String filter(String line) {
    if (line == null || line.equals(""))
      return null;
    if (line.startsWith("%Key pair with hostname"))
      return null;
    return line;
  }
}
