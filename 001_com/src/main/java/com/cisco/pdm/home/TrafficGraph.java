/*
 * Chart panel that plots the newest sample of one monitored graph, found by its title among a
 * HistoryMonitor's groups. attachResource binds the monitor, registers the panel with the graph
 * and calls refresh. Each refresh reads the graph and, only when its last timestamp has moved on,
 * adds one point per series through pushSamples, mapped and scaled by the ChartType2.
 * detachResource drops the monitor and poller and clears the plotted data.
 */
package com.cisco.pdm.home;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.InterfaceStats;
import com.cisco.pdm.monitor2.InterfaceStats2;
import com.cisco.pdm.monitor2.FlagHolder;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Date;
import java.util.Vector;

/**
 * TrafficGraph
 *
 * A MultiSeriesChartPanel which handles updating itself with data from the monitored graph.
 *
 */
public final class TrafficGraph extends MultiSeriesChartPanel {
    /**
     * Chooses how pushSamples maps and scales the series; STYLE_TWO also fixes the value bounds at
     * 0 to 100.
     */
    private ChartType2 graphType;
    private HistoryMonitor resource = null;
    private String graphName;
    /**
     * Cached position of the matching group; findGraph tries it first and updates it when the
     * graph is found elsewhere.
     */
    private int graphIndex = 0;
    private int dataIndex;
    /**
     * Timestamp of the last plotted sample; refresh returns when the graph's timestamp equals it,
     * so each sample is added once.
     */
    private long lastTimestamp;
    private long lastRefresh;
    /**
     * Makes the no-data handling happen once: clearData and the notice run only on the first
     * refresh that finds no timestamp.
     */
    private boolean noDataReported;
    private Poller connection = null;
    private String interfaceName;
    private boolean started = false;
    
    public TrafficGraph(String graphName, String[] names, String interfaceName, ChartType2 graphType)
    {
        this(graphName, names, interfaceName, graphType, -1);
    }
 
    public TrafficGraph(String graphName, String[] names, String interfaceName, ChartType2 graphType, int index)
    {
        super(graphName, names, 2);
        this.interfaceName = interfaceName;
        this.graphName = graphName;
        this.interfaceName = interfaceName;
        this.graphType = graphType;
        if (graphType == ChartType2.STYLE_TWO) {
            setValueBounds(0,100);
        }
        
        try {
            initView();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() throws Exception
    {
        setTitle(interfaceName);
        setEtched(true);
    }

    /**
     * Only the first attach creates a poller from the config database; once a graph with a first
     * series is found, it is replaced by Poller.peekInstance(). A null resource shows a privilege
     * notice and keeps any earlier resource. dataIndex and lastTimestamp are reset to 0 so that
     * the next sample found is plotted.
     */
    public void attachResource(Firewall config, HistoryMonitor resource) {
        if (connection == null) {
            connection = Poller.getInstance(config.getDatabase());
        }
        if (resource == null) {
            System.out.println("Resource object is not available for graph = "
                                + graphName);
            setNoticeText("Graph not available. You may not have enough privilege to access the data or interface not defined yet.");
            return;
        }
        this.resource = resource;
        GraphData graph = findGraph();
        if (graph == null) {
            System.out.println("Error...The requested graph" + graphName
                                + " not found.");
            return;
        }
        
        graph.notifyAdded(this);
        
        dataIndex = 0;
        lastTimestamp = 0;

        // firstElement throws if the series list is empty; a null first entry returns before
        // refresh.
        MetricBinding first = (MetricBinding) graph.getSeriesList().firstElement();
        if (first == null) {
            return;
        }
        if (this.started == false) {
            this.started = true;            
        }
        this.connection = Poller.peekInstance();
        refresh(true);
    }

    public void onNamesChanged(String[] names){
        if (this.graphType == ChartType2.STYLE_TWO) {
            this.setValueBounds(0,100);
        }
    }
    public void detachResource() {
        if (resource != null) {
            resource = null;
        }
        if (connection != null) {
            connection = null;
        }
        super.clearData();
    }
    
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
        this.setTitle(this.interfaceName);
        
    }

    public ChartType2 getGraphType() {
        return this.graphType;
    }

    /**
     * Requires connection to be set by attachResource. When the first series is owned by
     * InterfaceStats or InterfaceStats2, a disabled owner puts the graph in state 4 and shows
     * "Interface is down."; any other state-4 graph shows "Graph is obsolete.".
     */
    public synchronized void refresh(boolean forceRefresh) {

        GraphData graph = findGraph();
        if (graph == null) {
            return;
        }
        
        if (connection.getWindowSeconds() == -1) {
            return;
        }

        graph.refreshView(dataIndex);
        // An empty message replaces the previous overlay text before the checks below may set a
        // new one.
        showMessage("");

        Object obj = graph.getSeries(0).getOwner();
        if (obj instanceof InterfaceStats || obj instanceof InterfaceStats2) {
            if (!((FlagHolder) obj).isEnabled()) {
                showMessage("Interface is down.");
                graph.setState(4);
                return;
            }
            else {
                graph.setState(1);
            }
        }
        if (graph.getState() == 4) {
            showMessage("Graph is obsolete.");
            return;
        }
        if (dataIndex != 0) {
            if (!MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()) {
                showMessage(HomeDataService.MSG_HISTORY_DISABLED);
                return;
            }
        }
        
        graph.setState(1);
        long newTime = graph.getLastTimestamp(dataIndex);

        // A timestamp of -1 means no sample exists yet; an unchanged timestamp means the newest
        // sample is already plotted.
        if (newTime == -1) {
            if (!noDataReported) {
                clearData();
                showMessage("No data available yet.");
                noDataReported = true;
            }
            return;
        }
        else if (newTime == lastTimestamp) {
            return;
        }

        lastTimestamp = newTime;

        if (lastRefresh != MetricRegistry.timeOffset) {
            lastRefresh = MetricRegistry.timeOffset;
        } 

        Vector series = graph.getSeriesList();
        int entryCount = series.size();
        Vector[] data = new Vector[entryCount];
        for (int entryLp = 0; entryLp < entryCount; entryLp++) {
            MetricBinding entry = (MetricBinding) series.elementAt(entryLp);
            if (entry != null) {
                data[entryLp] = entry.getValueList(dataIndex);
            }
        }

        String header = graph.getTimeHeader();

        Vector times = graph.formatTimes(dataIndex, false);
        long mark = graph.getLastTimestamp(dataIndex);
        // Graph timestamps are in seconds and Date takes milliseconds, so a mark of 60 becomes
        // 60000.
        pushSamples(times, data, header, new Date(mark * 1000L));

    }

    /**
     * Adds one point per series at the given date, using each series' value at the last time
     * index. CONNECTIONS sends series 0, 1 and 2 to chart series 2, 0 and 1. BIT_RATES and
     * STYLE_SIX divide by 1024 and round, so 2048000 becomes 2000. STYLE_TWO and STYLE_SEVEN add
     * raw integers, and other types add nothing. A failure is printed and stops the remaining
     * points for that sample.
     */
    private void pushSamples(Vector times, Vector[] data, String header, Date date) {
        
        // times.size() - 1 is the index of the latest sample.
        int lastIndex = times.size() - 1;
        long val = 0;
        
        try {
            if (graphType == ChartType2.CONNECTIONS) {
                super.addPoint(date, Integer.parseInt(String.valueOf(data[0].elementAt(lastIndex))),2);
                super.addPoint(date, Integer.parseInt(String.valueOf(data[1].elementAt(lastIndex))),0);
                super.addPoint(date, Integer.parseInt(String.valueOf(data[2].elementAt(lastIndex))),1);
                
            } else if (graphType == ChartType2.BIT_RATES || graphType == ChartType2.STYLE_SIX)  {
                for (int i = 0; i < data.length; i++) {
                    super.addPoint(date, Math.round(Long.parseLong(String.valueOf(data[i].elementAt(lastIndex)))/1024.0),i);
                }
            } else if (graphType == ChartType2.STYLE_TWO || graphType == ChartType2.STYLE_SEVEN)  {
                for (int i = 0; i < data.length; i++) {
                    super.addPoint(date, Integer.parseInt(String.valueOf(data[i].elementAt(lastIndex))),i);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * showMessage and setNoticeText both put their text in the chart overlay and ignore null.
     */
    public void showMessage(String msg) {
        if (msg == null) {
            return;
        }
        this.showOverlay(msg);
    }

    public void setNoticeText(String msg) {
        if (msg == null) {
            return;
        }
        this.showOverlay(msg);
    }

    
    /**
     * Returns the group whose getTitle2 equals graphName, trying the cached graphIndex first and
     * then the first match in order, which becomes the new cached index. Returns null when there
     * is no resource or no match.
     */
    private GraphData findGraph() {
        if (this.resource == null) {
            return null;
        }
        GraphData graph = null;
        Vector lGraphs = resource.getGroups();
        if (lGraphs.size() > graphIndex) {
            GraphData temp = (GraphData) lGraphs.elementAt(graphIndex);
            if (temp != null) {
                if (temp.getTitle2().equals(graphName)) {
                    graph = temp;
                }
            }
        }
        if (graph == null) {
            for (int i = 0; graph == null && i < lGraphs.size(); i++) {
                GraphData temp = (GraphData) lGraphs.elementAt(i);
                if (temp != null) {
                    if (temp.getTitle2().equals(graphName)) {
                        graph = temp;
                        graphIndex = i;
                    }
                }
            }
        }
        return graph;
    }

}
