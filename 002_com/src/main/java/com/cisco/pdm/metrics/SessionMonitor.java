/*
 * Turns pipe-delimited device readings into six L2TP, clientless SSL VPN, SVC and PPTP counters,
 * held in the inherited values array at the IDX_ positions and exposed through JSON getters. The
 * display side calls getSessions, which builds CounterGroup entries on first use; each holds a
 * GraphMetric bound back to this monitor. getUnitOfMeasure then picks one of two DataSource
 * objects made in the constructor. The session list is shared state, and every method that touches
 * it is synchronized on the instance.
 */
package com.cisco.pdm.metrics;

import com.cisco.pdm.pdmdata.DeviceContext;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SessionMonitor extends PerfmonBase
{
  /**
   * Holds the CounterGroup entries that refreshSessions appends; it stays empty until the first
   * getSessions call.
   */
  private Vector activeSessions = new Vector();
  /**
   * Both graphs stay null if the DataSource constructor throws, and getUnitOfMeasure then returns
   * null for their metrics.
   */
  DataSource                     tunnelGraph      = null;
  DataSource                     sessionGraph     = null;
  
  public static String           groupName = "Sessions";
  
  /**
   * These positions must line up with metricLabels and metricKeys, because parse writes values by
   * key position and the getters read them by these constants.
   */
  private static final int IDX_L2TP_SESSIONS = 0;  
  private static final int IDX_L2TP_TUNNELS = 1;
  private static final int IDX_WEBVPN_SESSIONS = 2;
  private static final int IDX_SVC_SESSIONS = 3;
  private static final int IDX_PPTP_SESSIONS = 4;
  private static final int IDX_PPTP_TUNNELS = 5;
  
  public static final String CLIENTLESS_SSL_VPN_SESSIONS_LABEL = "Clientless SSL VPN Active Sessions";
  public static final String SVC_SESSIONS_LABEL = "SSL VPN Client Active Sessions";
  
  public static String[] metricLabels = {"L2TP Active Sessions",
                                         "L2TP Active Tunnels",
                                         CLIENTLESS_SSL_VPN_SESSIONS_LABEL,
                                         SVC_SESSIONS_LABEL,
                                         "PPTP Active Sessions",
                                         "PPTP Active Tunnels"};
  /**
   * parse looks up each incoming key here through indexOfKey, and its position picks the slot in
   * values.
   */
  static String[] metricKeys   = {"L2TP_SESS",          "L2TP_TUNN",
                                  "WEBVPN_SESS",        "SVC_SESS",
                                  "PPTP_SESS",          "PPTP_TUNN"};
  
  public SessionMonitor(DeviceContext context)
  {
    super(groupName,metricLabels.length,metricLabels, metricKeys, context);
    try
    {
      tunnelGraph = new DataSource(8, 105);
      sessionGraph = new DataSource(9, 105);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the groups only when the list is empty and returns a new Vector holding the same group
   * objects, so later additions do not change a list already handed out.
   */
  @Override
  public synchronized Vector getSessions() {
    Vector v = new Vector();
    
    if (activeSessions == null )
    {
      activeSessions = new Vector();
    }
    
    if ( activeSessions.size() == 0 )
    {
      refreshSessions();
    }
    
    Enumeration e = activeSessions.elements();
    while ( e.hasMoreElements() )
    {
      v.addElement((CounterGroup)e.nextElement());
    }
    return v;
  }
  
  /**
   * Appends without clearing the list. L2TP groups are always added, while clientless and SVC
   * groups are added only when capability 43 is supported. PPTP labels never get a group.
   */
  public synchronized void refreshSessions() {
    createActiveL2TunnelsTable();
    createActiveL2TpSessions();
    if (deviceContext.getCapabilities().supports(43))
    {
      createActiveWebVpnSessions();
      createActiveSvcSessions();
    }
  }
  
  private synchronized void createActiveL2TunnelsTable() {
    CounterGroup cg = null;
    
    try {
      // The group path joins the group name and the label, e.g. "Sessions|L2TP Active Tunnels". On
      // any exception the group is logged and not added.
      cg = new CounterGroup(metricLabels[IDX_L2TP_TUNNELS], groupName+"|"+metricLabels[IDX_L2TP_TUNNELS], deviceContext);
      GraphMetric sm = new GraphMetric(metricLabels[IDX_L2TP_TUNNELS],this);
      cg.addMetric(sm);
      activeSessions.addElement(cg);
    }
    catch (Exception e) {
      System.out.println("createActiveL2Tunnels() - Error:"+e.getMessage());
    }
    
  }
  
  private synchronized void createActiveL2TpSessions() {
    CounterGroup cg = null;
    
    try {
      cg = new CounterGroup(metricLabels[IDX_L2TP_SESSIONS], groupName+"|"+metricLabels[IDX_L2TP_SESSIONS], deviceContext);
      GraphMetric sm = new GraphMetric(metricLabels[IDX_L2TP_SESSIONS],this);
      cg.addMetric(sm);
      activeSessions.addElement(cg);
    }
    catch (Exception e) {
      System.out.println("createActiveL2TPSessions() - Error:"+e.getMessage());
    }
    
  }
  
  private synchronized void createActiveWebVpnSessions() {
    CounterGroup cg = null;
    
    try {
      cg = new CounterGroup(metricLabels[IDX_WEBVPN_SESSIONS], groupName+"|"+metricLabels[IDX_WEBVPN_SESSIONS], deviceContext);
      GraphMetric sm = new GraphMetric(metricLabels[IDX_WEBVPN_SESSIONS],this);
      cg.addMetric(sm);
      activeSessions.addElement(cg);
    }
    catch (Exception e) {
      System.out.println("createActiveWebVPNSessions() - Error:"+e.getMessage());
    }
    
  }
  
  private synchronized void createActiveSvcSessions() {
    CounterGroup cg = null;
    
    try {
      cg = new CounterGroup(metricLabels[IDX_SVC_SESSIONS], groupName+"|"+metricLabels[IDX_SVC_SESSIONS], deviceContext);
      GraphMetric sm = new GraphMetric(metricLabels[IDX_SVC_SESSIONS],this);
      cg.addMetric(sm);
      activeSessions.addElement(cg);
    }
    catch (Exception e) {
      System.out.println("createActiveSVCSessions() - Error:"+e.getMessage());
    }
    
  }
  
  /**
   * Tunnel labels map to tunnelGraph and session labels to sessionGraph. PPTP labels fall through
   * to the else branch and get null.
   */
  @Override
  public DataSource getUnitOfMeasure(String metric)
  {
    DataSource ds = null;
    
    if (metric.equals(metricLabels[IDX_L2TP_SESSIONS]))
    {
      ds = sessionGraph;
    }
    else if (metric.equals(metricLabels[IDX_L2TP_TUNNELS]))
    {
      ds = tunnelGraph;
    }
    else if ( metric.equals(metricLabels[IDX_WEBVPN_SESSIONS]) )
    { 
      ds = sessionGraph;
    }
    else if ( metric.equals(metricLabels[IDX_SVC_SESSIONS]) )
    {
      ds = sessionGraph;
    }
    else 
    {
      System.out.println("GraphableTPSession:goGetUnitofMeasure() - Error: metric not matched:"+metric+".");
    }
    
    return ds;
  }
  
  /**
   * Example: "C|L2TP_SESS|3|L2TP_TUNN|1|MH|a|b" sets values[0]=3 and values[1]=1, and the pairs
   * after the marker go to parsePairs. An unknown key consumes only itself, so the token after it
   * is tried as the next key.
   */
  @Override
  public void parse(String reading)
  {
    int delimIndex = reading.indexOf("|MH|");
    String remainder = "";  // stores all the embedded pairs
    StringTokenizer st;
    
    if (delimIndex != -1) {
      
      // Starting one past delimIndex keeps "MH|..." in the remainder and drops that pipe from the
      // first part.
      remainder = reading.substring(delimIndex+1);
      st = new StringTokenizer(reading.substring(0, delimIndex), "|");
    }
    else {
      st = new StringTokenizer(reading, "|");
    }
    
    st.nextToken();  // skip 1st category
    String key, value;   // used for the key/value pairs before the remainder
    
    while (st.hasMoreTokens()) 
    {
      key = st.nextToken(); // save off the key.
      if (indexOfKey(key) != -1) 
      {
        value = st.nextToken();
        // A non-numeric value throws NumberFormatException out of parse before storeValues runs.
        values[indexOfKey(key)] = Long.parseLong(value);
      }
    }
    
    storeValues();
    if (remainder.length() > 0)
    {
      parsePairs(new StringTokenizer(remainder, "|"));
    }
  }
  
  /**
   * Ignores both arguments and always describes tunnels.
   */
  @Override
  public String describe(String metric, int delta)
  {
    return getDescriptionPrefix()+"tunnels "+descriptionSuffix;
  }
  
  /**
   * Each getter returns the raw slot that the last parse wrote; keys never seen in a reading keep
   * their earlier values.
   */
  @JsonProperty("l2tpActiveSessions")
  public long getL2tpActiveSessions() {
    return values[IDX_L2TP_SESSIONS];
  }

  @JsonProperty("l2tpActiveTunnels")
  public long getL2tpActiveTunnels() {
    return values[IDX_L2TP_TUNNELS];
  }

  @JsonProperty("webvpnActiveSessions")
  public long getWebvpnActiveSessions() {
    return values[IDX_WEBVPN_SESSIONS];
  }

  @JsonProperty("svcActiveSessions")
  public long getSvcActiveSessions() {
    return values[IDX_SVC_SESSIONS];
  }

  @JsonProperty("pptpActiveSessions")
  public long getPptpActiveSessions() {
    return values[IDX_PPTP_SESSIONS];
  }

  @JsonProperty("pptpActiveTunnels")
  public long getPptpActiveTunnels() {
    return values[IDX_PPTP_TUNNELS];
  }
  
  @Override
  public ObjectKind getCategory() {
    return ObjectKind.TP_SESSIONS;
  }

}
