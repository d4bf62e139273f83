package com.cisco.pdm.monitor;

/**
 * Detail text of the PTP ports that PtpPanel shows under its port table.
 */
class PtpDetails
{
  private final String text;

  PtpDetails(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }
}
