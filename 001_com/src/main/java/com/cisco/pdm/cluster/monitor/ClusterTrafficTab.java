/*
 * Shows cluster traffic in four sub-tabs: Connections Per Second, Throughput, Load Balancing and
 * Control Link Usage, each laying out two TrafficGraph charts. The constructor creates four data
 * collectors from the current source list, then builds the graphs, and the per-member graphs take
 * their series names from that list. createCharts passes the member names to every collector.
 * startCharts registers the collectors in MetricRegistry and attaches each graph to its data. load
 * renames the per-member series before handing on to the base class.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.cluster.graph.ClusterControlLinkStats;
import com.cisco.pdm.cluster.graph.ClusterMemberLoadBalancing;
import com.cisco.pdm.cluster.graph.ClusterMemberPerfmon;
import com.cisco.pdm.cluster.graph.ClusterMemberThroughput;
import com.cisco.pdm.cluster.graph.ClusterThroughput;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.ChartType2;
import com.cisco.pdm.home.TrafficGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Background: Contains graphs for the aspects of the cluster traffic.
 */
public class ClusterTrafficTab extends AbstractStatusPanel
{

  // Series name labels for the throughput overview data
  private static String[] throughputSeriesLabel =
  { "Cluster Throughput" };

  /**
   * Graphs come in pairs, one pair per sub-tab, and each pair is passed together to layoutPanels.
   */
  private TrafficGraph connectionsOverview;
  private TrafficGraph connectionsPerMember;

  private TrafficGraph throughputOverview;
  private TrafficGraph throughputPerMember;

  private TrafficGraph receivalUtilization;
  private TrafficGraph transmittalUtilization;

  private TrafficGraph trafficPercentage;
  private TrafficGraph locallyProcessedTraffic;

  // fetches the data for every connection graph tab
  private ClusterMemberPerfmon connectionData;

  // fetches all of the throughput data for the tab
  private ClusterMemberThroughput throughputData;

  // fetches all of the diverted/locally processed traffic data
  private ClusterMemberLoadBalancing trafficData;

  // fetches all of the control link usage data
  private ClusterControlLinkStats utilizationData;

  /**
   * The collectors are made before the tabs. Each graph reads its member series names from
   * AppState.getSourceList while it is being built.
   */
  public ClusterTrafficTab()
  {
    super("Traffic Status");

    // Create the aspect info objects
    connectionData = new ClusterMemberPerfmon(AppState.getSourceList(), MainFrameController.getInstance2());
    throughputData = new ClusterMemberThroughput(AppState.getSourceList(), MainFrameController.getInstance2());
    trafficData = new ClusterMemberLoadBalancing(AppState.getSourceList(), MainFrameController.getInstance2());
    utilizationData = new ClusterControlLinkStats(AppState.getSourceList(), MainFrameController.getInstance2());

    // The tab order is set here, not by the order of the build methods below: load balancing is
    // third and control link usage is fourth.
    JTabbedPane tabs = new JTabbedPane();

    // Connections
    tabs.add("Connections Per Second", buildConnectionsTab());

    // Throughput
    tabs.add("Throughput", buildThroughputTab());

    // Traffic
    tabs.add("Load Balancing", buildTrafficTab());

    // Control Link Utilization
    tabs.add("Control Link Usage", buildUtilizationTab());

    // A single growing column holds the tabbed pane, and its row grows with the panel.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow");
    builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    builder.append(tabs);
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(builder.getPanel());
  }

  /**
   * Background: The first tab; each graph shows some aspect of connection data
   */
  private JPanel buildConnectionsTab()
  {
    // The overview graph uses the inherited protocolNames as its series and the full seriesColors
    // palette.
    connectionsOverview = new TrafficGraph("Connections", protocolNames,
        "Cluster Overall", ChartType2.CONNECTIONS);
    items.add(connectionsOverview);
    connectionsOverview.setPalette(seriesColors);
    // One series per name in the source list at build time; load updates these names later.
    connectionsPerMember = new TrafficGraph("Total Connections",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Total", ChartType2.STYLE_SEVEN,
        4);
    items.add(connectionsPerMember);
    return layoutPanels(connectionsOverview, connectionsPerMember);
  }

  /**
   * Background: The second tab; each graph shows some aspect of throughput data
   */
  private JPanel buildThroughputTab()
  {
    // There is one series, so the palette holds only the first series color.
    throughputOverview = new TrafficGraph("Throughput", throughputSeriesLabel,
        "Cluster Overall (Kbytes per Second)", ChartType2.STYLE_SIX);
    items.add(throughputOverview);
    throughputOverview.setPalette(new Color[]
    { seriesColors[0] });
    throughputPerMember = new TrafficGraph("Cluster Member Throughput",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Throughput (Kbytes per Second)",
        ChartType2.STYLE_SIX, 4);
    items.add(throughputPerMember);
    return layoutPanels(throughputOverview, throughputPerMember);
  }

  /**
   * Background: The fourth tab; each graph shows some aspect of control link
   * utilization data
   */
  private JPanel buildUtilizationTab()
  {
    // Both control link graphs use the same member names and chart style, and startCharts later
    // feeds both from the one utilizationData collector.
    receivalUtilization = new TrafficGraph("Receival Capacity Utilization",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Receival Capacity Utilization (Percent)",
        ChartType2.STYLE_TWO, 4);
    items.add(receivalUtilization);
    transmittalUtilization = new TrafficGraph("Transmittal Capacity Utilization",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Transmittal Capacity Utilization (Percent)",
        ChartType2.STYLE_TWO, 4);
    items.add(transmittalUtilization);
    return layoutPanels(receivalUtilization, transmittalUtilization);
  }

  /**
   * Background: The third tab; each graph shows some aspect of traffic data
   */
  private JPanel buildTrafficTab()
  {
    // Both load balancing graphs read from the one trafficData collector in startCharts.
    trafficPercentage = new TrafficGraph("Percentage of Total Traffic",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Percentage of Total Traffic (Percent)",
        ChartType2.STYLE_TWO, 4);
    items.add(trafficPercentage);
    locallyProcessedTraffic = new TrafficGraph("Locally Processed Traffic",
        getDeviceNames().toArray(new String[getDeviceNames().size()]), "Per-Member Locally Processed Traffic (Percent)",
        ChartType2.STYLE_TWO, 4);
    items.add(locallyProcessedTraffic);

    return layoutPanels(trafficPercentage, locallyProcessedTraffic);
  }

  /**
   * Each call reads the current source list, so repeated calls can see a changed member list.
   */
  @Override
  protected Vector<String> getDeviceNames()
  {
    return AppState.getSourceList();
  }

  /**
   * Registry name under which startCharts finds the monitor for the connections overview graph.
   */
  protected String getPerfmonName()
  {
    return "Cluster Perfmon";
  }

  /**
   * The same name list goes to all four collectors; the graphs' series names are changed in load,
   * not here.
   */
  @Override
  protected void createCharts(Vector<String> interfaceNames)
  {
    connectionData.setMembers(interfaceNames);
    throughputData.setMembers(interfaceNames);
    trafficData.setMembers(interfaceNames);
    utilizationData.setMembers(interfaceNames);
  }

  @Override
  protected void startCharts(Firewall config)
  {
    // The overview graphs attach to monitors already in the registry, found by name. The
    // per-member graphs use collectors that this tab registers itself.
    HistoryMonitor res = MetricRegistry.findMetric(getPerfmonName());
    connectionsOverview.attachResource(config, res);
    // Connections tab
    MetricRegistry.registerMetric(connectionData);
    configureItem(connectionsPerMember, config, connectionData);

    // Throughput tab
    HistoryMonitor clusterThroughput = MetricRegistry.findMetric(ClusterThroughput.clusterThroughputName);
    throughputOverview.attachResource(config, clusterThroughput);
    // Each collector is registered before configureItem wires its graphs to it.
    MetricRegistry.registerMetric(throughputData);
    configureItem(throughputPerMember, config, throughputData);

    // Load balancing tab
    MetricRegistry.registerMetric(trafficData);
    // One collector feeds both load balancing graphs, as utilizationData feeds both control link
    // graphs below.
    configureItem(trafficPercentage, config, trafficData);
    configureItem(locallyProcessedTraffic, config, trafficData);

    // Control link usage tab
    MetricRegistry.registerMetric(utilizationData);
    configureItem(receivalUtilization, config, utilizationData);
    configureItem(transmittalUtilization, config, utilizationData);

  }

  /**
   * Rebuilds the series names of each per-member graph from the current source list, so the
   * legends follow the member list at load time. The two overview graphs keep their fixed series
   * names.
   */
  @Override
  public void load(Firewall config)
  {
    // Update legend names for every graph
    connectionsPerMember.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    throughputPerMember.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    receivalUtilization.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    transmittalUtilization.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    trafficPercentage.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    locallyProcessedTraffic.setSeriesNames(
        getDeviceNames().toArray(new String[getDeviceNames().size()]));
    // The base class load runs last, after the names are updated.
    super.load(config);
  }
}
