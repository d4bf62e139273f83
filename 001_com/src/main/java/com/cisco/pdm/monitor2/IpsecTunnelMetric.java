/*
 * Samples the counts of active IPsec and IKE tunnels and offers them as two graph items. getGroups
 * builds the items lazily through populateTunnels, and each GraphData is tied back to this metric
 * by a MetricBinding. parseResponse fills both counts from a '|'-separated frame in which the IKE
 * count comes before the IPsec count. createQuery and buildKey supply the query spec and the
 * command text for a sample.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpsecTunnelMetric extends HistoryMonitor {

/**
 * Fills graph with active IKE and IPsec tunnel counts.
 */
  private Vector activeItems = new Vector();
  public static String IPSEC_TUNNELS_NAME = "IPsec Tunnels";

  // indexes into values and METRIC_NAMES
  private static final int IPSEC_INDEX  = 0;
  private static final int IKE_INDEX   = 1;

  public static final String IPSEC_ACTIVE_LABEL = "IPsec Active Tunnels";
  public static final String IKE_ACTIVE_LABEL  = "IKE Active Tunnels";

  @JsonProperty("ipSecActiveTunnels")
  public long getIpSecActiveTunnels() {
    return values[IPSEC_INDEX];
  }

  @JsonProperty("ikeActiveTunnels")
  public long getIkeActiveTunnels() {
    return values[IKE_INDEX];
  }


  public static String[] METRIC_NAMES = {
    IPSEC_ACTIVE_LABEL,
    IKE_ACTIVE_LABEL
  };

  /**
   * Listed in the same order as METRIC_NAMES, and parseResponse never compares tokens against
   * these keys.
   */
  static String[] SAS_KEYS = {
    "IPSEC_SAS",
    "ISAKMP_SAS",
  };

  /**
   * creates a table of two IKE and IPSec metrics
   * @param dataSource the session context
   */
  public IpsecTunnelMetric(ServiceContext dataSource) {
    super( IPSEC_TUNNELS_NAME, METRIC_NAMES.length, METRIC_NAMES, SAS_KEYS, dataSource);
  }

  /**
   * Returns the graph items, creating them when none exist yet.
   */
  @Override
  public synchronized Vector getGroups() {
    // A new Vector is returned on each call, so callers can change the list without touching
    // activeItems, but the GraphData objects inside are shared.
    Vector vitems = new Vector();
    if (activeItems == null) {
      activeItems = new Vector();
    }
    // populateTunnels runs only while the list is empty, so if both item creations failed they are
    // tried again on the next call.
    if (activeItems.size() == 0) {
      populateTunnels();
    }
    for (Enumeration gdv = activeItems.elements(); gdv.hasMoreElements();) {
      vitems.addElement((GraphData)gdv.nextElement());
    }
    return vitems;
  }

  public synchronized void populateTunnels() {
    // The IPsec item is added before the IKE item, which sets their order in getGroups.
    createIpSecActiveItem();
    createIkeActiveItem();
  }

  private synchronized void createIpSecActiveItem() {
    GraphData item = null;
    try {
      // The second argument joins the group name and the label with '|', for example "IPsec
      // Tunnels|IPsec Active Tunnels".
      item = new GraphData(METRIC_NAMES[IPSEC_INDEX], IPSEC_TUNNELS_NAME + "|" + METRIC_NAMES[IPSEC_INDEX], dataSource);
      item.addSeries(new MetricBinding(METRIC_NAMES[IPSEC_INDEX], this));
      activeItems.addElement(item);
    }
    catch (Exception ex) {
      // When construction or binding fails, the item is not added and only a message is printed.
      System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
    }
  }

  private synchronized void createIkeActiveItem() {
    GraphData item = null;
    try {
      item = new GraphData(METRIC_NAMES[IKE_INDEX], IPSEC_TUNNELS_NAME + "|" + METRIC_NAMES[IKE_INDEX], dataSource);
      item.addSeries(new MetricBinding(METRIC_NAMES[IKE_INDEX], this));
      activeItems.addElement(item);
    }
    catch (Exception ex) {
      System.out.println("createActiveIPSecSAs() - Error:" + ex.getMessage());
    }
  }

  @Override
  public Measure createQuery(String recode) {
    Measure spec = null;
    try {
      // Both numbers are fixed, and the recode argument is ignored; if construction throws, the
      // method returns null.
      spec = new Measure(8, 105);
    }
    catch (Exception ex) {
      System.out.println("Error :" + ex.getMessage());
    }
    return spec;
  }

  /**
   * parse the pieces out of the metric string for this metric.
   * the IKE count comes before the IPsec count
   */
  @Override
  public void parseResponse(String framebuf) {
    StringTokenizer tokens = new StringTokenizer(framebuf, "|");
    // The token layout is skipped, skipped, IKE count, skipped, IPsec count; for example,
    // "a|b|3|c|5" sets IKE to 3 and IPsec to 5. A count that is not numeric makes parseInt throw
    // before recordAll runs.
    tokens.nextToken();
    tokens.nextToken();
    values[IKE_INDEX] = Integer.parseInt(tokens.nextToken());
    tokens.nextToken();
    values[IPSEC_INDEX] = Integer.parseInt(tokens.nextToken());
    recordAll();
    parseMetricTokens(tokens);
  }

  @Override
  public String buildKey(String recode, int permissionIndex) {
    // Both arguments are ignored, and the key is always the command prefix plus "sas " plus
    // CLIENT_NAME.
    String group = getCommandPrefix() + "sas " + CLIENT_NAME;
    return group;
  }




  @Override
  public ObjectType getKind() {
    return ObjectType.IPSEC_TUNNELS;
  }

}   // end IpsecTunnel
