/*
 * Builds a "Traffic Status" box holding two stacked graphs, one for connections and one for the
 * bit rate of a single interface, and keeps them fed from the home data service. setData binds
 * both graphs to their sample histories for the given configuration, refreshes them and registers
 * this panel as an observer. onConnectionEvent then maps the poller's connection codes to a status
 * line or to deactivation, and dispose resets the graphs and unregisters.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.cli.CliContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public final class TrafficStatusPanel extends Panel
  implements ConnectionListener
{
  /**
   * Fetched lazily in setData and nulled by dispose, so a later setData obtains and registers with
   * the service again.
   */
  private HomeDataService monitor;
  private GraphPanel2 connectionsGraph;
  private GraphPanel2 bitRatesGraph;

  BorderedPanel panel = new BorderedPanel();

  public TrafficStatusPanel()
  {
    setLayout(null);
    setSize(410, 270);
    try {
      panel.setInnerBottom(0);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setTitle("Traffic Status");
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setInnerLeft(1);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setLeftMargin(0);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setBottomMargin(4);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setTopMargin(-5);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setRightMargin(0);
    }
    catch (PropertyVetoException e) {
    }
    try {
      panel.setLabelColor(Color.blue);
    }
    catch (PropertyVetoException e) {
    }
    panel.setFont(UiConstants.labelFont);

    try {
      panel.setOption(0);
    }
    catch (PropertyVetoException e) {
    }
    panel.setLayout(null);

    this.connectionsGraph =
      new GraphPanel2("Connections Perfmon",
      "Conns", "Connections Per Second Usage",
      ChartType.TYPE_A);
    this.bitRatesGraph =
      new GraphPanel2("Bit Rates",
      "outside", "'outside' Interface Traffic Usage (Kbps)",
      ChartType.TYPE_B);

    // stack the two graphs vertically
    int x = 0;
    int y = 0;
    Dimension d = this.connectionsGraph.getSize();
    this.connectionsGraph.setBounds(x, y, d.width, d.height);
    // y moves down by the first graph's height, so the bit-rates graph sits directly below it in
    // the 405x267 box.
    y += d.height;
    panel.add(this.connectionsGraph);
    d = this.bitRatesGraph.getSize();
    this.bitRatesGraph.setBounds(x, y, d.width, d.height);
    y += d.height;
    panel.add(this.bitRatesGraph);

    panel.setBounds(0, 0, 405, 267);
    add(panel);
  }

  public void setData(FirewallConfig fwc)
  {
    // Stored in a shared static field before any history lookup in this method.
    AppState.dataSource = fwc;

    if (this.monitor == null) {
      this.monitor = HomeDataService.getInstance();
    }

    SampleHistoryBase bitMonitor = null;

    // The connections graph always uses the history named "Perfmon".
    SampleHistoryBase cm = AppState.findByName("Perfmon");
    this.connectionsGraph.showGraph(fwc, cm);

    // The interface from getInsideInterface supplies the bit-rate graph; when it or its name is
    // null, bitMonitor stays null and showGraph receives null.
    Interface f = fwc.getInsideInterface();
    if ((f != null) && (f.getNameIf() != null)) {
      // An interface named exactly "outside" keeps the title set in the constructor.
      if (!f.getNameIf().equals("outside")) {
        CliContext.logDebugAt("Using " + f.getNameIf() +
          " as outside interface for home page graph", 2);

        String s = " Interface Traffic Usage (Kbps)";
        String name = f.getNameIf();
        // Names over 25 characters are cut to 22 plus "...", so a 30-character name shows as 25
        // characters in the title.
        if (f.getNameIf().length() > 25) {
          name = f.getNameIf().substring(0, 22) + "...";
        }
        this.bitRatesGraph.setTimeRange("'" + name + "'" + s);
      }

      // History looked up by GraphableInterface.interfacePrefix followed by the interface name.
      bitMonitor = AppState.findByName(
        GraphableInterface.interfacePrefix + 
        f.getNameIf());
    }

    this.bitRatesGraph.showGraph(fwc, bitMonitor);

    // Both graphs are refreshed once before the panel is registered for events from the monitor.
    setActive(true);
    this.monitor.addObserver(this);
  }

  public void dispose()
  {
    if (this.connectionsGraph != null) {
      this.connectionsGraph.reset();
    }
    if (this.bitRatesGraph != null) {
      this.bitRatesGraph.reset();
    }
    if (this.monitor != null) {
      this.monitor.removeObserver(this);
      this.monitor = null;
    }
  }

  /**
   * Passes the same flag to each graph's refresh; deactivate uses false.
   */
  public synchronized void setActive(boolean active)
  {
    if (this.connectionsGraph != null)
      this.connectionsGraph.refresh(active);
    if (this.bitRatesGraph != null)
      this.bitRatesGraph.refresh(active);
  }

  private void deactivate() {
    setActive(false);
  }

  public void setStatusMessage(String msg) {
    this.connectionsGraph.showStatus(msg);
    this.bitRatesGraph.showStatus(msg);
  }

  /**
   * Left empty: a data refresh changes nothing in this panel.
   */
  public void onDataRefresh(FirewallConfig fwc)
  {
  }

  /**
   * Codes other than the five listed constants are ignored; KIND_BYTE clears the status line with
   * an empty message.
   */
  public synchronized void onConnectionEvent(int code)
  {
    if (code == Poller.KIND_CONST) {
      deactivate();
    } else if ((code == Poller.KIND_DOUBLE) || (code == Poller.KIND_CHAR)) {
      setStatusMessage("Lost connection to Device.");
    } else if (code == Poller.KIND_SHORT)
      setStatusMessage("Please wait...");
    else if (code == Poller.KIND_BYTE)
      setStatusMessage("");
  }
}
