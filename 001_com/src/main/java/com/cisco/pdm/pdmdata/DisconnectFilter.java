package com.cisco.pdm.pdmdata;

class DisconnectFilter implements ResponseParser {

  /**
   * Rejects empty responses and responses reporting a disconnect
   * @param response the response to be filtered
   * @return the filtered response
   * @throws CliException	If the response is not valid
   */
  public String filter(String response) throws CliException {
    // Unlike the other filters, null, empty or disconnect responses throw CliException with code 0
    // instead of returning null.
    if ((null == response) || response.equals("") || response.startsWith("PIX Easy VPN Remote is disconnected") ||
        response.startsWith("Current session disconnected")) 
        throw new CliException(response, 0);
    
    return response;
  }
}
