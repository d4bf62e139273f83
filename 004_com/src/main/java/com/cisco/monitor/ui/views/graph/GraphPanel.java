/*
 * An AWT panel that draws one named graph from a ThreatCounters source as a chart, with a strip of
 * the latest values underneath. The constructor lays out a titled bordered panel and a bottom
 * strip whose labels depend on the chart type. setResource stores the source, finds the Graph by
 * name through findItem, builds the inner chart once and then refreshes it. Each refresh loads the
 * samples, stops early when there is no data or no new timestamp, and otherwise passes the series
 * to the chart and to updateTotals. showError swaps the chart out for a message label, and the
 * next setResource with a non-null source swaps it back.
 */
package com.cisco.monitor.ui.views.graph;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.ThreatCounters;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.home.ChartType;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;

public final class GraphPanel extends Panel {
    /**
     * Null until createChart runs during the first setResource that finds its graph. setLimit
     * calls it directly, so it must not be called before then.
     */
    private com.cisco.pdm.gui.home.GraphPanel chart;
    private ChartType graphType;
    /**
     * findItem casts this to ThreatCounters, so the source must be of that type.
     */
    private SampleHistoryBase resource=null;
    private String graphName;
    /**
     * Position in the summary report list where graphName was last found. findItem tries this
     * position first.
     */
    private int selectedIndex=0;
    /**
     * Set to 0 on each setResource and passed to every load and read of graph data.
     */
    private int slot;
    /**
     * Timestamp of the last sample sent to the chart. refresh redraws only when the graph's last
     * timestamp differs from it.
     */
    private long lastTime;
    /**
     * Last getMax value read from the connection monitor. A change forces the axes to be redrawn.
     */
    private long lastRefresh;
    /**
     * Set on the first refresh that finds no data, so the chart is cleared and the message posted
     * only then.
     */
    private boolean noDataShown;
    private String title;
    /**
     * Keeps createChart to a single run, even when setResource is called again.
     */
    private boolean initialized = false;

    BorderedPanel topPanel = new BorderedPanel();
    BorderedPanel bottomPanel = new BorderedPanel();
    Label totalLabel = new Label();
    Label totalValue = new Label();
    Label firstLabel = new Label();
    Label firstValue = new Label();
    Label secondLabel = new Label();
    Label secondValue = new Label();
    Label totalIndicator = new Label();
    Label popIndicator = new Label();
    Label smtpIndicator = new Label();

    AlignedLabel messageLabel = new AlignedLabel();

    public GraphPanel(String name, String unusedResName, String legend, ChartType _graphType) {
        
        graphName = name;
        title = legend;
        graphType = _graphType;

        // With a null layout, every child is placed by setBounds at absolute pixel positions.
        setLayout(null);
        setFont(UiConstants.smallDialogFont);
        setSize(410, 125);
        
        try {
            // Any exception here is dropped, leaving the panel with whatever was laid out before
            // the failure.
            buildLayout();
        } catch (Exception e) {
        }
    }

    private void buildLayout() throws Exception 
    {
        topPanel.setInnerBottom(0);
        topPanel.setTitle(title);
        topPanel.setInnerLeft(5);
        topPanel.setLeftMargin(0);
        topPanel.setBottomMargin(0);
        topPanel.setTopMargin(3);
        topPanel.setRightMargin(0);
        topPanel.setOption(0);
        topPanel.setBorderColor(Color.gray);
        topPanel.setLayout(null);
        this.add(topPanel);
        topPanel.setBounds(10,-3,380,120);

        bottomPanel.setMode(3);
        bottomPanel.setInnerBottom(0);
        bottomPanel.setBorderColor(Color.gray);
        bottomPanel.setInnerLeft(2);
        bottomPanel.setLeftMargin(0);
        bottomPanel.setBottomMargin(0);
        bottomPanel.setTopMargin(0);
        bottomPanel.setRightMargin(0);
        bottomPanel.setLayout(null);
        topPanel.add(bottomPanel);
        // The strip sits at y 75 inside the top panel, directly below the 75-pixel-high chart that
        // createChart and setResource place at y 0.
        bottomPanel.setBounds(0,75,368,25);
        
        // Scanned-count charts get three values: POP3 in firstValue (red), SMTP in secondValue
        // (yellow) and Total in totalValue (green). updateTotals fills them in to match.
        if (graphType == ChartType.EMAIL_SCANNED_COUNT)
        {
            bottomPanel.add(popIndicator);
            popIndicator.setBackground(Color.red);
            popIndicator.setBounds(2,5,12,10);
            firstLabel.setText("POP3:");
            bottomPanel.add(firstLabel);
            firstLabel.setBounds(16,0,32,24);
            bottomPanel.add(firstValue);
            firstValue.setBounds(49,0,60,24);

            bottomPanel.add(smtpIndicator);
            smtpIndicator.setBackground(Color.yellow);
            smtpIndicator.setBounds(115,6,12,10);
            secondLabel.setText("SMTP:");
            bottomPanel.add(secondLabel);
            secondLabel.setBounds(127,0,35,24);
            bottomPanel.add(secondValue);
            secondValue.setBounds(164,0,30,24);

            bottomPanel.add(totalIndicator);
            totalIndicator.setBackground(Color.green);
            totalIndicator.setBounds(218,6,12,10);
            totalLabel.setText("Total:");
            bottomPanel.add(totalLabel);
            totalLabel.setBounds(232,0,30,24);
            totalLabel.validate();
            totalValue.setBounds(264,0,70,24);
            bottomPanel.add(totalValue);
        } else if (graphType == ChartType.EMAIL_VIRUS_SPYWARE)
        {
            bottomPanel.add(totalIndicator);
            totalIndicator.setBackground(Color.yellow);
            totalIndicator.setBounds(5,6,12,10);
            totalLabel.setText("Virus:");
            bottomPanel.add(totalLabel);
            totalLabel.setBounds(19,0,80,24);
            totalValue.setBounds(100,0,60,24);
            bottomPanel.add(totalValue);

            bottomPanel.add(popIndicator);
            popIndicator.setBackground(Color.red);
            popIndicator.setBounds(165,6,12,10);
            firstLabel.setText("Spyware:");
            bottomPanel.add(firstLabel);
            firstLabel.setBounds(179,0,80,24);
            bottomPanel.add(firstValue);
            firstValue.setBounds(263,0,60,24);
        }
        
    }

    public void setResource(SampleHistoryBase inRes) {
        
        // A null source shows an error in place of the chart and leaves the previous resource and
        // chart state unchanged.
        if (inRes == null) {
            System.out.println("Resource object is not available for graph = " + graphName);
            showError("Graph not available. You may not have enough privilege to access the data or interface not defined yet.");
            return;
        }

        // messageLabel is set at construction and never cleared, so this check is always true. AWT
        // ignores remove for a component that is not a child, so the call is harmless when no
        // error is showing.
        if (messageLabel != null)
            topPanel.remove(messageLabel);
        
        // Restores a chart that showError removed. On the first call chart is still null, and
        // createChart adds it instead.
        if (chart != null) {
            topPanel.add(chart);
            chart.setBounds(0,0,370,75);
        }

        resource = inRes;
        // findItem reads resource, which is why resource is assigned on the line before.
        Graph graph = findItem();
        if (graph == null) {
            System.out.println("Error...The requested graph" + graphName +" not found.");
            return;
        }
        graph.notifyAdded(this);
        
        // Resetting lastTime to 0 means the refresh below treats the current data as new and
        // redraws it.
        slot = 0;
        lastTime = 0;
        
        Vector series = graph.getSeriesList();
        int n = series.size();
        String[] names = new String[n];
        for (int i = 0; i < n; i++)
            names[i] = ((Metric) series.elementAt(i)).getDisplayName();

        // XXX just take the measure info from the first metric   
        Metric first = (Metric) series.firstElement();
        if (first == null)
            return;
        Measure m = first.getDescriptor();

        // The chart keeps the series names and measure from its first creation, even if a later
        // source differs.
        if (!initialized)
        {
            createChart(names, m);
            initialized = true;
        }
        
        // Passing true forces the axes to be redrawn along with the data.
        refresh(true);
        
    } // end setResource

    private void createChart(String[] names, Measure m)
    {
        
        // This relies on findItem finding the graph; setResource calls createChart only after that
        // lookup has succeeded.
        Graph g = findItem();
        chart = new com.cisco.pdm.gui.home.GraphPanel (g.getName(), graphType, names,
                g.getTimeLabel(), m.formatRateLabel(), m, g.getRangeNames());
        chart.setSize (new Dimension(370,75));
        chart.loadPlaceholderData();
        TooltipManager.getInstance().register (chart, "Real time " + title +", refreshed every 10 seconds");
        topPanel.add(chart);
        chart.setBounds(0,0,370,75);
    }

    /**
     * With resource null, findItem returns null, so later refresh calls do nothing until
     * setResource is called again. lastTime is left as it was.
     */
    public void clear() {
        if (resource != null)
            resource = null;
        if (chart != null) {
            chart.showPlaceholder();
        }
    }

    public void setTitle(String s) {
        title = s;
        try {
            topPanel.setTitle(s);
        } catch (PropertyVetoException pve) {
        }
    }

    public void setLimit(int barLimit) {
        chart.setScale(barLimit);
    }

    public ChartType getGraphType() {
        return graphType;
    }

    /**
     * Synchronized so that overlapping calls cannot interleave their updates to lastTime,
     * lastRefresh, noDataShown and the chart.
     */
    public synchronized void refresh(boolean updateAxes) {
        Graph graph = findItem();
        if (graph == null)
            return;

        // When the monitor's sizeOf reports -1, the method returns without loading or drawing
        // anything.
        if (ConnectionMonitor.getDefault().sizeOf() == -1)
            return;        

        graph.loadData(slot);
        graph.setRangeIndex(1);

        long lastTimeStamp = graph.getLastTimestamp(slot);
        // A last timestamp of -1 means the slot holds no samples yet.
        if (lastTimeStamp == -1) {
            if (!noDataShown) {
                chart.clearData();
                showStatus("No data available yet.");
                noDataShown = true;
            }
            return;
        } else {
            showStatus("");
        }

        // For example, if the last timestamp is still the one stored in lastTime on the previous
        // pass, nothing is redrawn.
        if (lastTimeStamp == lastTime)
            return; // no new data

        //if the cache len is changed, update the axes
        if (lastRefresh != ConnectionMonitor.getDefault().getMax()) {
            lastRefresh = ConnectionMonitor.getDefault().getMax();
            updateAxes = true;
        }

        lastTime = lastTimeStamp;
        Vector series = graph.getSeriesList();
        int n = series.size();
        Vector[] data = new Vector[n];
        for (int i = 0; i < n; i++) {
            Metric metric = (Metric) series.elementAt(i);
            // A null metric leaves its entry in data null.
            if (metric != null)
                data[i] = metric.getSampleValues(slot);
        }
        String timeLabel = graph.getTimeLabel();

        Vector timeStamps = graph.getTimestamps(slot, false);       
        chart.setData(timeStamps, data, timeLabel, updateAxes);
        updateTotals(timeStamps,data, timeLabel, updateAxes);        

    }
    
    /**
     * Shows the last sample of each series, at index size minus 1; with 5 timestamps that is index
     * 4. For scanned counts, series 0 goes to SMTP and series 1 to POP3, and the two are summed,
     * so 7 and 3 show SMTP 7, POP3 3 and Total 10. An empty timestamp list gives index -1, and
     * elementAt then throws. That exception, like the NumberFormatException from a non-integer
     * sample such as 2.5, is caught and printed, and the labels already set keep their values.
     */
    private void updateTotals(Vector timeStamps, Vector data[], String timeLabel, boolean updateAxes)
    {
        int index = (timeStamps.size() - 1);        
        if (graphType == ChartType.EMAIL_SCANNED_COUNT)
        {
            try {
                int value1 = Integer.parseInt(String.valueOf(data[0].elementAt(index)));
                secondValue.setText(value1+ "");
                int value2 = Integer.parseInt(String.valueOf(data[1].elementAt(index)));
                firstValue.setText(value2+ "");    
                totalValue.setText((value1 + value2) + "");
            } catch (Exception ex) {ex.printStackTrace();}
        } else if (graphType == ChartType.EMAIL_VIRUS_SPYWARE)
        {
            try {
                int value1 = Integer.parseInt(String.valueOf(data[0].elementAt(index)));
                totalValue.setText(value1+ "");                
                int value2 = Integer.parseInt(String.valueOf(data[1].elementAt(index)));
                firstValue.setText(value2+ "");
            } catch (Exception ex) {ex.printStackTrace();}
        }		
    }

    /**
     * An empty message clears the chart's message but keeps the value labels. A non-empty message
     * also blanks all three value labels.
     */
    public void showStatus(String statusMsg) {
        if (statusMsg == null)
            return;

        String[] msg = new String[1];
        msg[0] = statusMsg;
        if (chart != null)
            chart.setMessage(msg);
        
        if (statusMsg.length() > 0)
        {
            totalValue.setText("");
            firstValue.setText("");
            secondValue.setText("");
           
        }
        
    }

    /**
     * The chart stays detached until setResource is called with a non-null source.
     */
    public void showError(String msg) {
        if (msg == null)
            return;

        if (chart != null)
            topPanel.remove(chart);

        topPanel.add(messageLabel);
        messageLabel.setBounds(20,15,340,50);
        try {
            messageLabel.setText(msg);
        } catch (PropertyVetoException pve) {

        }
        messageLabel.validate();
    }

    /**
     * Checks the cached selectedIndex first, then scans the list in order and stops at the first
     * name match, storing its index. For example, with graphs A, B, C, the name C and an index of
     * 0, the check on A fails, the scan finds C at 2, and the next call matches at once. Returns
     * null when there is no resource or no graph has that name.
     */
    private Graph findItem()  {

        if (resource == null)
            return null; // no resource yet

        Vector vCounters = ((ThreatCounters) resource).getSummaryReports();
        Graph graph = null;

        if (vCounters.size() > selectedIndex) {
            Graph g = (Graph) vCounters.elementAt(selectedIndex);
            if (g != null && g.getName().equals(graphName))
                graph = g;
        }

        // we did not find the right one, search again
        for (int i = 0; (graph == null) && i < vCounters.size(); i++) {
            Graph g = (Graph) vCounters.elementAt(i);
            if (g != null && g.getName().equals(graphName)) {
                graph = g;
                selectedIndex = i;
            }
        }
        return graph;
    }    

}
