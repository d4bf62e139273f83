/*
 * Shows three two-series time charts: connections and NAT translations, dropped-packet rates, and
 * scan and SYN attack rates. onShow lays the charts out for the current basic-threat setting and
 * binds the connection and translation graphs from the metric registry. sampleConnections then
 * plots the newest value of each bound graph. updateCharts plots drop and attack counts from the
 * pane style, once per start date. When basic threat is off, the two threat charts are swapped for
 * FeatureDisabledPanel editors. bindGraphs must run before sampleConnections, which reads
 * statsSource and connectionsGraph.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.monitor.GraphTree;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TrafficOverviewPanel extends LastUpdatedPane
{

    public static final String connectionStatsTitle = "Connection Statistics";
    public static final String droppedRateTitle = "Dropped Packets Rate";
    public static final String scanSynTitle = "Possible Scan and SYN Attack Rates";

    public static final String activeConnectionsDesc = "Number of active connections";
    public static final String natSlotsDesc = "Number of active NAT Translation Slots";

    public static final String aclDroppedDesc = "Rate of Packets dropped by Access Rules";
    public static final String inspectionDroppedDesc = "Rate of Packets dropped by Application Inspection";

    public static final String scanDesc = "<html>Rate of Scan threat detection such as the first TCP packet "
            + "<br>is not a SYN packet, or the TCP connection failed 3-way handshake";
    public static final String synDesc = "<html>Rate of TCP SYN attack detected or No data UDP session attack detected";

    MultiSeriesChartPanel connectionChart = null;
    MultiSeriesChartPanel droppedChart = null;
    MultiSeriesChartPanel attackChart = null;

    /**
     * statsSource, connectionsGraph and xlatesGraph stay null until bindGraphs runs. rangeIndex
     * picks the time range used for every graph refresh and value read; it starts at 0 and nothing
     * in this class changes it.
     */
    protected Poller statsSource = null;
    protected String xlatesGraphName = XlateStats.utilizationLabel;
    protected String connectionsGraphName = ConnectionStats.connUtilizationTitle;
    protected GraphData xlatesGraph = null;
    protected GraphData connectionsGraph = null;
    protected int rangeIndex = 0;
    protected boolean initialized;

    JPanel panel = new JPanel();
    /**
     * showingOverview starts true, so a first call to setOverviewMode with force false and mode
     * true does nothing.
     */
    boolean showingOverview = true;
    ExtendedFormBuilder layoutManager;

    public TrafficOverviewPanel()
    {
        this(false);
    }

    /**
     * This panel is added to the pane only once; the layout methods just replace its children.
     * Every chart draws series 0 in blue and series 1 in red.
     */
    public TrafficOverviewPanel(boolean _isMonitorClusterPanel)
    {
        super("Traffic Overview", _isMonitorClusterPanel);

        connectionChart = new MultiSeriesChartPanel(connectionStatsTitle,
                new String[] { "Connections", "NAT Xlates", }, 2);

        droppedChart = new MultiSeriesChartPanel(droppedRateTitle, new String[] { "ACL Dropped", "Inspection Dropped", }, 2);

        attackChart = new MultiSeriesChartPanel(scanSynTitle, new String[] { "Scanning Attacks", "Syn Attacks", }, 2);

        // set the color palette
        connectionChart.setPalette(new Color[] { Color.BLUE, Color.RED });
        droppedChart.setPalette(new Color[] { Color.BLUE, Color.RED });
        attackChart.setPalette(new Color[] { Color.BLUE, Color.RED });

        connectionChart.setLegendToolTipByName("Connections", activeConnectionsDesc);
        connectionChart.setLegendToolTipByName("NAT Xlates", natSlotsDesc);
        droppedChart.setLegendToolTipByName("ACL Dropped", aclDroppedDesc);
        droppedChart.setLegendToolTipByName("Inspection Dropped", inspectionDroppedDesc);
        attackChart.setLegendToolTipByName("Scanning Attacks", scanDesc);
        attackChart.setLegendToolTipByName("Syn Attacks", synDesc);

        connectionChart.setEtched(true);
        droppedChart.setEtched(true);
        attackChart.setEtched(true);

        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        addComponent(panel);
    }

    /**
     * Add chart panel to overview table.
     */
    public void layoutOverview()
    {
        // Clearing first lets this run again and again, putting each chart on its own growing row
        // in a single grow column. setOverviewMode calls validate afterwards.
        panel.removeAll();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", panel);

        JComponent[] components = new JComponent[] { connectionChart, droppedChart, attackChart };
        for (int i = 0; i < components.length; i++)
        {
            builder.append(components[i]);
            builder.setCurrentRowSpec(FormSpecs.growPrefRow);
            builder.nextLine();
        }
    }

    /**
     * Forcing the mode rebuilds the layout on every show, even when the basic-threat setting has
     * not changed, and then binds the graphs again.
     */
    public void onShow(Firewall config)
    {
        setOverviewMode(true, config.getPbrConfig().isBasicThreat());
        bindGraphs();
    }

    public void onHide(Firewall config)
    {
        setOverviewMode(false, config.getPbrConfig().isBasicThreat());
    }

    /**
     * Looks up the connection metric and the translation metric. From each it takes the graph
     * whose title2 matches the stored graph name (the last match wins if there are several) and
     * registers this panel with notifyAdded. The poller from peekInstance is kept so
     * readLatestValue can check its window.
     */
    private void bindGraphs()
    {
        // bind monitor stats sources.
        statsSource = Poller.peekInstance();

        // Find and bind the connections graph series
        HistoryMonitor connNode = MetricRegistry
                .findMetric(emphasized ? "Cluster Connections" : ConnectionStats.connectionsTitle);

        // A missing node is created from GraphTree and registered only when emphasized is set.
        if (connNode == null && emphasized)
        {
            // If no graph node found, then create one.
            connNode = GraphTree.getSystemPerfNode();
            MetricRegistry.registerMetric(connNode);
        }

        // find the connections graph
        Vector<GraphData> graphs = connNode.getGroups();

        for (int i = 0; i < graphs.size(); i++)
        {
            GraphData _graph = graphs.elementAt(i);
            if (_graph != null && _graph.getTitle2().equals(connectionsGraphName))
                connectionsGraph = _graph;
        }

        // register as an observer on the connections graph.
        connectionsGraph.notifyAdded(this);

        // Find and bind the xlates graph series
        HistoryMonitor xlatesNode = MetricRegistry
                .findMetric(emphasized ? "Cluster Xlates" : XlateStats.xlatesLabel);

        if (xlatesNode == null && emphasized)
        {
            // If no graph node found, then create one.
            xlatesNode = GraphTree.getSystemGraphNode();
            MetricRegistry.registerMetric(xlatesNode);
        }

        // find the xlates graph
        graphs = xlatesNode.getGroups();
        for (int i = 0; i < graphs.size(); i++)
        {
            GraphData _graph = graphs.elementAt(i);
            if (_graph != null && _graph.getTitle2().equals(xlatesGraphName))
                xlatesGraph = _graph;
        }

        // register as an observer on the xlates graph.
        xlatesGraph.notifyAdded(this);
    }

    /**
     * Returns -1 in four cases: the graph is unbound, the poller window is -1, the graph is in
     * state 4, or a nonzero range is selected with history disabled. Otherwise it refreshes the
     * graph, clears the message, and returns the value of series 0 at the last time slot. It
     * returns 0 if that value can't be read as a long.
     */
    public synchronized long readLatestValue(GraphData graph, String seriesLabel)
    {
        // this chart should not display data if the
        // bindGraphs() call could not find connections graph
        if (graph == null) return -1;

        if (statsSource.getWindowSeconds() == -1)
            return -1;

        graph.refreshView(rangeIndex);

        // Show a message if the graph is obsolete.
        if (graph.getState() == 4)
        {
            setConnectionsMessage("Graph is obsolete.");
            return -1;
        }
        else if (rangeIndex != 0 && !(MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()))
        {
            // If "History Metrics" are disabled, then display a message about why no values could be computed/updated.
            setConnectionsMessage(HomeDataService.MSG_HISTORY_DISABLED);
            return -1;
        }
        else
        {
            graph.setState(1);
            setConnectionsMessage(null);
        }

        // re-read the value
        Vector series = graph.getSeriesList();
        int seriesSize = series.size();

        Vector[] values = new Vector[seriesSize];
        for (int i = 0; i < seriesSize; i++)
        {
            values[i] = ((MetricBinding) series.elementAt(i)).getValueList(rangeIndex);
        }

        // last is the index of the newest formatted time; with 10 times it is 9. With no times,
        // last is -1, the read throws inside the try, and connections stays 0.
        int last = graph.formatTimes(rangeIndex, false)
                .size() - 1;

        long connections = 0;
        try
        {
            connections = Long.parseLong(String.valueOf(values[0].elementAt(last)));
        }
        catch (Exception e)
        {
        }

        return connections;
    }

    public void onSampleUpdate()
    {
    }

    public void setConnectionsMessage(String message)
    {
        connectionChart.showOverlay(message);
    }

    public void setThreatMessage(String message)
    {
        droppedChart.showOverlay(message);
        attackChart.showOverlay(message);
    }

    /**
     * With force false, the call returns early when mode already matches. When mode is false, the
     * connection chart stays, and fresh FeatureDisabledPanel instances replace the two threat
     * charts on every call.
     */
    public void setOverviewMode(boolean force, boolean mode)
    {
        if (!force && (mode == showingOverview))
            return;

        showingOverview = mode;

        if (showingOverview)
        {
            layoutOverview();
            validate();
        }
        else
        {
            FeatureDisabledPanel droppedChartEditor = new FeatureDisabledPanel(this, "TYPE_BASIC_THREAT", droppedRateTitle);
            FeatureDisabledPanel attackChartEditor = new FeatureDisabledPanel(this, "TYPE_BASIC_THREAT", scanSynTitle);

            // now we will layout panels.
            panel.removeAll();
            ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", panel);

            JComponent[] components = new JComponent[] { connectionChart, droppedChartEditor, attackChartEditor };
            for (int i = 0; i < components.length; i++)
            {
                builder.append(components[i]);
                builder.setCurrentRowSpec(FormSpecs.growPrefRow);
                builder.nextLine();
            }

            validate();
        }
    }

    /**
     * The start date that updateCharts last plotted; it is null until the first update.
     */
    private Date lastUpdate = null;

    /**
     * The pane's start date is the dedupe key. A date equal to the last plotted one adds nothing,
     * so repeated calls within one sample add no duplicate points. The first call always plots.
     */
    public void updateCharts()
    {
        final Date date = getPaneStyle().getStartDate();
        if (lastUpdate != null && lastUpdate.equals(date))
            return;

        updateDroppedRates(date);
        updateAttackRates(date);
        setLastUpdated(getPaneStyle().getStartTimeString());
        lastUpdate = date;
    }

    /**
     * Both graphs are read before the check, so a failed connection read also skips the
     * translation point. The timestamp is taken as seconds: 60 becomes a Date at 60000 ms. The
     * translation point is added only when its read did not return -1.
     */
    public void sampleConnections()
    {
        // Get the latest values of connection and xlate counts
        long connections = readLatestValue(connectionsGraph, "Connections");
        long xlates = readLatestValue(xlatesGraph, "NAT Xlates");
        if (connections == -1)
            return;

        long timestamp = connectionsGraph.getLastTimestamp(rangeIndex);

        // add the values to the connection statistics chart panel
        Date time = new Date(timestamp * 1000);

        connectionChart.addPoint(time, connections, 0);
        if (xlates != -1)
            connectionChart.addPoint(time, xlates, 1);

    }

    /**
     * The series name is the key for DROP_TYPE_LOOKUP. The counts are plotted at the sample date,
     * ACL drops as series 0 and inspection drops as series 1; updateAttackRates does the same for
     * scans and SYN attacks.
     */
    private void updateDroppedRates(final Date date)
    {
        long aclDrops = getPaneStyle().getBasicThreatCount(DROP_TYPE_LOOKUP.lookup("ACL Dropped"));
        long inspectionDrops = getPaneStyle().getBasicThreatCount(DROP_TYPE_LOOKUP.lookup("Inspection Dropped"));

        droppedChart.addPoint(date, aclDrops, 0);
        droppedChart.addPoint(date, inspectionDrops, 1);
    }

    private void updateAttackRates(final Date date)
    {
        long scans = getPaneStyle().getBasicThreatCount(DROP_TYPE_LOOKUP.lookup("Scanning Attacks"));
        long syns = getPaneStyle().getBasicThreatCount(DROP_TYPE_LOOKUP.lookup("Syn Attacks"));

        attackChart.addPoint(date, scans, 0);
        attackChart.addPoint(date, syns, 1);
    }

}
