/*
 * Pairs a bar gauge showing the latest reading with a line chart of recent history for one named
 * graph of a sample history. setResource looks the graph up by name, builds the gauge and chart on
 * the first successful call, and triggers a refresh. refresh loads the graph's data and posts
 * status messages for obsolete, disabled or empty data; otherwise it feeds every series to the
 * chart and the first series' last value to the gauge. release drops the clock, resource and
 * graph, so refresh does nothing until setResource is called again.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.GraphSeries;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.ValueType;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;
import tea.set.BarGauge;

public class ResourceGraphPanel extends Panel
{
  protected GraphPanel chart = null;
  protected BarGauge gauge = null;
  protected ChartType graphKind;
  protected SampleHistoryBase resource = null;
  protected String graphName;
  protected Graph graph = null;
  /**
   * Sample slot passed to the graph's loading and lookup calls; setResource resets it to 0, and in
   * refresh a nonzero value needs MetricsParser.isMemHighWater() to be true.
   */
  protected int sampleIndex;
  /**
   * Clock minimum seen at the last chart update; refresh returns early when it has not changed.
   */
  private long lastTimestamp;
  /**
   * Clock maximum seen last; a change forces redraw to true for that update.
   */
  private long lastCounter;
  protected boolean unavailable;
  protected ValueType clock = null;
  /**
   * Kept apart from clock so setResource can restore the caller's clock after release nulls clock.
   */
  private ValueType suppliedClock = null;
  private AlignedLabel currentNotice = null;
  BorderedPanel gaugePane = new BorderedPanel();
  BorderedPanel chartPane = new BorderedPanel();

  protected String displayName;
  protected String description;
  /**
   * Set once the chart exists, so the gauge and chart are built only on the first setResource call
   * that finds the graph.
   */
  private boolean started = false;

  public ResourceGraphPanel() {
  }
  public ResourceGraphPanel(String graphName, String graphTitle, String proxyTitle, ChartType kind) { 
      this(graphName, graphTitle, proxyTitle, kind, null); }

  /**
   * A null clock falls back to Poller.getInstance(), and suppliedClock stays null.
   */
  public ResourceGraphPanel(String gName, String dName, String desc, ChartType gKind, ValueType clock) {
    this.graphName = gName;
    this.displayName = dName;
    this.description = desc;
    this.graphKind = gKind;

    if (clock == null)
      this.clock = Poller.getInstance();
    else {
      this.clock = clock;
      this.suppliedClock = clock;
    }

    // Absolute layout: gauge pane at x 10 (60 wide) and chart pane at x 82 (310 wide), both 100
    // high in a 410x102 panel.
    setLayout(null);
    setFont(UiConstants.smallDialogFont);
    setSize(410, 102);

    try
    {
      // Each property is set in its own try block, so a vetoed setter leaves the others still
      // applied.
      this.gaugePane.setInnerBottom(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setInnerTop(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setTitle(dName);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setInnerLeft(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setLeftMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setBottomMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setTopMargin(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setRightMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.gaugePane.setBorderColor(Color.gray);
    } catch (PropertyVetoException e) {
    }
    this.gaugePane.setLayout(null);
    add(this.gaugePane);
    this.gaugePane.setBounds(10, -2, 60, 100);

    try
    {
      this.chartPane.setInnerBottom(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setInnerTop(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setTitle(desc);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setInnerLeft(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setLeftMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setBottomMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setTopMargin(5);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setRightMargin(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setOption(0);
    } catch (PropertyVetoException e) {
    }
    try {
      this.chartPane.setBorderColor(Color.gray);
    } catch (PropertyVetoException e) {
    }
    this.chartPane.setLayout(null);
    add(this.chartPane);
    this.chartPane.setBounds(82, -2, 310, 100);
  }

  public void setResource(SampleHistoryBase r)
  {
    // release() nulls the clock. It is restored here to the caller's clock, or else Poller.getBaseInstance().
    if (this.clock == null) {
      this.clock = (this.suppliedClock != null) ? this.suppliedClock : Poller.getBaseInstance();
    }

    if (r == null) {
      System.out.println("Resource object is not available for graph=" + 
        this.graphName);
      showNotice("Graph not available. You may not have enough privilege to access the data or interface not defined yet.");

      return;
    }

    this.resource = r;
    Vector allGraphs = this.resource.getGraphs();
    // Every graph is checked without breaking out, so when several share the name the last one
    // wins.
    for (int i = 0; i < allGraphs.size(); i++) {
      Graph graphAt = (Graph)allGraphs.elementAt(i);
      if ((graphAt != null) && (graphAt.getName().equals(this.graphName)))
      {
        this.graph = graphAt;
      }
    }
    if (this.graph == null) {
      System.out.println("Error...The requested graph" + this.graphName + 
        " not found.");
      showNotice("Graph not available. You may not have enough privilege to access the data or interface not defined yet.");

      return;
    }
    // Once the graph is found, any notice left by an earlier failed call is removed.
    if (this.currentNotice != null) {
      this.chartPane.remove(this.currentNotice);
      this.currentNotice = null;
    }

    this.graph.getSeries(0).getOwner();
    new GraphSeries(this.resource.getLabel(), this.graph, this.graph.getName(), 1);

    this.graph.notifyAdded(this);
    // The gauge is built before the chart, so wherever chart is non-null the gauge exists too, as
    // release and showMessage rely on.
    if (!started)
      createGauge();
    // Resets the window so the following refresh treats the data as new, unless the clock minimum
    // is 0.
    this.sampleIndex = 0;
    this.lastTimestamp = 0L;

    Vector series = this.graph.getSeriesList();
    int size = series.size();
    String[] seriesTitles = new String[size];
    for (int i = 0; i < size; i++) {
      Metric seriesAt = (Metric)series.elementAt(i);
      seriesTitles[i] = seriesAt.getDisplayName();
    }

    // The first series' descriptor decides the chart's y-range handling, so the graph needs at
    // least one series; firstElement throws on an empty Vector.
    Metric first = (Metric)series.firstElement();
    Measure vd = first.getDescriptor();

    if (!this.started) {
      createChart(seriesTitles, vd);
      this.started = true;
    }

    refresh(true);
  }

  private void createChart(String[] seriesTitles, Measure vd)
  {
    this.chart = new GraphPanel(this.graph.getName(), this.graphKind, seriesTitles, this.graph.getTimeLabel(), vd.formatRateLabel(), vd, this.graph.getRangeNames());
   
    // The inner chart is sized before the placeholder is loaded because setMessage centers the
    // "Please wait..." box against that size.
    this.chart.setSize(new Dimension(315, 75));
    this.chart.loadPlaceholderData();
    TooltipManager.getInstance().register(this.chart, 
       "Real time " + this.description + ", refreshed every 10 seconds");
    this.chartPane.add(this.chart);
    this.chart.setBounds(0, 0, 300, 75);
  }

  private void createGauge()
  {
    this.gauge = new BarGauge();
    this.gauge.setColor(Color.yellow);
    this.gauge.setOrientation(1);
    this.gauge.setFont(UiConstants.captionFont);

    // CPU gauges use label mode 1 and all other kinds mode 2.
    if (this.graphKind == ChartType.CPU)
      this.gauge.setLabelMode(1);
    else {
      this.gauge.setLabelMode(2);
    }
    this.gauge.setBackground(Color.black);
    this.gauge.setOrientedSize(new Dimension(50, 75));

    this.gauge.setCaptionVisible(true);
    this.gauge.setCaption("wait...");

    TooltipManager.getInstance().register(this.gauge, 
      "Real time " + this.displayName + 
      " Usage, refreshed every 10 seconds");
    this.gaugePane.add(this.gauge);
    this.gauge.setBounds(0, 0, 50, 75);

    // MB matches updateGauge, which converts memory readings from bytes to whole megabytes.
    if (this.graphKind == ChartType.MEMORY)
      this.gauge.setUnit("MB");
  }

  /**
   * Leaves the widgets in place but shows the chart placeholder and resets the gauge caption.
   */
  public void release() {
    if (this.clock != null) {
      this.clock = null;
    }

    if (this.resource != null) {
      this.resource = null;
    }

    if (this.graph != null) {
      this.graph = null;
    }

    if (this.chart != null) {
      this.chart.showPlaceholder();
      this.gauge.setCaption("wait...");
    }
  }

  /**
   * For MEMORY only, uses the argument as both the gauge maximum and the chart's y scale;
   * this.sampleIndex is not touched, and other kinds ignore the call.
   */
  public void setSampleIndex(int index) {
    if (this.graphKind == ChartType.MEMORY) {
      if (this.gauge != null)
        this.gauge.setMaximum(index);
      if (this.chart != null)
        this.chart.setScale(index);
    }
  }

  public ChartType getGraphKind()
  {
    return this.graphKind;
  }

  /**
   * The graph check comes first because release nulls both graph and clock, so a released panel
   * returns before the clock is dereferenced.
   */
  public synchronized void refresh(boolean redraw)
  {
    if (this.graph == null) {
      return;
    }

    // A clock size of -1 skips the refresh without changing any message.
    if (this.clock.sizeOf() == -1L) {
      return;
    }

    this.graph.loadData(this.sampleIndex);

    // Range index 4 shows the obsolete message and stops before the index is set to 1 below.
    if (this.graph.getRangeIndex() == 4) {
      showMessage("Graph is obsolete.");
      return;
    }

    if (this.sampleIndex != 0)
    {
      if (!MetricsParser.isMemHighWater()) {
        showMessage(HomeDataService.historyDisabledMessage);
        return;
      }
    }

    // Set only after the obsolete check, so that check sees the value present after loadData.
    this.graph.setRangeIndex(1);
    long timestamp = this.graph.getLastTimestamp(this.sampleIndex);

    // With no data, the chart is cleared and the message is shown only once until data arrives,
    // guarded by unavailable.
    if (timestamp == -1L) {
      if (!this.unavailable) {
        this.chart.clearData();
        showMessage("No data available yet.");
        this.unavailable = true;
      }
      return;
    }
    this.unavailable = false;
    showMessage("");

    // skip the update when nothing new has been polled
    timestamp = this.clock.getMin();
    if (timestamp == this.lastTimestamp)
      return;
    this.lastTimestamp = timestamp;
    // A new clock maximum forces a redraw even when the caller passed false, as refreshNow does.
    if (this.lastCounter != this.clock.getMax()) {
      this.lastCounter = this.clock.getMax();
      redraw = true;
    }

    Vector seriesList = this.graph.getSeriesList();
    int seriesCount = seriesList.size();
    Vector[] columns = new Vector[seriesCount];

    // One column per series in getSeriesList order, the same order setResource used for the
    // chart's series titles and so its palette colors.
    for (int i = 0; i < seriesCount; i++) {
      Metric m = (Metric)seriesList.elementAt(i);
      columns[i] = m.getSampleValues(this.sampleIndex);
    }

    String timeLabel = this.graph.getTimeLabel();
    Vector timestamps = this.graph.getTimestamps(this.sampleIndex, false);

    // Chart and gauge get the same timestamps and columns, so the gauge shows the newest point of
    // the chart's first series.
    this.chart.setData(timestamps, columns, timeLabel, redraw);
    updateGauge(timestamps, columns, timeLabel, redraw);
  }

  /**
   * The caption is the last timestamp cast to String, and the value is column 0 at that same
   * index, so column 0 must be at least as long as timestamps. A memory reading of 734003200 bytes
   * shows as 700, and a value that fails to parse prints a stack trace and leaves the gauge at 0.
   */
  protected void updateGauge(Vector timestamps, Vector[] columns, String timeLabel, boolean redraw)
  {
    int lastCellNdx = timestamps.size() - 1;
    String time = (String)timestamps.elementAt(lastCellNdx);
    this.gauge.setCaption(time);

    long value = 0L;
    try {
      if (this.graphKind != ChartType.MEMORY) {
        String v = String.valueOf(columns[0].elementAt(lastCellNdx));
        value = Long.parseLong(v);
      }
      else {
        String v_l = String.valueOf(columns[0].elementAt(lastCellNdx));
        value = Long.parseLong(v_l);
        // bytes to MB
        value = Math.round(value / 1048576.0D);
      }
    } catch (Exception x) {
      x.printStackTrace();
    }

    this.gauge.setValue((int)value);
  }

  private void refreshNow()
  {
    refresh(false);
  }

  /**
   * A null message is ignored; an empty one clears the chart legend but leaves the gauge as it is,
   * while any other text also sets the gauge caption to "n/a" and its value to 0.
   */
  public void showMessage(String msg)
  {
    if (msg == null) return;
    String[] message = new String[1];
    message[0] = msg;
    this.chart.setMessage(message);
    if (msg.length() > 0) {
      this.gauge.setCaption("n/a");
      this.gauge.setValue(0);
    }
  }

  /**
   * Each call adds a notice at the same bounds, replacing any earlier notice.
   */
  public void showNotice(String msg)
  {
    if (msg == null) return;
    if (this.currentNotice != null)
      this.chartPane.remove(this.currentNotice);
    AlignedLabel notice = new AlignedLabel();
    this.currentNotice = notice;
    this.chartPane.add(notice);
    // Fixed bounds over the chart pane; setResource removes the notice once the graph is found.
    notice.setBounds(20, 15, 340, 50);
    try {
      notice.setText(msg);
    }
    catch (PropertyVetoException e) {
    }
    notice.validate();
  }
}
