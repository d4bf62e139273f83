/*
 * Replaces any response containing "ERROR:" with a fixed message about the partition size limit;
 * other text passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

class PartitionSizeErrorFilter implements ResponseParser {

  @Override
  public String filter(final String responseText) {
    if (responseText.indexOf("ERROR:") != -1) {
      return "Entered partition size exceeds maximum allowed size.";
    }
    return responseText;
  }
}
