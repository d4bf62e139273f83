/*
 * Plots two live charts side by side: connection counts (active calls, active sessions) and
 * registration counts (active, total, failed). subscribeDataSources binds each chart to a
 * GraphData group found in MetricRegistry and must run before updateCharts. Each updateCharts call
 * stamps the pane with the newest sample time, reads the latest value of each series through
 * readLatestValue and appends it to its chart at that one time, so all five points line up. Series
 * are matched only by position: index i of a group's series list feeds series i of its chart.
 */
package com.cisco.pdm.sipdashboard;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.SipConnectionMonitor;
import com.cisco.pdm.monitor2.SipRegistrationMetric;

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
import javax.swing.JComponent;
import javax.swing.JPanel;

public class TrafficOverviewPanel extends LastUpdatedPane {
    public static final String CONNECTION_STATISTICS_TITLE = "Connection Statistics";
    public static final String REGISTRATIONS_TITLE = "Registrations";
    /**
     * Static, so shared by every instance; updateCharts sets its time zone to UTC on each call.
     */
    public static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    MultiSeriesChartPanel connectionChart = null;  
    MultiSeriesChartPanel registrationChart = null;
    protected GraphData connectionDataSource = null;
    protected GraphData registrationDataSource = null;
    protected int sampleIndex = 0;
    JPanel contentPanel3 = new JPanel();
    ExtendedFormBuilder placeholder;
    String  ACTIVE_CALLS_SERIES = "Active Calls";
    String  ACTIVE_SESSIONS_SERIES = "Active Sessions";
    String ACTIVE_SERIES = "Active";
    String TOTAL_SERIES = "Total";
    String FAILED_SERIES = "Failed";
    
    public static final String  ACTIVE_CALLS_DESCRIPTION = "Number of active calls";
    public static final String ACTIVE_SESSIONS_DESCRIPTION = "Number of active sessions";
    public static final String  ACTIVE_REGISTRATIONS_DESCRIPTION = "Number of active registrations";
    public static final String TOTAL_REGISTRATIONS_DESCRIPTION = "Number of total registrations";
    public static final String   FAILED_REGISTRATIONS_DESCRIPTION = "Number of failed registrations";
    
    //set default
    int pollInterval = 1 * 60000;
    /**
     * 5 * 60 * 1000 = 300000 ms, a five-minute span handed to setWindowMillis; setMaxPoints
     * receives pollInterval, 60000.
     */
    double timeWindow = 5 * 60 * 1000;
    int sampleCount = 60;
    /**
     * hh is the 12-hour hour field, so axis labels carry no AM/PM marker.
     */
    SimpleDateFormat timeAxisFormat = new SimpleDateFormat("hh:mm:ss");
    
    public TrafficOverviewPanel() { 
        super("Traffic Overview");
        // The series name arrays fix each chart's series order (here 0 is Active Calls, 1 Active
        // Sessions), matching the indexes updateCharts passes to addPoint; the palettes below
        // follow the same order, e.g. Failed is drawn red.
        connectionChart = new MultiSeriesChartPanel(CONNECTION_STATISTICS_TITLE, new String[] {ACTIVE_CALLS_SERIES, ACTIVE_SESSIONS_SERIES}, 2);
        registrationChart = new MultiSeriesChartPanel(REGISTRATIONS_TITLE, new String[] {ACTIVE_SERIES, TOTAL_SERIES, FAILED_SERIES}, 2);
        connectionChart.setPalette(new Color[] {Color.BLUE, Color.RED});
        registrationChart.setPalette(new Color[] {Color.BLUE, Color.BLACK, Color.RED});
        connectionChart.setLegendToolTipByName(ACTIVE_CALLS_SERIES, ACTIVE_CALLS_DESCRIPTION);
        connectionChart.setLegendToolTipByName(ACTIVE_SESSIONS_SERIES, ACTIVE_SESSIONS_DESCRIPTION);
        registrationChart.setLegendToolTipByName(ACTIVE_SERIES, ACTIVE_REGISTRATIONS_DESCRIPTION );
        registrationChart.setLegendToolTipByName(TOTAL_SERIES, TOTAL_REGISTRATIONS_DESCRIPTION  );
        registrationChart.setLegendToolTipByName(FAILED_SERIES, FAILED_REGISTRATIONS_DESCRIPTION  );
        connectionChart.setMaxPoints(pollInterval);
        registrationChart.setMaxPoints(pollInterval);
        connectionChart.setWindowMillis(timeWindow);
        registrationChart.setWindowMillis(timeWindow);
        connectionChart.updateCapacity();
        connectionChart.setDateFormat2(timeAxisFormat);
        registrationChart.updateCapacity();
        registrationChart.setDateFormat2(timeAxisFormat);
        connectionChart.setEtched(true);
        registrationChart.setEtched(true);
        contentPanel3.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        // The charts go into contentPanel3, which layoutComponents fills.
        addComponent(contentPanel3);
        layoutComponents();
    }
     
    public void updateCharts() {
        // The timestamp comes from the connection group only, read before readLatestValue
        // refreshes any view, and is taken as seconds: value * 1000 gives the Date milliseconds.
        long value = connectionDataSource.getLastTimestamp(sampleIndex);
        // Clears both overlays once; a read below that finds an obsolete group sets the overlay
        // again, and it stays for this update.
        setStatusMessage(null);
        Date date = new Date(value * 1000);
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, "UTC");
        timeFormat.setTimeZone(utcTimeZone);
        setLastUpdated(timeFormat.format(date));         
    
        long point1AX = readLatestValue(connectionDataSource, 0);
        long point1AY= readLatestValue(connectionDataSource, 1);
        // A -1 from a failed read is plotted as it is.
        connectionChart.addPoint(date, point1AX, 0);
        connectionChart.addPoint(date, point1AY, 1);
        
        long point2AX = readLatestValue(registrationDataSource, 0);
        long point2AY= readLatestValue(registrationDataSource, 1);
        long point2AZ= readLatestValue(registrationDataSource, 2);
        registrationChart.addPoint(date, point2AX, 0);
        registrationChart.addPoint(date, point2AY, 1);
        registrationChart.addPoint(date, point2AZ, 2);
    }
        
    public void setStatusMessage(String msg) {
        connectionChart.showOverlay(msg);
        registrationChart.showOverlay(msg);
    }
    
    /** Returns the newest value of the given series, or -1 when no data is available. */
    private synchronized long readLatestValue(GraphData dataSource,  int cpu) {
        // Synchronized on the panel, so reads run one at a time; each call refreshes the view
        // itself, so one updateCharts refreshes the connection group twice and the registration
        // group three times.
        if (dataSource == null) {
            return -1;
        }
         dataSource.refreshView(sampleIndex);
        // state 4: the graph data is obsolete
        if (dataSource.getState() == 4) {
            setStatusMessage("Graph is obsolete.");
            return -1;        
        }
         
        // State 1 is stored only after the obsolete check passes. updateCharts clears both
        // overlays once before the reads.
        dataSource.setState(1);
   
      //set data value each line  
        Vector seriesList = dataSource.getSeriesList();
        // One value Vector per series, in series-list order; cpu picks among them.
        int size = seriesList.size();
        Vector[] valueList = new Vector[size];
        for (int i = 0; i < size;   i++) {
            MetricBinding mb = (MetricBinding) seriesList.elementAt(i);
            valueList[i] = mb.getValueList(sampleIndex);            
        }
        Vector timeList = dataSource.formatTimes(sampleIndex, false);
        // The newest sample is taken at the last index of the formatted time list, which the value
        // lists are read in parallel with: 12 times give pos 11.
        int pos = timeList.size()-1;
    
        long value = 0L;
        try
        {
            // String.valueOf then parseLong accepts only whole numbers: "42" gives 42, while
            // "3.5", a null element, an empty time list (pos -1) or a cpu past the last series all
            // throw and yield -1.
            value = Long.parseLong(String.valueOf(valueList[cpu].elementAt(pos)));
        }catch(Exception ex)
        {
            value = -1L;        
        }
        return value;      
    }
    
    public void subscribeDataSources()
    {
    //set connection graph data  
        Vector groupList1 = MetricRegistry.findMetric(SipConnectionMonitor.CONNECTIONS_NAME).getGroups();
        // There is no break, so the last group whose title matches wins.
        for (int ins = 0; ins < groupList1.size(); ins++) {
            GraphData g = (GraphData) groupList1.elementAt(ins);
            if (g != null
                && g.getTitle2().equals(SipConnectionMonitor.CONNECTION_NAME)) {
                    connectionDataSource = g;
            }
        }
        connectionDataSource.notifyAdded(this);
    
     //  set registration graph data     
        Vector groupList2 = MetricRegistry.findMetric(SipRegistrationMetric.SIP_REGISTRATIONS_NAME).getGroups();
         for (int ins = 0; ins < groupList2.size(); ins++) {
            GraphData g = (GraphData) groupList2.elementAt(ins);
                if (g != null
                    && g.getTitle2().equals(SipRegistrationMetric.REGISTRATIONS_NAME)) {
                    registrationDataSource = g;
                }
        }   
        registrationDataSource.notifyAdded(this);       
    }
    
    public void layoutComponents() {
        // removeAll lets this be called again without adding the charts twice.
        contentPanel3.removeAll();
       JComponent[] charts = {
            connectionChart, registrationChart
        };
        for (int i = 0; i < charts.length; i++) {
            charts[i].setMinimumSize(new Dimension(50, 25));
            charts[i].setPreferredSize(new Dimension(50, 25));
        }
        contentPanel3.setLayout(new GridBagLayout());
        int fill = GridBagConstraints.BOTH;
        // Two columns with weightx 0.5 each split the width evenly; the equal 50x25 sizes set
        // above keep preferred sizes from skewing that split.
        contentPanel3.add(connectionChart, new GridBagConstraints(0, 0, 1, 1, 0.5,
                1.0, GridBagConstraints.CENTER, fill, new Insets(4, 8, 4, 6),
                0, 0));
        contentPanel3.add(registrationChart, new GridBagConstraints(1, 0, 1, 1, 0.5,
                1.0, GridBagConstraints.CENTER, fill, new Insets(4, 6, 6, 8),
                0, 0));
    }
}
