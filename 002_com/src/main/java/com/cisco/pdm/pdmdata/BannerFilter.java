/*
 * Returns null for banner and progress lines (those starting with "INFO: ", "WARNING:", "Read" or
 * a space, or holding either key-pair message) and returns any other line, null included,
 * unchanged.
 */
package com.cisco.pdm.pdmdata;

class BannerFilter implements ResponseParser {
  @Override
  public String filter(String line) {
    if (line != null && ((line.startsWith("INFO: ") || line.startsWith("WARNING:") || line.startsWith("Read") || line.startsWith(" ")
        || -1 != line.indexOf("The fully-qualified domain name will not be included in the certificate")
        || -1 != line.indexOf("Keypair generation process begin. Please wait..."))))
      return null;
    else
      return line;
  }
}
