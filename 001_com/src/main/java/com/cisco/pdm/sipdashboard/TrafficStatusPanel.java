/*
 * Plots two live media charts side by side: transfer rate, and total plus failed media
 * connections. All of it comes from one GraphData group, which subscribeDataSource picks from
 * MetricRegistry and updateCharts needs. Each update stamps the newest sample time and appends
 * three values read by readLatestValue at that shared time. Index 0 of the group's series list
 * feeds the transfer-rate chart, and indexes 1 and 2 feed the connections chart's two series.
 * Unlike the overview pane, the overlay is cleared inside each successful read rather than once
 * per update.
 */
package com.cisco.pdm.sipdashboard;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.SipMediaMonitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TrafficStatusPanel extends LastUpdatedPane {
    JPanel contentPanel2 = new JPanel();
    public static final String MEDIA_TRANSFER_RATE_TITLE = "Media Transfer Rate";
    public static final String MEDIA_CONNECTIONS_TITLE = "Media Connections";
    /**
     * These labels name the chart series and are also the keys for setLegendToolTipByName, so a
     * label and its tooltip call must match.
     */
    String transferRateLabel = "Transfer Rate(Bytes per second)";
    String totalConnectionLabel = "Total Connection";
    String failedConnectionLabel = "Failed Connection";
    protected int sampleIndex = 0;
    MultiSeriesChartPanel transferRateChart = null;  
    MultiSeriesChartPanel connectionsChart = null;
    protected GraphData graphData = null;
    public static final String TRANSFER_RATE_DESCRIPTION = "Transfer Rate(Bytes per second)";
    public static final String  TOTAL_CONNECTIONS_DESCRIPTION = "Total number of Media Connections";
    public static final String FAILED_CONNECTIONS_DESCRIPTION = "Total number of failed Media Connections";
    /**
     * Static, so shared by every instance; updateCharts sets its time zone to UTC on each call.
     */
    public static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    //set default
    int pollInterval = 1 * 60000;
    /**
     * 300000 ms (five minutes) for setWindowMillis; setMaxPoints receives pollInterval, 60000.
     */
    double timeWindow = 5 * 60 * 1000;
    int sampleCount = 60;
    SimpleDateFormat timeAxisFormat = new SimpleDateFormat("hh:mm:ss");
    
    
    public TrafficStatusPanel() {
        super("Traffic Status");
        transferRateChart = new MultiSeriesChartPanel(MEDIA_TRANSFER_RATE_TITLE, new String[] {transferRateLabel}, 2);
        connectionsChart = new MultiSeriesChartPanel(MEDIA_CONNECTIONS_TITLE, new String[] {totalConnectionLabel, failedConnectionLabel}, 2);
         transferRateChart.setPalette(new Color[] {Color.BLUE});
        // Palette order follows series order: total connections blue, failed red.
        connectionsChart.setPalette(new Color[] {Color.BLUE, Color.RED});
        transferRateChart.setLegendToolTipByName(transferRateLabel, TRANSFER_RATE_DESCRIPTION);
        connectionsChart.setLegendToolTipByName(totalConnectionLabel, TOTAL_CONNECTIONS_DESCRIPTION );
        connectionsChart.setLegendToolTipByName(failedConnectionLabel, FAILED_CONNECTIONS_DESCRIPTION);
        transferRateChart.setEtched(true);
        connectionsChart.setEtched(true);
        connectionsChart.setMaxPoints(pollInterval);
        transferRateChart.setMaxPoints(pollInterval);
        connectionsChart.setWindowMillis(timeWindow);
        transferRateChart.setWindowMillis(timeWindow);
        connectionsChart.updateCapacity();
        connectionsChart.setDateFormat2(timeAxisFormat);
        transferRateChart.updateCapacity();
        transferRateChart.setDateFormat2(timeAxisFormat);
        contentPanel2.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        addComponent(contentPanel2);
        layoutComponents();
    }
        
    public void subscribeDataSource() {
        //get metric and groups
        Vector groupList = MetricRegistry.findMetric(SipMediaMonitor.SIP_MEDIA_NAME).getGroups();
        for (int ins = 0; ins < groupList.size(); ins++) {
            GraphData g = (GraphData) groupList.elementAt(ins);
            if (g != null
                && g.getTitle2().equals(SipMediaMonitor.SIP_MEDIA_GROUP_NAME)) {
                    // There is no break, so the last matching group wins; notifyAdded below
                    // registers this pane with it.
                    graphData = g;
            }
        }
        graphData.notifyAdded(this);
    }
    
    public void updateCharts() {
         // Seconds scaled by 1000 to Date milliseconds, read before the refreshes that
         // readLatestValue performs.
         long value = graphData.getLastTimestamp(sampleIndex);
        Date date = new Date(value * 1000);
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, "UTC");
        timeFormat.setTimeZone(utcTimeZone);
        setLastUpdated(timeFormat.format(date));         
    
        long point1AX = readLatestValue(graphData, 0);
        long point1AY= readLatestValue(graphData, 1);
        long point1BY= readLatestValue(graphData, 2);
         
        transferRateChart.addPoint(date, point1AX, 0);
        // Series 1 and 2 go to indexes 0 and 1 of connectionsChart, since that chart numbers its
        // own series from 0.
        connectionsChart.addPoint(date, point1AY, 0);
        connectionsChart.addPoint(date, point1BY, 1);
    }
    
    /** Returns the newest value of the given series, or -1 when no data is available. */
    private synchronized long readLatestValue(GraphData dataSource,  int cpu) {
        // Same read as the overview pane: refresh, reject obsolete data, then parse the last value
        // of series cpu, giving -1 on any parse or index failure.
        if (dataSource == null) {
            return -1;
        }
         dataSource.refreshView(sampleIndex);
        // state 4: the graph data is obsolete
        if (dataSource.getState() == 4) {
            setStatusMessage("Graph is obsolete.");
            return -1;        
        }
         
        dataSource.setState(1);
        // Cleared on every successful read, so within one update the last read's outcome decides
        // whether an obsolete overlay stays shown.
        setStatusMessage(null);
   
      //set data value each line  
        Vector seriesList = dataSource.getSeriesList();
        int size = seriesList.size();
        Vector[] valueList = new Vector[size];
        for (int i = 0; i < size;   i++) {
            MetricBinding mb = (MetricBinding) seriesList.elementAt(i);
            valueList[i] = mb.getValueList(sampleIndex);            
        }
        Vector timeList = dataSource.formatTimes(sampleIndex, false);
        // For example, 8 formatted times give pos 7; an empty list gives -1, and the read below
        // then yields -1.
        int pos = timeList.size()-1;
    
        long value = 0L;
        try
        {
            // A non-integer value such as "2.5" fails parseLong and also yields -1, which is then
            // plotted.
            value = Long.parseLong(String.valueOf(valueList[cpu].elementAt(pos)));
        }catch(Exception ex)
        {
            value = -1L;        
        }
        return value;      
    }
  
    /**
     * Passes msg to both charts; callers pass null to clear the overlays.
     */
    public void setStatusMessage(String msg) {
        transferRateChart.showOverlay(msg);
        connectionsChart.showOverlay(msg);
        if (msg == null) {
            return;
        }
    }
    
    
    public void layoutComponents() {
        // removeAll lets repeated calls run without adding the charts twice.
        contentPanel2.removeAll();
        connectionsChart.setMinimumSize(new Dimension(50, 25));
        connectionsChart.setPreferredSize(new Dimension(50, 25));
        transferRateChart.setMinimumSize(new Dimension(50, 25));
        transferRateChart.setPreferredSize(new Dimension(50, 25));
        contentPanel2.setLayout(new GridBagLayout());
        int fill = GridBagConstraints.BOTH;
        // Transfer rate goes on the left and connections on the right, each with weightx 0.5 so
        // they share the width evenly.
        contentPanel2.add(transferRateChart, new GridBagConstraints(0, 0, 1, 1, 0.5,
                1.0, GridBagConstraints.CENTER, fill, new Insets(4, 8, 4, 6),
                0, 0));
        contentPanel2.add(connectionsChart, new GridBagConstraints(1, 0, 1, 1, 0.5,
                1.0, GridBagConstraints.CENTER, fill, new Insets(4, 6, 6, 8),
                0, 0));
    }   
}
