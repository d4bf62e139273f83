/*
 * Output filter that drops null or empty lines and lines starting with "DHCPD disabled", and
 * passes every other line through unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

class DhcpdDisabledFilter implements OutputFilter {

  public String filter(String line) {
    if (line == null || line.equals("")) return null;
    if (line.startsWith("DHCPD disabled")) return null;
    return line;
  }

}
