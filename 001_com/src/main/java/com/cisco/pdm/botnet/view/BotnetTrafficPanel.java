/*
 * Shows the top botnet traffic filter hits on three tabs: malware sites, malware ports and
 * infected hosts. Each tab is a StatsChartPanel backed by its own ChartDataSet. The constructor
 * builds the tabs through initTabs, and activate and deactivate switch all three panels between
 * enabled and disabled states. refresh pulls the current lists from the ThreatStatistics singleton
 * into every chart of each panel, rebuilding each dataset and its bar and pie category ranges from
 * scratch with at most ten rows. A chart that ends up with no rows shows the statistics receive
 * status over it instead.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.monitor.TableRowPopupListener;
import com.cisco.pdm.ui.botnet.BotnetUtils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.threatstats.ThreatStatistics;
import com.jidesoft.range.CategoryRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

public class BotnetTrafficPanel
  extends LastUpdatedPane
  implements ThreatDetectionConstants
{
  private static final int MAX_ROWS = 10;
  private JTabbedPane tabPane;
  static final String MALWARE_PORT = "Malware Port";
  static final String MALWARE_SITE = "Malware Site";
  static final String INFECTED_HOST = "Infected Host";
  static final String CONNECTIONS_LOGGED = "Connections\n Logged";
  static final String CONNECTIONS_DROPPED = "Connections\n Dropped";
  static final String THREAT_CATEGORY = "Threat\n Category";
  static final String THREAT_LEVEL = "Threat\n Level";
  static final String RANK = "Rank";
  static final String IP_ADDRESS = "IP Address";
  /**
   * Each column set repeats the text of the constants above, so the category and value names
   * passed to SummaryTable in initTabs name columns of that set; for sites these are "Malware
   * Site" and "Connections\n Logged".
   */
  String[] portColumns = { "Malware Port", "Connections\n Logged" };
  String[] siteColumns = { "IP Address", "Malware Site", "Connections\n Logged" };
  /**
   * Six-column layout that replaces siteColumns in activate on devices supporting feature 146;
   * like siteColumns, it keeps IP Address at index 0.
   */
  String[] allColumns = { "IP Address", "Malware Site", "Connections\n Logged", "Connections\n Dropped", "Threat\n Level", "Threat\n Category" };
  String[] hostColumns = { "Infected Host", "Connections\n Logged" };
  private StatsChartPanel portPanel;
  private StatsChartPanel sitePanel;
  private StatsChartPanel hostPanel;
  private ChartDataSet siteDataset;
  private ChartDataSet portDataset;
  private ChartDataSet hostDataset;
  /**
   * A single menu item, handed to the row popup listener on the site table in initTabs.
   */
  private JMenuItem whoisItem = new JMenuItem("Whois", ImageResources.helpMenuIcon);

  public BotnetTrafficPanel()
  {
    super("Top Botnet Traffic Filter Hits", false);
    this.tabPane = new JTabbedPane();
    this.tabPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    addComponent(this.tabPane);
    // initTabs is public, so calling it again builds fresh panels and datasets and adds three more
    // tabs to the same pane.
    initTabs();
  }

  public void initTabs()
  {
    // One map is reused for all three panels and is cleared after each StatsChartPanel is built,
    // so each panel is constructed with a single entry keyed by its own title.
    Map configMap = new HashMap();

    // Used as each panel's note. The anchor targets are Context!Configuration! paths to
    // configuration pages, and activate may replace this note with one whose traffic link points
    // at Traffic Settings instead of Traffic Classification.
    String note = "<p>Botnet Traffic Filter is not configured on this Security Appliance. To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Classification'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";

    this.siteDataset = new SummaryTable(this.siteColumns, null, "Malware Site", "Connections\n Logged");

    configMap.put("Top 10 Malware Sites", this.siteDataset);
    this.sitePanel = new StatsChartPanel("Top 10 Malware Sites", configMap, true, note);
    this.sitePanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    // Only the site table gets a row popup; the listener is given column 0, which holds IP Address
    // in both siteColumns and allColumns.
    EnhancedTable table = this.sitePanel.getCurrentChart().getTable();
    table.addMouseListener(new TableRowPopupListener(table, 0, this.whoisItem, null));

    configMap.clear();

    this.portDataset = new SummaryTable(this.portColumns, null, "Malware Port", "Connections\n Logged");

    configMap.put("Top 10 Malware Ports", this.portDataset);
    this.portPanel = new StatsChartPanel("Top 10 Malware Ports", configMap, true, note);
    this.portPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));

    configMap.clear();

    this.hostDataset = new SummaryTable(this.hostColumns, null, "Infected Host", "Connections\n Logged");

    configMap.put("Top 10 Infected Hosts", this.hostDataset);
    this.hostPanel = new StatsChartPanel("Top 10 Infected Hosts", configMap, true, note);
    this.hostPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));

    // Tabs are added in site, port, host order, which is not the order in which the panels were
    // built.
    this.tabPane.add("Top 10 Malware Sites", this.sitePanel);

    this.tabPane.add("Top 10 Malware Ports", this.portPanel);

    this.tabPane.add("Top 10 Infected Hosts", this.hostPanel);
  }

  /**
   * Enables all three panels. The second flag passed to setEnabledState is true when the poll
   * interval is exactly 3 seconds; otherwise it is whatever BotnetUtils.isBotnetEnabled reports.
   */
  public void activate(Firewall config)
  {
    int dbType = 0;
    boolean isHistoryMode = MainFrameController.pollIntervalSeconds == 3;

    if (isHistoryMode) {
      isHistoryMode = true;
    } else {
      isHistoryMode = BotnetUtils.isBotnetEnabled();
    }

    this.portPanel.setEnabledState(true, isHistoryMode);
    this.sitePanel.setEnabledState(true, isHistoryMode);
    this.hostPanel.setEnabledState(true, isHistoryMode);

    // On devices supporting feature 146, all three notes are swapped for the Traffic Settings
    // version and the site dataset switches to the six allColumns; deactivate does not undo either
    // change.
    if (MainFrameController.currentDevice().supportsFeature(146))
    {
      this.portPanel.setNote(
        "<p>Botnet Traffic Filter is not configured on this Security Appliance. To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.");

      this.sitePanel.setNote(
        "<p>Botnet Traffic Filter is not configured on this Security Appliance. To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.");

      this.hostPanel.setNote(
        "<p>Botnet Traffic Filter is not configured on this Security Appliance. To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.");

      this.siteDataset.setColumnNames(this.allColumns);
    }
  }

  /**
   * Mirrors activate but passes false as the first flag; the notes and columns changed in activate
   * stay as they are.
   */
  public void deactivate(Firewall config)
  {
    int dbType = 0;
    boolean isHistoryMode = MainFrameController.pollIntervalSeconds == 3;

    if (isHistoryMode) {
      isHistoryMode = true;
    } else {
      isHistoryMode = BotnetUtils.isBotnetEnabled();
    }

    this.portPanel.setEnabledState(false, isHistoryMode);
    this.sitePanel.setEnabledState(false, isHistoryMode);
    this.hostPanel.setEnabledState(false, isHistoryMode);
  }

  public void onHide()
  {
  }

  /**
   * The same filter text becomes the chart title of all three panels.
   */
  public void setFilter(String filter)
  {
    this.portPanel.setChartTitle(filter);
    this.sitePanel.setChartTitle(filter);
    this.hostPanel.setChartTitle(filter);
  }

  /**
   * Reloads ports, sites and hosts in turn, then shows the receive time from ThreatStatistics as
   * the last-updated text.
   */
  public void refresh()
  {
    refreshPortTable();
    refreshSiteTable();
    refreshHostTable();

    setLastUpdated(ThreatStatistics.getInstance().getReceiveTimeString());
  }

  private void refreshPortTable()
  {
    // The port panel takes its Last cleared text from getDescription, the site panel from getName
    // and the host panel from getFooter; a null or blank value leaves the label's previous text
    // unchanged.
    String s = ThreatStatistics.getInstance().getDescription();
    if ((s != null) && (!s.trim().equals(""))) {
      this.portPanel.loggedLabel.setText("Last cleared: " + s);
    }

    // Every chart the panel holds is reloaded under its map key. If a chart is left with zero
    // rows, the statistics receive status is shown as an overlay instead of an empty plot.
    for (Iterator iter = this.portPanel.getCharts().entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)iter.next();

      String chartNameStr = (String)entry.getKey();

      ContextUsageChart chart = (ContextUsageChart)entry.getValue();

      loadPortData(chartNameStr, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(ThreatStatistics.getInstance().getReceiveStatus());
      }
    }
  }

  private void refreshSiteTable()
  {
    // Same pattern as refreshPortTable, but the Last cleared text comes from getName.
    String s = ThreatStatistics.getInstance().getName();
    if ((s != null) && (!s.trim().equals(""))) {
      this.sitePanel.loggedLabel.setText("Last cleared: " + s);
    }

    for (Iterator iter = this.sitePanel.getCharts().entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)iter.next();

      String chartNameStr = (String)entry.getKey();

      ContextUsageChart chart = (ContextUsageChart)entry.getValue();

      loadSiteData(chartNameStr, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(ThreatStatistics.getInstance().getReceiveStatus());
      }
    }
  }

  private void refreshHostTable()
  {
    // Same pattern as refreshPortTable, but the Last cleared text comes from getFooter.
    String s = ThreatStatistics.getInstance().getFooter();
    if ((s != null) && (!s.trim().equals(""))) {
      this.hostPanel.loggedLabel.setText("Last cleared: " + s);
    }

    for (Iterator iter = this.hostPanel.getCharts().entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)iter.next();

      String chartNameStr = (String)entry.getKey();

      ContextUsageChart chart = (ContextUsageChart)entry.getValue();

      loadHostData(chartNameStr, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(ThreatStatistics.getInstance().getReceiveStatus());
      }
    }
  }

  /**
   * Rebuilds one port chart from ThreatStatistics.getOrCreateTop10(chartName). Auto update stays
   * off while the dataset is cleared and refilled. The bar chart's Y-axis range and the pie
   * chart's X-axis range are emptied first, so categories from the previous refresh do not linger
   * on either axis.
   */
  private void loadPortData(String chartName, ChartDataSet dataset)
  {
    dataset.setAutoUpdate(false);

    dataset.clear();

    List list = ThreatStatistics.getInstance().getOrCreateTop10(chartName);

    ContextUsageChart chart = this.portPanel.getChart(chartName);

    ConfigurableChart barChart = chart.getBarChart();
    ConfigurableChart pieChart = chart.getPieChart();

    CategoryRange barRange = (CategoryRange)barChart.getYAxis().getRange();

    barRange.getCategoryValues().clear();
    barRange.reset();

    CategoryRange pieRange = (CategoryRange)pieChart.getXAxis().getRange();

    pieRange.getCategoryValues().clear();
    pieRange.reset();

    int i = 0;
    // Each row's category is added to both ranges only once, with a reset after each add; a
    // category that appears twice gives one range entry but two dataset rows. Example: a list of
    // 15 rows stops after the tenth, when i reaches 10; a list of 3 rows loads all 3.
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      ChartRow row = (ChartRow)iter.next();

      if (!barRange.contains(row.getCategory())) {
        barRange.add(row.getCategory());
        barRange.reset();
      }

      if (!pieRange.contains(row.getCategory())) {
        pieRange.add(row.getCategory());
        pieRange.reset();
      }
      dataset.add(row);

      i++; if (i >= 10) {
        break;
      }
    }

    dataset.setAutoUpdate(true);

    dataset.setAutoUpdate(false);
  }

  /**
   * Same steps as loadPortData, applied to the site panel's chart of the given name: clear the
   * dataset and both category ranges, then copy at most ten rows and their categories.
   */
  private void loadSiteData(String chartName, ChartDataSet dataset)
  {
    dataset.setAutoUpdate(false);

    dataset.clear();

    List list = ThreatStatistics.getInstance().getOrCreateTop10(chartName);

    ContextUsageChart chart = this.sitePanel.getChart(chartName);

    ConfigurableChart barChart = chart.getBarChart();
    ConfigurableChart pieChart = chart.getPieChart();

    CategoryRange barRange = (CategoryRange)barChart.getYAxis().getRange();

    barRange.getCategoryValues().clear();
    barRange.reset();

    CategoryRange pieRange = (CategoryRange)pieChart.getXAxis().getRange();

    pieRange.getCategoryValues().clear();
    pieRange.reset();

    int i = 0;
    // The cap works as in loadPortData: i counts rows already added, and the loop breaks once it
    // reaches 10.
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      ChartRow row = (ChartRow)iter.next();

      if (!barRange.contains(row.getCategory())) {
        barRange.add(row.getCategory());
        barRange.reset();
      }

      if (!pieRange.contains(row.getCategory())) {
        pieRange.add(row.getCategory());
        pieRange.reset();
      }
      dataset.add(row);

      i++; if (i >= 10) {
        break;
      }
    }

    dataset.setAutoUpdate(true);

    dataset.setAutoUpdate(false);
  }

  /**
   * Same steps as loadPortData, applied to the host panel's chart of the given name: clear the
   * dataset and both category ranges, then copy at most ten rows and their categories.
   */
  private void loadHostData(String chartName, ChartDataSet dataset)
  {
    dataset.setAutoUpdate(false);

    dataset.clear();

    List list = ThreatStatistics.getInstance().getOrCreateTop10(chartName);

    ContextUsageChart chart = this.hostPanel.getChart(chartName);

    ConfigurableChart barChart = chart.getBarChart();
    ConfigurableChart pieChart = chart.getPieChart();

    CategoryRange barRange = (CategoryRange)barChart.getYAxis().getRange();

    barRange.getCategoryValues().clear();
    barRange.reset();

    CategoryRange pieRange = (CategoryRange)pieChart.getXAxis().getRange();

    pieRange.getCategoryValues().clear();
    pieRange.reset();

    int i = 0;
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      ChartRow row = (ChartRow)iter.next();

      if (!barRange.contains(row.getCategory())) {
        barRange.add(row.getCategory());
        barRange.reset();
      }

      if (!pieRange.contains(row.getCategory())) {
        pieRange.add(row.getCategory());
        pieRange.reset();
      }
      dataset.add(row);

      i++; if (i >= 10) {
        break;
      }
    }

    dataset.setAutoUpdate(true);

    dataset.setAutoUpdate(false);
  }
}
