/*
 * Turns the device's failover report into sixteen counters, two host descriptions and a set of
 * graphs. The constructor reads the firewall's modes: single mode (not multiple-context) adds the
 * two queue graphs, and transparent mode adds the L2 graph. getGroups builds the graphs on its
 * first call through createGraphs, each graph holding MetricBinding series named after
 * counterDescriptions entries; markPending and markIdle then switch those same graphs' states.
 * parseResponse fills the inherited values array, indexed by the constants below, plus
 * thisHostInfo and otherHostInfo. The JSON getters read these back, and the role and status
 * getters split the host text at its parentheses.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FailoverStats extends HistoryMonitor {

   /**
    * Static and public, so it is shared by every instance: it is the group name given to the
    * superclass and the prefix of every graph key, as in "Graphs|TCP Connection Information".
    */
   public static String graphGroupName = "Graphs";

   /**
    * Graphs built by createGraphs, in display order; getGroups hands out copies of this list,
    * never the list itself.
    */
   private Vector graphs = new Vector(5);
   /**
    * Static, so one flag serves every instance; isFailoverConfigured reports it as is.
    */
   public static boolean failoverEnabled = true;

   /**
    * True when the firewall is not in multiple-context mode. It is set once by the constructor and
    * gates the two queue graphs in createGraphs, markPending and markIdle.
    */
   @JsonProperty("singleFirewallMode")
   private boolean singleFirewallMode = false;
   /**
    * Set once by the constructor from the firewall; it gates the L2 graph in the same three
    * methods.
    */
   @JsonProperty("transparentFirewallMode")
   private boolean transparentFirewallMode = false;

   /**
    * Role text of this unit as parseResponse builds it, such as "Primary (Active)" or "Primary
    * (Active: 1, 2)"; the role and status getters split it at the first parentheses.
    */
   private String thisHostInfo = "";
   private String otherHostInfo = "";
   /**
    * parseResponse matches these keys and the group prefix case-insensitively; the length of
    * GROUP_PREFIX is what gets cut off a group token to leave the rest of it.
    */
   private static final String THIS_HOST_KEY = "THIS_HOST";
   private static final String OTHER_HOST_KEY = "OTHER_HOST";
   private static final String GROUP_PREFIX = "Group-";
   private static final String ACTIVE_STATE = "Active";

   /**
    * Slot indices into values, counterDescriptions and counterKeys. All three must keep the same
    * order, so a new counter needs a matching entry in both arrays and a larger ENTRY_COUNT.
    */
   public static final int TRANSMITTED_RPC = 0;
   public static final int RECEIVED_RPC = 1;
   public static final int TRANSMITTED_TCP = 2;
   public static final int RECEIVED_TCP = 3;
   public static final int TRANSMITTED_UDP = 4;
   public static final int RECEIVED_UDP = 5;
   public static final int TRANSMITTED_ARP = 6;
   public static final int RECEIVED_ARP = 7;
   public static final int TRANSMITTED_L2 = 8;// Used only while the firewall is in transparent mode
   public static final int RECEIVED_L2 = 9; // Used only while the firewall is in transparent mode
   public static final int TRANSMITTED_CURRENT = 10;// Used only while the firewall is in single mode
   public static final int TRANSMITTED_MAXIMUM = 11;// Used only while the firewall is in single mode
   public static final int TRANSMITTED_TOTAL = 12;// Used only while the firewall is in single mode
   public static final int RECEIVED_CURRENT = 13;// Used only while the firewall is in single mode
   public static final int RECEIVED_MAXIMUM = 14;// Used only while the firewall is in single mode
   public static final int RECEIVED_TOTAL = 15;// Used only while the firewall is in single mode

   /**
    * Size handed to the superclass; it equals the sixteen entries of each array below.
    */
   public static final int ENTRY_COUNT = 16;

   @JsonProperty("failoverConfigured")
   public boolean isFailoverConfigured() {
      return failoverEnabled;
   }

   @JsonProperty("transmittedRpcPackets")
   public long getTransmittedRpcPackets() {
      return values[TRANSMITTED_RPC];
   }

   @JsonProperty("receivedRpcPackets")
   public long getReceivedRpcPackets() {
      return values[RECEIVED_RPC];
   }

   @JsonProperty("transmittedTcpPackets")
   public long getTransmittedTcpPackets() {
      return values[TRANSMITTED_TCP];
   }

   @JsonProperty("receivedTcpPackets")
   public long getReceivedTcpPackets() {
      return values[RECEIVED_TCP];
   }

   @JsonProperty("transmittedUdpPackets")
   public long getTransmittedUdpPackets() {
      return values[TRANSMITTED_UDP];
   }

   @JsonProperty("receivedUdpPackets")
   public long getReceivedUdpPackets() {
      return values[RECEIVED_UDP];
   }

   @JsonProperty("transmittedArpPackets")
   public long getTransmittedArpPackets() {
      return values[TRANSMITTED_ARP];
   }

   @JsonProperty("receivedArpPackets")
   public long getReceivedArpPackets() {
      return values[RECEIVED_ARP];
   }

   @JsonProperty("transmittedL2Packets")
   public long getTransmittedL2Packets() {
      return values[TRANSMITTED_L2];
   }

   @JsonProperty("receivedL2Packets")
   public long getReceivedL2Packets() {
      return values[RECEIVED_L2];
   }

   // Transmit and receive queue counters
   @JsonProperty("transmittedCurrentPackets")
   public long getTransmittedCurrentPackets() {
      return values[TRANSMITTED_CURRENT];
   }

   @JsonProperty("transmittedMaximumPackets")
   public long getTransmittedMaximumPackets() {
      return values[TRANSMITTED_MAXIMUM];
   }

   @JsonProperty("transmittedTotalPackets")
   public long getTransmittedTotalPackets() {
      return values[TRANSMITTED_TOTAL];
   }

   @JsonProperty("receivedCurrentPackets")
   public long getReceivedCurrentPackets() {
      return values[RECEIVED_CURRENT];
   }

   @JsonProperty("receivedMaximumPackets")
   public long getReceivedMaximumPackets() {
      return values[RECEIVED_MAXIMUM];
   }

   @JsonProperty("receivedTotalPackets")
   public long getReceivedTotalPackets() {
      return values[RECEIVED_TOTAL];
   }

   /**
    * Labels in slot order. The graphs also use them as series names, so renaming one renames that
    * series.
    */
   public static String[] counterDescriptions = new String[] { "Transmitted RPC Services Info", "Received RPC Services Info",
         "Transmitted TCP Connection Info", "Received TCP Connection Info", "Transmitted UDP Connection Info", "Received UDP Connection Info",
         "Transmitted ARP Table Info", "Received ARP Table Info", "Transmitted L2 Bridge Info", "Received L2 Bridge Info", "Xmit Current", "Xmit MAX",
         "Xmit Total", "Rcv Current", "Rcv MAX", "Rcv Total" };
   /**
    * Response tokens in slot order, passed to the superclass; parseResponse finds a counter by
    * looking its key up with indexOfKey and reads the next token as its value.
    */
   static String[] counterKeys = new String[] { "RPC_XMIT", "RPC_RCV", "TCP_XMIT", "TCP_RCV", "UDP_XMIT", "UDP_RCV", "ARP_XMIT", "ARP_RCV", "L2_XMIT",
         "L2_RCV", "XMIT_CUR_Q", "XMIT_MAX_Q", "XMIT_TOTAL_Q", "RCV_CUR_Q", "RCV_MAX_Q", "RCV_TOTAL_Q" };

   private GraphData rpcGraph;
   private GraphData tcpGraph;
   private GraphData udpGraph;
   private GraphData arpGraph;
   private GraphData xmitQueueGraph;
   private GraphData receiveQueueGraph;
   private GraphData l2Graph;

   /**
    * Only the two mode flags are read from the firewall here; the graphs are not built until
    * getGroups is first called.
    */
   public FailoverStats(ServiceContext context) {
      super(graphGroupName, ENTRY_COUNT, counterDescriptions, counterKeys, context);

      this.singleFirewallMode = !context.getFirewall().isMultipleContextMode();
      this.transparentFirewallMode = context.getFirewall().isTransparentMode();
   }

   @Override
   public synchronized Vector getGroups() {
      Vector groups;
      Enumeration enu;
      groups = new Vector();

      if (graphs == null) {
         graphs = new Vector();
      }

      if (graphs.size() == 0) {
         createGraphs();
      }

      enu = graphs.elements();
      while (enu.hasMoreElements()) {
         groups.addElement((GraphData) enu.nextElement());
      }
      return groups;
   }

   /**
    * Appends the RPC, TCP, UDP and ARP graphs, then L2 in transparent mode, then the transmit and
    * receive queue graphs in single mode. Each call appends, which is why getGroups runs it only
    * on an empty list.
    */
   public synchronized void createGraphs() {
      createRpcGraph();
      createTcpGraph();
      createUdpGraph();
      createArpGraph();

      //if the failover mode is not transparent node then "l2graph" will be not shown 
      if (transparentFirewallMode) {
         createL2Graph();
      }

      //if the failover mode is not single node then "transmitted queue graph " and "received queue graph" is not shown 
      if (singleFirewallMode) {
         createXmitQueueGraph();
         createReceiveQueueGraph();
      }
   }

   private synchronized void createRpcGraph() {
      // The key joins the group name and title with "|". A failing addSeries is only printed, and
      // the graph is still added with whatever series got in; the other create methods follow the
      // same pattern.
      rpcGraph = new GraphData("RPC services Information", graphGroupName + "|" + "RPC services Information", dataSource);

      try {
         rpcGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_RPC], this));
         rpcGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_RPC], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }

      graphs.addElement(rpcGraph);
   }

   private synchronized void createTcpGraph() {
      tcpGraph = new GraphData("TCP Connection Information", graphGroupName + "|" + "TCP Connection Information", dataSource);

      try {
         tcpGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_TCP], this));
         tcpGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_TCP], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }

      graphs.addElement(tcpGraph);
   }

   private synchronized void createUdpGraph() {
      udpGraph = new GraphData("UDP Connection Information", graphGroupName + "|" + "UDP Connection Information", dataSource);

      try {
         udpGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_UDP], this));
         udpGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_UDP], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }
      graphs.addElement(udpGraph);
   }

   private synchronized void createArpGraph() {
      arpGraph = new GraphData("ARP Table Information", graphGroupName + "|" + "ARP Table Information", dataSource);

      try {
         arpGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_ARP], this));
         arpGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_ARP], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }
      graphs.addElement(arpGraph);
   }

   private synchronized void createXmitQueueGraph() {
      xmitQueueGraph = new GraphData("Xmit Queue", graphGroupName + "|" + "Xmit Queue", dataSource);

      try {
         xmitQueueGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_CURRENT], this));
         xmitQueueGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_MAXIMUM], this));
         xmitQueueGraph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_TOTAL], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }
      graphs.addElement(xmitQueueGraph);
   }

   private synchronized void createReceiveQueueGraph() {
      receiveQueueGraph = new GraphData("Receive Queue", graphGroupName + "|" + "Receive Queue", dataSource);

      try {
         receiveQueueGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_CURRENT], this));
         receiveQueueGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_MAXIMUM], this));
         receiveQueueGraph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_TOTAL], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }
      graphs.addElement(receiveQueueGraph);
   }

   // Used only while the firewall is in transparent mode
   private synchronized void createL2Graph() {
      l2Graph = new GraphData("L2Bridge Table Information", graphGroupName + "|" + "L2Bridge Table Information", dataSource);

      try {
         l2Graph.addSeries(new MetricBinding(counterDescriptions[TRANSMITTED_L2], this));
         l2Graph.addSeries(new MetricBinding(counterDescriptions[RECEIVED_L2], this));
      } catch (Exception e) {
         System.out.println("Error:" + e.getMessage());
      }

      graphs.addElement(l2Graph);
   }

   /**
    * Sets each built graph to STATE_READY. It must run after createGraphs, since the graph fields
    * stay null until then, and it checks the same mode flags so it touches only graphs that exist.
    */
   public void markPending() {
      rpcGraph.setState(GraphData.STATE_READY);
      tcpGraph.setState(GraphData.STATE_READY);
      udpGraph.setState(GraphData.STATE_READY);
      arpGraph.setState(GraphData.STATE_READY);

      if (singleFirewallMode) {
         receiveQueueGraph.setState(GraphData.STATE_READY);
         xmitQueueGraph.setState(GraphData.STATE_READY);
      }

      if (transparentFirewallMode) {
         l2Graph.setState(GraphData.STATE_READY);
      }
   }

   /**
    * Sets the same graphs to STATE_STALE, for which GraphData.getPeakValue reports 0.
    */
   public void markIdle() {
      rpcGraph.setState(GraphData.STATE_STALE);
      tcpGraph.setState(GraphData.STATE_STALE);
      udpGraph.setState(GraphData.STATE_STALE);
      arpGraph.setState(GraphData.STATE_STALE);

      if (singleFirewallMode) {
         xmitQueueGraph.setState(GraphData.STATE_STALE);
         receiveQueueGraph.setState(GraphData.STATE_STALE);
      }
      if (transparentFirewallMode) {
         l2Graph.setState(GraphData.STATE_STALE);
      }
   }

   // Parses "|"-separated key/value pairs and host info; anything after "|MH|"
   // is handed on as metric tokens.
   @Override
   public void parseResponse(String s) {
      // mhMessage stays empty when there is no "|MH|" marker, so the tokenizer at the end then
      // yields no tokens.
      String mhMessage = "";
      // Set when this host's entry ends in a plain status token rather than group tokens; the
      // OTHER_HOST entry is then read as a name plus exactly one status token.
      boolean otherInfo = false;

      // Splits at the marker: for "EN|RPC_XMIT|5|MH|x", s keeps "EN|RPC_XMIT|5|" and mhMessage
      // gets "MH|x".
      int ind = s.indexOf("|MH|");
      if (ind != -1) {
         mhMessage = s.substring(ind + 1);
         s = s.substring(0, ind + 1);
      }

      StringTokenizer st = new StringTokenizer(s, "|");
      // The first token is skipped as a header; a string with no tokens throws
      // NoSuchElementException here.
      String tok = st.nextToken(); // |EN|

      while (st.hasMoreTokens()) {
         tok = st.nextToken();
         // Reads the host name, then either group pairs or a single status.
         // "THIS_HOST|Primary|Active|OTHER_HOST|..." gives "Primary (Active)";
         // "THIS_HOST|Primary|Group-1|Active|Group-2|Standby|OTHER_HOST|..." gives "Primary
         // (Active: 1)", since only groups in the Active state are listed.
         if (THIS_HOST_KEY.equalsIgnoreCase(tok)) {
            thisHostInfo = st.nextToken();
            String tmp;
            boolean active = false;
            boolean grouped = false;
            while (st.hasMoreTokens()) {
               tmp = st.nextToken();
               if (tmp.toUpperCase().startsWith(GROUP_PREFIX.toUpperCase())) {
                  grouped = true;
                  if (st.nextToken().equalsIgnoreCase(ACTIVE_STATE)) {
                     thisHostInfo += active ? ", " : " (Active: ";
                     thisHostInfo += tmp.substring(GROUP_PREFIX.length());
                     active = true;
                  }
               } else {
                  if (!grouped) {
                     thisHostInfo += " (" + tmp + ")";
                     otherInfo = true;
                     // The status token was consumed as tmp, so the key that follows is read here,
                     // to be checked by the OTHER_HOST and counter tests below in this same pass.
                     tok = st.nextToken(); // tok got overwritten. Get it again.
                  } else {
                     // In the grouped case tmp already is the next key, not a status.
                     tok = tmp; // tok got overwritten. Just set it to the next string.
                  }
                  break;
               }
            }
            if (active) {
               thisHostInfo += ")";
            }
         }

         // A plain if rather than else-if, because the THIS_HOST branch can leave tok pointing at
         // OTHER_HOST.
         if (OTHER_HOST_KEY.equalsIgnoreCase(tok)) {
            otherHostInfo = st.nextToken();
            // Mirrors this host's format: with a plain status, "OTHER_HOST|Secondary|Standby
            // Ready" gives "Secondary (Standby Ready)", and continue skips the counter lookup
            // since tok is still the host key.
            if (otherInfo) {
               otherHostInfo += " (" + st.nextToken() + ")";
               continue;
            } else {
               String tmp;
               boolean active = false;
               while (st.hasMoreTokens()) {
                  tmp = st.nextToken();
                  if (tmp.toUpperCase().startsWith(GROUP_PREFIX.toUpperCase())) {
                     if (st.nextToken().equalsIgnoreCase(ACTIVE_STATE)) {
                        otherHostInfo += active ? ", " : " (Active: ";
                        otherHostInfo += tmp.substring(GROUP_PREFIX.length());
                        active = true;
                     }
                  } else {
                     // The first non-group token is the next key; it falls through to the counter
                     // lookup below so that it is not lost.
                     tok = tmp; // tok got overwritten. Just set it to the next string.
                     break;
                  }
               }
               if (active) {
                  otherHostInfo += ")";
               }
            }
         }
         // For a counter key such as "TCP_RCV|42", indexOfKey gives its slot and the following
         // token is parsed as a long; a non-numeric value throws NumberFormatException.
         if (indexOfKey(tok) != -1) {
            values[indexOfKey(tok)] = Long.parseLong(st.nextToken());
         }
      }

      // Without a THIS_HOST entry the host info is cleared.
      if (!s.contains(THIS_HOST_KEY)) {
         thisHostInfo = "";
         otherHostInfo = "";
      }

      StringTokenizer mhStringTok = new StringTokenizer(mhMessage, "|");
      // The counters are recorded only after the whole pass, and then the trailing MH tokens go to
      // parseMetricTokens.
      recordAll();
      parseMetricTokens(mhStringTok);
   }

   @Override
   public Measure createQuery(String name) {

      try {
         return new Measure(2, 105);
      } catch (Exception e) {
         System.out.println("Error :" + e.getMessage());
         return null;
      }
   }

   @Override
   public String buildKey(String s, int i) {
      return getCommandPrefix() + "failover " + HistoryMonitor.CLIENT_NAME;
   }

   public String getThisHostInfo() {
      return thisHostInfo;
   }

   public void setThisHostInfo(String thisHostInfo) {
      this.thisHostInfo = thisHostInfo;
   }

   public String getOtherHostInfo() {
      return otherHostInfo;
   }

   public void setOtherHostInfo(String otherHostInfo) {
      this.otherHostInfo = otherHostInfo;
   }

   @Override
   public ObjectType getKind() {
      return ObjectType.MONITORING_FAILOVER;
   }

   @JsonProperty("thisHostRole")
   public String getThisHostRole() {
      if (thisHostInfo != null && thisHostInfo.indexOf("(") != -1) {
         return thisHostInfo.substring(0, thisHostInfo.indexOf("(") - 1);
      } else {
         return null;
      }
   }

   @JsonProperty("otherHostRole")
   public String getOtherHostRole() {
      if (thisHostInfo != null && otherHostInfo.indexOf("(") != -1) {
         return otherHostInfo.substring(0, otherHostInfo.indexOf("(") - 1);
      } else {
         return null;
      }
   }

   @JsonProperty("thisHostStatus")
   public String getThisHostStatus() {
      if (thisHostInfo != null && thisHostInfo.indexOf("(") != -1) {
         return thisHostInfo.substring(thisHostInfo.indexOf("(") + 1, thisHostInfo.indexOf(")"));
      } else {
         return null;
      }
   }

   @JsonProperty("otherHostStatus")
   public String getOtherHostStatus() {
      if (thisHostInfo != null && otherHostInfo.indexOf("(") != -1) {
         return otherHostInfo.substring(otherHostInfo.indexOf("(") + 1, otherHostInfo.indexOf(")"));
      } else {
         return null;
      }
   }
}
