/*
 * Shows live VPN tunnel counts in a single titled strip. The strip holds IKE plus IPSec counts, or
 * IKE plus WebVPN and SVC counts when feature 45 is reported as supported. subscribe chooses the
 * layout, looks up the count graphs by name, and registers with those graphs and with
 * HomeDataService. Connection events then drive the display: onConnectionEvent either reads the
 * newest sample of each graph into its label, or blanks the counts while the connection is lost or
 * pending. unsubscribe undoes every registration. findGraph searches the resource field, not its
 * argument, so subscribe assigns resource before each group of lookups.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.IpSecGroup;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.WebVpnSessionMonitor;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.widgets.BorderedPanel;

//////////////////////////////////////////////////////////////
/*
 * Implements VPN Panel
 * VPN Panel can have 2 components - ipsec & webvpn
 */
//////////////////////////////////////////////////////////////
public final class VpnStatusPanel extends Panel implements ConnectionListener {

  /**
   * The Poller singleton, set in subscribe. readTunnelCount calls sizeOf on it, and is only
   * reached through graphs that subscribe also sets.
   */
  private Poller resourceManager = null;
  private HomeDataService subscriber = null;
  private boolean pendingFlag = false;
  /**
   * Sample index for every graph read. subscribe resets it to 0, the latest data.
   */
  private int timeIndex;

  /**
   * The resource most recently looked up; findGraph reads it.
   */
  private SampleHistoryBase resource;

  private Graph ipsecGraph = null;
  private Graph ikeGraph = null;
  private Graph webVpnGraph = null;
  private Graph svcGraph = null;

  /**
   * Set when a lookup fails; showStatus then stops clearing counts until the next subscribe.
   */
  private boolean resourceMissing = false; // not available (feature is not supported)
  /**
   * Decides both which labels are laid out and which counts updateCounts reads.
   */
  private boolean webVpnSupported = false;

  public VpnStatusPanel() {
    super();
    setLayout(null);
    setFont(UiConstants.standardFont);
    setSize(410, 40);
    statusPanel.setFont(UiConstants.labelFont);

    // Layout Panel
    try {
      statusPanel.setInnerBottom(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setTitle("VPN Status");
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setInnerLeft(2);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setLeftMargin(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setBottomMargin(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setLabelColor(Color.blue);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setTopMargin(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setInnerTop(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setRightMargin(0);
    } catch (PropertyVetoException pve) {
    }
    try {
      statusPanel.setOption(0);
    } catch (PropertyVetoException pve) {
    }
    statusPanel.setLayout(null);
    add(statusPanel);
    // The strip is 405 px wide (410 - 5). Count labels sit at y = -3, just under the border title.
    statusPanel.setBounds(0, 0, 410 - 5, 40);
    ikeTunnelsLabel.setText("IKE Tunnels:");
    statusPanel.add(ikeTunnelsLabel);
    ikeTunnelsLabel.setBounds(10, -3, 75, 24);
    statusPanel.add(ikeCountLabel);
    ikeCountLabel.setBounds(88, -3, 40, 24);
    ipsecTunnelsLabel.setText("IPSec Tunnels:");
    statusPanel.add(ipsecTunnelsLabel);
    ipsecTunnelsLabel.setBounds(199, -3, 86, 24);
    statusPanel.add(ipsecCountLabel);
    ipsecCountLabel.setBounds(289, -3, 70, 24);
    ikeTunnelsLabel.setFont(UiConstants.standardFont);
    ikeCountLabel.setFont(UiConstants.labelFont);
    ipsecTunnelsLabel.setFont(UiConstants.standardFont);
    ipsecCountLabel.setFont(UiConstants.labelFont);
  }

  // Panel panel
  BorderedPanel statusPanel = new BorderedPanel();

  Label ikeTunnelsLabel = new Label();
  Label ikeCountLabel = new Label();

  // Webvpn labels
  Label webVpnTunnelsLabel = new Label();
  Label webVpnCountLabel = new Label();
  Label svcTunnelsLabel = new Label();
  Label svcCountLabel = new Label();

  Label ipsecTunnelsLabel = new Label();
  Label ipsecCountLabel = new Label();

  public void subscribe() {

    // Checked anew on every subscribe, so the layout follows the current device.
    webVpnSupported = AppContext.getDevice().supportsFeature(45);
    layoutWebVpnLabels(webVpnSupported);

    if (resourceManager == null) {
      resourceManager = Poller.getInstance();
    }

    if (subscriber == null) {
      subscriber = HomeDataService.getInstance();
    }
    // Registers for the timer and connection events that reach onConnectionEvent.
    subscriber.addObserver(this); // to get timer and connection events.
    resourceMissing = false;

    timeIndex = 0;

    // The IPSec and IKE graphs come from the IPSec group resource. A graph that is not found shows
    // "[n/a]" and is never read.
    resource = getResource(IpSecGroup.groupName);
    ipsecGraph = findGraph(resource, "IPSec Active Tunnels");
    if (ipsecGraph == null) {
      ipsecCountLabel.setText("[n/a]"); // not available
    }

    ikeGraph = findGraph(resource, "IKE Active Tunnels");
    if (ikeGraph == null) {
      ikeCountLabel.setText("[n/a]"); // not available
    }

    // webvpn
    if (webVpnSupported) {
      // Replaces resource, so the WebVPN and SVC lookups below search the WebVPN session resource.
      resource = getResource(WebVpnSessionMonitor.SERVICE_NAME);
      webVpnGraph = findGraph(resource, "WebVPN Active Sessions");
      if (webVpnGraph == null) {
        webVpnCountLabel.setText("[n/a]"); // not available
      }
      // svc
      svcGraph = findGraph(resource, "SVC Active Sessions");
      if (svcGraph == null) {
        svcCountLabel.setText("[n/a]"); // not available
      }

      // Subscribe to graph updates
      if (webVpnGraph != null) {
        webVpnGraph.notifyAdded(this);
      }
      if (svcGraph != null) {
        svcGraph.notifyAdded(this);
      }

    } // webvpn.

    // Subscribe to graph updates
    if (ipsecGraph != null) {
      // The IPSec graph is registered even in WebVPN mode, where its labels are hidden and its
      // count is not read.
      ipsecGraph.notifyAdded(this);
    }
    if (ikeGraph != null) {
      ikeGraph.notifyAdded(this);
    }
  }

  /**
   * In WebVPN mode the IPSec labels are hidden, because the WebVPN and SVC labels take their place
   * at x 130–408. Re-adding the same labels on a later subscribe does not duplicate them, because
   * AWT first removes a component from its current parent.
   */
  private void layoutWebVpnLabels(boolean webVpnSupported) {

    // Hide ipsec tunnel labels
    ipsecTunnelsLabel.setVisible(!webVpnSupported);
    ipsecCountLabel.setVisible(!webVpnSupported);

    if (webVpnSupported) {

      webVpnTunnelsLabel.setFont(UiConstants.standardFont);
      webVpnCountLabel.setFont(UiConstants.labelFont);
      svcTunnelsLabel.setFont(UiConstants.standardFont);
      svcCountLabel.setFont(UiConstants.labelFont);

      // prepare fields
      webVpnTunnelsLabel.setText("WebVPN Tunnels:");
      statusPanel.add(webVpnTunnelsLabel);
      webVpnTunnelsLabel.setBounds(130, -3, 105, 24);
      statusPanel.add(webVpnCountLabel);
      webVpnCountLabel.setBounds(236, -3, 40, 24);
      statusPanel.add(svcTunnelsLabel);
      svcTunnelsLabel.setBounds(278, -3, 78, 24);
      svcTunnelsLabel.setText("SVC Tunnels:");
      statusPanel.add(svcCountLabel);
      svcCountLabel.setBounds(368, -3, 40, 24);
    }
  }

  /**
   * Unregisters from the graphs and drops the references. resourceMissing and webVpnSupported keep
   * their values until the next subscribe.
   */
  public void unsubscribe() {

    // Each notifyRemoved pairs with a notifyAdded from subscribe. Nulling the graphs makes
    // updateCounts a no-op, so the labels keep their last text.
    if (ipsecGraph != null) {
      ipsecGraph.notifyRemoved(this);
      ipsecGraph = null;
    }

    if (ikeGraph != null) {
      ikeGraph.notifyRemoved(this);
      ikeGraph = null;
    }

    // webvpn
    if (webVpnGraph != null) {
      webVpnGraph.notifyRemoved(this);
      webVpnGraph = null;
    }
    if (svcGraph != null) {
      svcGraph.notifyRemoved(this);
      svcGraph = null;
    }

    if (resourceManager != null) {
      resourceManager = null;
    }

    if (subscriber != null) {
      subscriber.removeObserver(this);
      subscriber = null;
    }
  }

  /** Verify device resource for supporting VPN. */
  SampleHistoryBase getResource(String serviceName) {
    // Returns null and sets resourceMissing when AppState has no resource under the given name.
    SampleHistoryBase result = null;

    SampleHistoryBase resource = AppState.findByName(serviceName);
    if (resource == null) {
      System.out.println("Error...The requested resource objectIPSec Active Tunnels not found.");
      resourceMissing = true;
      return result;
    }

    return resource;
  }

  /** Verify device graph for supporting VPN. */
  Graph findGraph(SampleHistoryBase resourceObject, String graphTitle) {
    // A null argument returns null without setting resourceMissing. Otherwise graphs of the
    // resource field are matched by exact name; the first match wins and the loop breaks, so g
    // then equals graph. No match sets resourceMissing.
    Graph graph = null;

    if (resourceObject == null) {
      return graph;
    }

    Vector metrics = this.resource.getGraphs();

    Graph g = null;
    for (int i = 0; i < metrics.size(); i++) {
      g = (Graph) metrics.elementAt(i);
      // check label
      if (g != null && g.getName().equals(graphTitle)) {
        graph = g;
        break;
      }
    }

    // verify
    if (graph == null) {
      System.out.println("Error...The requested graphIKE Active Tunnels not found.");
      resourceMissing = true;
      return graph;
    }

    return g;
  }

  // Data change notification; counts are updated from connection events instead.
  public void onDataChanged(FirewallConfig device) {
  }

  /**
   * Synchronized, so concurrent events update the labels one at a time. KIND_CONST, KIND_DOUBLE
   * and KIND_CHAR blank the counts. KIND_SHORT blanks them while waiting. KIND_BYTE reads fresh
   * counts, and the empty status after it changes nothing. Any other id is ignored.
   */
  public synchronized void onConnectionEvent(int stateId) {
    if (stateId == Poller.KIND_CONST || stateId == Poller.KIND_DOUBLE
        || stateId == Poller.KIND_CHAR) {
      showStatus("Lost connection to Device.");
    } else if (stateId == Poller.KIND_SHORT) {
      showStatus("Please wait...");
    }

    else if (stateId == Poller.KIND_BYTE) {
      updateCounts();
      showStatus("");
    }
  }

  // Clears UI
  public void showStatus(String s) {
    // Once a lookup has failed, messages no longer blank the counts, so "[n/a]" markers stay
    // visible until the next subscribe.
    if (resourceMissing) {
      return;
    }

    // if s is null -- no updates as if monitoring
    if (s != null && s.length() > 0) {
      ipsecCountLabel.setText("");
      ikeCountLabel.setText("");
      webVpnCountLabel.setText("");
      svcCountLabel.setText("");
    }
  }

  public void updateCounts() {
    // -1 means no reading; in that case the label keeps its previous text rather than showing -1.
    int ipCount = -1;
    int ikCount = -1;
    int wbCount = -1;
    int svCount = -1;

    // The IKE count is read in both layouts.
    if (ikeGraph != null) {
      ikCount = readTunnelCount(ikeGraph);
    }
    if (ikCount != -1) {
      ikeCountLabel.setText("" + ikCount);
    }

    if (webVpnSupported) {

      if (webVpnGraph != null) {
        wbCount = readTunnelCount(webVpnGraph);
      }
      if (wbCount != -1) {
        webVpnCountLabel.setText("" + wbCount);
      }

      if (svcGraph != null) {
        svCount = readTunnelCount(svcGraph);
      }
      if (svCount != -1) {
        svcCountLabel.setText("" + svCount);
      }

    }
    // for IPSec
    else {

      // IPSec is read only when WebVPN is not supported, matching the labels that are visible.
      if (ipsecGraph != null) {
        ipCount = readTunnelCount(ipsecGraph);
      }
      if (ipCount != -1) {
        ipsecCountLabel.setText("" + ipCount);
      }

    }
  }

  // Reads the latest tunnel count from the given graph; -1 if not available.
  private int readTunnelCount(Graph graph) {
    int result = -1;

    // Makes the same checks, in the same order, as a graph refresh: poller size -1, obsolete range
    // index 4, history enabled for a non-zero index, and a valid last timestamp. Unlike
    // TrafficGraphPanel, it does not compare timestamps, so every event re-reads the graph.
    if (resourceManager.sizeOf() == -1) {
      return result;
    }

    graph.loadData(timeIndex);

    if (graph.getRangeIndex() == 4) {
      showStatus("Graph is obsolete.");
      return result;
    }

    if (timeIndex != 0) {
      if (!MetricsParser.isMemHighWater()) {
        showStatus(HomeDataService.historyDisabledMessage);
        return result;
      }
    }

    graph.setRangeIndex(1); // BY DEFAULT

    long lastSeriesTime = graph.getLastTimestamp(timeIndex);
    if (lastSeriesTime == -1) {
      // some error in data
      return result;
    }

    // collect data
    Vector allSeries = graph.getSeriesList();
    int seriesCount = allSeries.size();
    Vector[] allData = new Vector[seriesCount];
    for (int i = 0; i < seriesCount; i++) {
      Vector sampleValues = ((Metric) allSeries.elementAt(i)).getSampleValues(timeIndex);
      allData[i] = sampleValues;
    }

    Vector times = graph.getTimestamps(timeIndex, false);
    int timeCount = times.size() - 1;

    // value
    try {
      // The newest value of the first series is parsed as an int, e.g. "12" gives 12. A parse
      // failure or an empty series prints a stack trace and returns -1.
      String currString = String.valueOf(allData[0].elementAt(timeCount));
      result = Integer.parseInt(currString);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }
}
// end of file VpnStatusPanel.java
