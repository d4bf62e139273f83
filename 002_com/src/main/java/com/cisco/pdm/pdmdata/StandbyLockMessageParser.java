/*
 * Returns null for null, blank or one-character responses and for any response containing the
 * standby-unlock notice; other text passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

class StandbyLockMessageParser implements ResponseParser
{
  @Override
  public String filter(String stdinLinesStr) {
    if ((stdinLinesStr == null) || (stdinLinesStr.trim().length() <= 1))
    {
      return null;
    }
    else if (stdinLinesStr.indexOf(
        "Configuration on the Standby unit is no longer locked") >= 0)
    {
      return null;
    }
    else
    {
      return stdinLinesStr;
    }
  }
}
