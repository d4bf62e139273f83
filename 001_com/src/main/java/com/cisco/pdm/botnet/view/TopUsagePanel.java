/*
 * Shows top-usage statistics in four tabs: services sent, source hosts, destination hosts and
 * users. Each tab is a StatsChartPanel holding one chart per key. The constructor gives every key
 * of every panel its own new ListChartModel. initFromStats and updateFromStats copy each panel's
 * enabled state and selected rate from the device's threat-detection config. refreshData refills
 * each chart's data set from the StatBucket found through getPaneStyle(). Each load step clears
 * the data and both category ranges first, so a missing bucket leaves an empty chart, which then
 * gets the receive-status overlay.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.threatstats.HostEntry;
import com.cisco.pdm.threatstats.ServiceStat;
import com.cisco.pdm.threatstats.StatBucket;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.range.CategoryRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class TopUsagePanel extends LastUpdatedPane implements ThreatDetectionConstants {
  private static final String portProtocolLabel = "Port/protocol";
  private static final String ipAddressLabel = "IP Address";
  /**
   * Packet and byte keys get different unit headings; the port/protocol sets label the name column
   * differently from the IP sets further down.
   */
  private static final String[] packetsPortColumns = {"#", "Port/protocol", "Average (pps)",
      "Current (pps)", "Total Packets"};
  private static final String[] bytesPortColumns = {"#", "Port/protocol", "Average (Bps)",
      "Current (Bps)", "Total Bytes"};
  private static final String[] packetsIpColumns = {"#", "IP Address", "Average (pps)",
      "Current (pps)", "Total Packets"};
  private static final String[] bytesIpColumns = {"#", "IP Address", "Average (Bps)",
      "Current (Bps)", "Total Bytes"};
  /**
   * Five widths, one per header in each five-column array above, set on the table of every chart
   * in every panel.
   */
  static final int[] columnWidths = {40, 110, 110, 110, 110};

  private final JTabbedPane tabbedPane = new JTabbedPane();
  private final StatsChartPanel serviceSentChart;
  private final StatsChartPanel sourceHostChart;
  private final StatsChartPanel destHostChart;
  private final StatsChartPanel userChart;

  public TopUsagePanel() {
    this(false);
  }

  public TopUsagePanel(boolean emphasized) {
    super("Top Usage Status", emphasized);

    tabbedPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    addComponent(tabbedPane);

    // One key list drives the service, source-host and destination-host panels; the user panel
    // uses StatsChartPanel.userKeys() instead.
    List<String> keyList = new ArrayList<String>();
    StatsChartPanel.addAllKeys(keyList);

    // The same map is reused for all four panels and cleared between them; each loop creates new
    // model instances, so no two panels are given the same model object.
    Map<String, ChartDataSet> models = new HashMap<String, ChartDataSet>();

    for (String aKeyList : keyList) {
      // Keys for which isPacketHitsKey is true get packet columns and the "Packets" unit; every
      // other key gets byte columns and "Bytes".
      models.put(aKeyList, StatsChartPanel.isPacketHitsKey(aKeyList)
          ? new ListChartModel(packetsPortColumns, null, portProtocolLabel, "Packets")
          : new ListChartModel(bytesPortColumns, null, portProtocolLabel, "Bytes"));
    }

    serviceSentChart = new StatsChartPanel("TYPE_SERVICE_SENT", models);
    serviceSentChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    applyColumnWidths(serviceSentChart);

    models.clear();

    for (String aKeyList : keyList) {
      models.put(aKeyList, StatsChartPanel.isPacketHitsKey(aKeyList)
          ? new ListChartModel(packetsIpColumns, null, ipAddressLabel, "Packets")
          : new ListChartModel(bytesIpColumns, null, ipAddressLabel, "Bytes"));
    }

    sourceHostChart = new StatsChartPanel("TYPE_SOURCE_HOST", models);
    sourceHostChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    applyColumnWidths(sourceHostChart);

    models.clear();

    for (String aKeyList : keyList) {
      models.put(aKeyList, StatsChartPanel.isPacketHitsKey(aKeyList)
          ? new ListChartModel(packetsIpColumns, null, ipAddressLabel, "Packets")
          : new ListChartModel(bytesIpColumns, null, ipAddressLabel, "Bytes"));
    }

    destHostChart = new StatsChartPanel("TYPE_DEST_HOST", models);
    destHostChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    applyColumnWidths(destHostChart);

    models.clear();

    // Every user key gets the same UserStatsPanel.cols headings and the "Packets" unit, with no
    // packet/byte split.
    for (String s : StatsChartPanel.userKeys()) {
      models.put(s, new ListChartModel(UserStatsPanel.cols, null, "User Name", "Packets"));
    }

    userChart = new StatsChartPanel("TYPE_USER", models);
    userChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    applyColumnWidths(userChart);

    // Tab order here is the order the user sees; each title is the panel's type key passed through
    // ServicePolicyHelper.localize.
    tabbedPane.add(ServicePolicyHelper.localize("TYPE_SERVICE_SENT"), serviceSentChart);
    tabbedPane.add(ServicePolicyHelper.localize("TYPE_SOURCE_HOST"), sourceHostChart);
    tabbedPane.add(ServicePolicyHelper.localize("TYPE_DEST_HOST"), destHostChart);
    tabbedPane.add(ServicePolicyHelper.localize("TYPE_USER"), userChart);
  }

  private void applyColumnWidths(StatsChartPanel chartPanel) {
    for (ContextUsageChart chart : chartPanel.getCharts().values()) {
      chart.getTable().setColumnWidths(columnWidths);
    }
  }

  /**
   * When feature 210 is not enabled, the user tab is taken out of the tabbed pane, but userChart
   * itself is still configured below and refreshed by updateFromStats and refreshData.
   */
  public void initFromStats(Firewall dataHint) {
    if (!dataHint.isFeatureEnabled(210)) {
      tabbedPane.remove(userChart);
    }

    ThreatDetectionConfig conf = dataHint.getPbrConfig();

    // This passes true as the first argument; updateFromStats makes the same calls with false.
    serviceSentChart.setEnabledState(true, conf.isPortStats() && conf.isProtocolStats());
    // The service panel follows the smaller of the two rates, e.g. port rate 2 and protocol rate 1
    // select index 1.
    serviceSentChart.setSelectedIndex(Math.min(conf.getPortRate(), conf.getProtocolRate()));

    sourceHostChart.setEnabledState(true, conf.isHostStats());
    sourceHostChart.setSelectedIndex(conf.getHostRate());

    destHostChart.setEnabledState(true, conf.isHostStats());
    destHostChart.setSelectedIndex(conf.getHostRate());

    userChart.setEnabledState(true, ServicePolicyHelper.hasUserStatistics());
  }

  /**
   * Repeats the initFromStats settings with false as the first argument, then calls
   * updateChart(true) on each panel whose checkInterval() returns false. It leaves the tabs
   * untouched.
   */
  public void updateFromStats(Firewall dataHint) {
    ThreatDetectionConfig conf = dataHint.getPbrConfig();

    serviceSentChart.setEnabledState(false, conf.isPortStats() && conf.isProtocolStats());
    serviceSentChart.setSelectedIndex(Math.min(conf.getPortRate(), conf.getProtocolRate()));

    if (!serviceSentChart.checkInterval()) {
      serviceSentChart.updateChart(true);
    }

    sourceHostChart.setEnabledState(false, conf.isHostStats());
    sourceHostChart.setSelectedIndex(conf.getHostRate());

    if (!sourceHostChart.checkInterval()) {
      sourceHostChart.updateChart(true);
    }

    destHostChart.setEnabledState(false, conf.isHostStats());
    destHostChart.setSelectedIndex(conf.getHostRate());

    if (!destHostChart.checkInterval()) {
      destHostChart.updateChart(true);
    }

    userChart.setEnabledState(false, ServicePolicyHelper.hasUserStatistics());

    if (!userChart.checkInterval()) {
      userChart.updateChart(true);
    }
  }

  public void onStop() {
  }

  /**
   * The same filter text becomes the title of all four panels.
   */
  public void setFilter(String filter) {
    serviceSentChart.setChartTitle(filter);
    sourceHostChart.setChartTitle(filter);
    destHostChart.setChartTitle(filter);
    userChart.setChartTitle(filter);
  }

  public void refreshData() {
    // source and destination host tabs share one host rate
    if (sourceHostChart.getSelectedIndex() != destHostChart.getSelectedIndex()) {
      // When the two indices differ, both are reset to the current device's host rate rather than
      // one copying the other. For example, source index 1 and destination index 2 with a
      // configured host rate of 0 both become 0.
      int conf = MainFrameController.currentDevice().getPbrConfig().getHostRate();

      sourceHostChart.setSelectedIndex(conf);
      destHostChart.setSelectedIndex(conf);

      if (!sourceHostChart.checkInterval()) {
        sourceHostChart.updateChart(true);
      }

      if (!destHostChart.checkInterval()) {
        destHostChart.updateChart(true);
      }
    }

    // Service, source and destination charts are filled here, while user charts are delegated to
    // UserStatsPanel with this pane's emphasized flag. The last-updated text is set only after
    // every reload.
    updateServiceData();
    updateSourceData();
    updateDestData();
    UserStatsPanel.updateCharts(userChart, emphasized);

    setLastUpdated(getPaneStyle().getReceiveTimeString());
  }

  /**
   * For each key's chart, reloads its data set and, if no rows came back, shows the pane's current
   * receive status as an overlay. A chart that does get rows is not given an overlay here.
   */
  private void updateServiceData() {
    for (Map.Entry<String, ContextUsageChart> stringContextUsageChartEntry : serviceSentChart.getCharts().entrySet()) {
      String key = stringContextUsageChartEntry.getKey();
      ContextUsageChart chart = stringContextUsageChartEntry.getValue();

      loadServiceData(key, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
      }
    }
  }

  private void updateSourceData() {
    for (Map.Entry<String, ContextUsageChart> stringContextUsageChartEntry : sourceHostChart.getCharts().entrySet()) {
      String key = stringContextUsageChartEntry.getKey();
      ContextUsageChart chart = stringContextUsageChartEntry.getValue();

      loadSourceData(key, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
      }
    }
  }

  private void updateDestData() {
    for (Map.Entry<String, ContextUsageChart> stringContextUsageChartEntry : destHostChart.getCharts().entrySet()) {
      String key = stringContextUsageChartEntry.getKey();
      ContextUsageChart chart = stringContextUsageChartEntry.getValue();

      loadDestData(key, chart.getData());

      if (chart.getData().size() == 0) {
        chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
      }
    }
  }

  /**
   * Rebuilds one service chart from scratch. The key's prefix and suffix select the container and
   * category of the TYPE_SERVICE_SENT bucket. Auto-update stays off while rows are added. The
   * casts assume both the bar Y axis and the pie X axis use a CategoryRange and fail with
   * ClassCastException otherwise.
   */
  private void loadServiceData(String key, ChartDataSet data) {
    data.setAutoUpdate(false);
    data.clear();

    String container = StatsChartPanel.getPrefix(key);
    String category = StatsChartPanel.getSuffix(key);

    ContextUsageChart chartPanel = serviceSentChart.getChart(key);

    ConfigurableChart barChart = chartPanel.getBarChart();
    ConfigurableChart pieChart = chartPanel.getPieChart();

    // Categories from the previous refresh are cleared so that hosts or services no longer
    // reported drop off both charts.
    CategoryRange yRange = (CategoryRange) barChart.getYAxis().getRange();
    yRange.getCategoryValues().clear();
    yRange.reset();

    CategoryRange xRange = (CategoryRange) pieChart.getXAxis().getRange();
    xRange.getCategoryValues().clear();
    xRange.reset();

    StatBucket<ServiceStat> statBucket = getPaneStyle().findStat("TYPE_SERVICE_SENT", category,
        container);

    // With no bucket, the method returns with the data set empty and auto-update still off;
    // updateServiceData then sets the overlay.
    if (statBucket == null) {
      return;
    }

    for (ServiceStat aStatBucket : statBucket) {
      SampleRow sample = new SampleRow(aStatBucket.getSamplingInterval(),
          aStatBucket.getServiceName(), aStatBucket.getAverageRate(), aStatBucket.getPerMinuteRate(),
          aStatBucket.getTotal());

      // A category is added only on its first appearance, so repeated names in one bucket give one
      // axis entry while each row is still added to the data.
      if (!yRange.contains(sample.getCategory())) {
        yRange.add(sample.getCategory());
        yRange.reset();
      }

      if (!xRange.contains(sample.getCategory())) {
        xRange.add(sample.getCategory());
        xRange.reset();
      }

      data.add(sample);
    }

    // Auto-update is switched on only momentarily and ends off, the same state the null-bucket
    // return leaves.
    data.setAutoUpdate(true);
    data.setAutoUpdate(false);
  }

  /**
   * Same steps as loadServiceData, but reads HostEntry rows from the TYPE_SOURCE_HOST bucket and
   * uses each row's host as its category.
   */
  private void loadSourceData(String key, ChartDataSet data) {
    data.setAutoUpdate(false);
    data.clear();

    String container = StatsChartPanel.getPrefix(key);
    String category = StatsChartPanel.getSuffix(key);

    ContextUsageChart chartPanel = sourceHostChart.getChart(key);

    ConfigurableChart barChart = chartPanel.getBarChart();
    ConfigurableChart pieChart = chartPanel.getPieChart();

    CategoryRange yRange = (CategoryRange) barChart.getYAxis().getRange();
    yRange.getCategoryValues().clear();
    yRange.reset();

    CategoryRange xRange = (CategoryRange) pieChart.getXAxis().getRange();
    xRange.getCategoryValues().clear();
    xRange.reset();

    StatBucket<HostEntry> statBucket = getPaneStyle().findStat("TYPE_SOURCE_HOST", category, container);

    if (statBucket == null) {
      return;
    }

    for (HostEntry aStatBucket : statBucket) {
      SampleRow sample = new SampleRow(aStatBucket.getSamplingInterval(), aStatBucket.getHost(),
          aStatBucket.getAverageRate(), aStatBucket.getPerMinuteRate(), aStatBucket.getTotal());

      if (!yRange.contains(sample.getCategory())) {
        yRange.add(sample.getCategory());
        yRange.reset();
      }

      if (!xRange.contains(sample.getCategory())) {
        xRange.add(sample.getCategory());
        xRange.reset();
      }

      data.add(sample);
    }

    data.setAutoUpdate(true);
    data.setAutoUpdate(false);
  }

  /**
   * Same steps as loadSourceData, but uses the TYPE_DEST_HOST bucket and the destination host
   * panel's charts.
   */
  private void loadDestData(String key, ChartDataSet data) {
    data.setAutoUpdate(false);
    data.clear();

    String container = StatsChartPanel.getPrefix(key);
    String category = StatsChartPanel.getSuffix(key);

    ContextUsageChart chartPanel = destHostChart.getChart(key);

    ConfigurableChart barChart = chartPanel.getBarChart();
    ConfigurableChart pieChart = chartPanel.getPieChart();

    CategoryRange yRange = (CategoryRange) barChart.getYAxis().getRange();
    yRange.getCategoryValues().clear();
    yRange.reset();

    CategoryRange xRange = (CategoryRange) pieChart.getXAxis().getRange();
    xRange.getCategoryValues().clear();
    xRange.reset();

    StatBucket<HostEntry> statBucket = getPaneStyle().findStat("TYPE_DEST_HOST", category, container);

    if (statBucket == null) {
      return;
    }

    for (HostEntry aStatBucket : statBucket) {
      SampleRow sample = new SampleRow(aStatBucket.getSamplingInterval(), aStatBucket.getHost(),
          aStatBucket.getAverageRate(), aStatBucket.getPerMinuteRate(), aStatBucket.getTotal());

      if (!yRange.contains(sample.getCategory())) {
        yRange.add(sample.getCategory());
        yRange.reset();
      }

      if (!xRange.contains(sample.getCategory())) {
        xRange.add(sample.getCategory());
        xRange.reset();
      }

      data.add(sample);
    }

    data.setAutoUpdate(true);
    data.setAutoUpdate(false);
  }
}
