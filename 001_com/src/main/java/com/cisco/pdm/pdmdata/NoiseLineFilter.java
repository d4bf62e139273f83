package com.cisco.pdm.pdmdata;

/**
 * Tests the whole response, so a multi-line response is dropped when its first line starts with
 * noise text or it contains either key-generation message.
 */
class NoiseLineFilter implements ResponseParser {

  /**
   * Filter out lines that start with known noise text
   * @param response the response to be filtered
   * @return the filtered response
   */
  public String filter(String response) {
    // If response is null, or begins with INFO: or WARNING:, return null
    if ((null != response) &&
        (response.startsWith("INFO: ") ||
         response.startsWith("WARNING:") ||
         response.startsWith("Read") ||
         response.startsWith(" ") ||
         -1 != response.indexOf("The fully-qualified domain name will not be included in the certificate") ||
         -1 != response.indexOf("Keypair generation process begin. Please wait...")))
      return null;

    // Null input also reaches here and comes back as null.
    return response;
  }
}
