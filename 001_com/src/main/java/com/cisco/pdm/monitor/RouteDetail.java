/*
 * Holds the text fields of one BGP route and renders the non-empty ones as HTML lines.
 */
package com.cisco.pdm.monitor;

class RouteDetail
{
  public String status;
  public String network;
  public String nextHop;
  public String metric;
  public String localPref;
  public String weight;
  public String path;

  /**
   * Every field starts as "" so toHtml can call length() without null checks.
   */
  public RouteDetail() 
  { 
    super();
    status = "";
    network = "";
    nextHop = "";
    metric = "";
    localPref = "";
    weight = "";
    path = "";
  }

  /**
   * Each non-empty field becomes two spaces, the value and "<br>", in field order. If all fields
   * are empty the result is "".
   */
  public String toHtml()
  {
    String s = (status.length() > 0) ? "  " + status + "<br>" : "";
    s += (network.length() > 0) ? "  " + network + "<br>" : "";
    s += (nextHop.length() > 0) ? "  " + nextHop + "<br>" : "";
    s += (metric.length() > 0) ? "  " + metric + "<br>" : "";
    s += (localPref.length() > 0) ? "  " + localPref + "<br>" : "";
    s += (weight.length() > 0) ? "  " + weight + "<br>" : "";
    s += (path.length() > 0) ? "  " + path + "<br>" : "";
    return s;
  }
}
