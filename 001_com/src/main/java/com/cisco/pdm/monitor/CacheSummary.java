package com.cisco.pdm.monitor;

/**
 * Header lines of "show cts environment-data sg-table" kept by CtsEnvDataCtrl: the "Valid until:"
 * line and the "Showing ..." entry count. Fields start as "" (like RouteDetail's); getSummary gives
 * the non-empty ones, each indented by two spaces and followed by "<br>", for the HTML view.
 */
class CacheSummary
{
  public String validUntil;
  public String totalEntries;

  public CacheSummary()
  {
    super();
    validUntil = "";
    totalEntries = "";
  }

  public String getSummary()
  {
    String s = (validUntil.length() > 0) ? "  " + validUntil + "<br>" : "";
    s += (totalEntries.length() > 0) ? "  " + totalEntries + "<br>" : "";
    return s;
  }
}
