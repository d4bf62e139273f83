/*
 * Returns null for a device response that is empty or says no actions were specified; any other
 * response is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class ActionsMessageFilter
    implements ResponseParser {

  @Override
  public String filter(String toBeFiltered) {
    if (toBeFiltered == null || toBeFiltered.length() == 0) return null;
    if (toBeFiltered.indexOf("no actions specified") >= 0) {
      return null;
    }
    return toBeFiltered;
  }

}
