/*
 * Draws a titled gauge pane and a titled chart pane side by side on top of ResourceGraphPanel. It
 * also reports three numbers: current, base and total. bindResource finds a second graph in the
 * resource, named by MemoryMetrics.FREE_MEMORY_LABEL, and registers the panel with it. refresh
 * reads the newest sample of that graph into currentRate. updateGauge reads the newest sample of
 * the data it is handed into baseRate. Each refresh prints current, base and their sum. For the
 * MEMORY chart kind, values are bytes converted to megabytes; other kinds show 0.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.MemoryMetrics;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////
/*
 * class TrafficGraphPanel 
 * Graph panel showing current, base and total values.
 *
 */
public class TrafficGraphPanel extends ResourceGraphPanel {

    private static String memoryGraphName = MemoryMetrics.FREE_MEMORY_LABEL;
    private final static int HISTORY_LENGTH = FirewallConfig.isDetectedFwsm() ? 30 : 0;

    /**
     * Each setter sits in its own try block, so a PropertyVetoException from one property does not
     * skip the rest. The gauge pane spans x 10–70. The chart pane starts at 82 (72 + 10), leaving
     * a 12 px gap.
     */
    public TrafficGraphPanel(String graphName, String displayName, String description, ChartType graphKind) {
        super();
        this.graphName = graphName;
        this.displayName = displayName;
        this.description = description;
        this.graphKind = graphKind;

        setLayout(null);
        setFont(UiConstants.smallDialogFont);
        setSize(410, 120);

        try {
            gaugePane.setInnerBottom(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setTitle(displayName);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setInnerLeft(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setInnerTop(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setLeftMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setBottomMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setTopMargin(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setRightMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            gaugePane.setBorderColor(Color.gray);
        } catch (PropertyVetoException pve) {
        }
        gaugePane.setLayout(null);
        add(gaugePane);
        gaugePane.setBounds(10, -2, 60, 100);

        try {
            chartPane.setInnerBottom(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setInnerTop(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setTitle(description);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setInnerLeft(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setLeftMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setBottomMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setTopMargin(5);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setRightMargin(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setOption(0);
        } catch (PropertyVetoException pve) {
        }
        try {
            chartPane.setBorderColor(Color.gray);
        } catch (PropertyVetoException pve) {
        }
        chartPane.setLayout(null);
        add(chartPane);
        chartPane.setBounds(72 + 10, -2, 310, 100);
    }

    // ================================================================
    Label titleLabel = new Label();

    Label baseValue = new Label();

    Label captionLabel = new Label();

    Label currentValue = new Label();

    Label captionLabel2 = new Label();

    Label totalValue = new Label();

    protected Graph graph2 = null; // secondary graph, located by name

    private double currentRate = 0.;
    private double baseRate = 0.;

    /**
     * False until the first refresh after bindResource that gets past all early returns; that
     * refresh seeds the sample index from the total.
     */
    private boolean initialized = false;

    /** Binds graph to resource. */
    public void bindResource(FirewallConfig device, SampleHistoryBase resource) {
        // Clears initialized so the next successful refresh sets the sample index again. A null
        // resource returns early with graph2 left as it was.
        super.setResource(resource);
        initialized = false;

        // Verify
        if (this.resource == null) {
            System.out.println("Resource object is not available for graph=" + graphName);
            return;
        }

        Vector metrics = this.resource.getGraphs();
        // The loop does not break, so if several graphs share the name, the last one wins.
        for (int i = 0; i < metrics.size(); i++) {
            Graph g = (Graph) metrics.elementAt(i);
            if (g != null && g.getName().equals(memoryGraphName)) {
            		graph2 = g;
            }
        }

        if (graph2 == null) {
            System.out.println("Error...The requested graph" + memoryGraphName + " not found.");
            return;
        }
        // Register to update
        graph2.notifyAdded(this);
    }

    /*
     * Releases graph object and resource and all related.
     */
    public void release() {
        super.release();
        if (graph2 != null) {
            graph2 = null;
        }
    }

    public void refresh(boolean refreshGraphList) {
        // The superclass refreshes first. Then each early return below leaves the three values as
        // they were, or clears them through showMessage.
        super.refresh(refreshGraphList);

        if (this.graph2 == null)
        {
            return;
        }

        // Refresh stops when the inherited clock reports -1.
        if (clock.sizeOf() == -1) {
            return;
        }

        this.graph2.loadData(sampleIndex);

        // Range index 4 shows "Graph is obsolete." and stops.
        if (graph2.getRangeIndex() == 4) {
            showMessage("Graph is obsolete.");
            return;
        }

        // Only sample index 0 (the latest data) is shown unconditionally. Any other index needs
        // MetricsParser.isMemHighWater(); otherwise the history-disabled message is shown.
        if (sampleIndex != 0) {
            if (!MetricsParser.isMemHighWater())
            {
                showMessage(HomeDataService.historyDisabledMessage);

                return;
            }
        }

        graph2.setRangeIndex(1); // BY DEFAULT

        long lastSeriesTime = graph2.getLastTimestamp(sampleIndex);

        if (lastSeriesTime == -1) {
            // some error in data
            return;
        }

        // An unchanged last timestamp means no new sample has arrived, so the labels are not
        // recomputed. lastTime starts at 0.
        if (lastSeriesTime == lastTime) {
            return;
        }
        lastTime = lastSeriesTime;

        // -- History Support
        boolean historyReverted = false;
        // Records the current AppState.offset as the source id last seen.
        if (lastSourceId != AppState.offset) {
            lastSourceId = AppState.offset;
            historyReverted = true;
        }

        // collect data
        Vector allSeries = graph2.getSeriesList();
        int seriesCount = allSeries.size();
        Vector[] allData = new Vector[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            Vector sampleValues = ((Metric) allSeries.elementAt(i)).getSampleValues(sampleIndex);
            allData[i] = sampleValues;
        }

        graph.getTimeLabel();
        Vector times = graph.getTimestamps(sampleIndex, false);

        // The last timestamp index of the primary graph indexes the first series of graph2. An
        // empty timestamp vector would make elementAt(-1) throw.
        int timeCount = times.size() - 1;
        String last = (String) times.elementAt(timeCount);

        // value
        double curr = 0.0;
        // To get last value do conversion
        if (graphKind == ChartType.MEMORY) {
      try {
        // Bytes to megabytes: 52428800 / 1048576 = 50.0. A value that does not parse prints a
        // stack trace and leaves 0.
        String currString = String.valueOf(allData[0].elementAt(timeCount));
        long currLong = Long.parseLong(currString);
        curr = (double) currLong / (1024 * 1024);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    currentRate = curr;

    // Prints up to three decimals with no trailing zeros: 50.5 shows "50.5" and 12.34567 shows
    // "12.346".
    DecimalFormat df = new DecimalFormat("###.###");

    currentValue.setText("" + df.format(currentRate));
    baseValue.setText("" + df.format(baseRate));
    // The total is base plus current, e.g. 20.25 + 50.5 gives "70.75".
    double total = baseRate + currentRate;
    totalValue.setText("" + df.format(total)); // up to 3 decimals

    if (!this.initialized) {
      // The cast truncates, so a total of 70.75 passes 70 to setSampleIndex.
      int max = (int) total;
      setSampleIndex(max);
      this.initialized = true;
    }
  }

  protected void updateGauge(Vector timeLabels, Vector[] allData, String timeLabel, boolean graphChanged) {
    // The superclass draws the gauge first. This override then captions it with the last time
    // label and stores the newest value as baseRate for the next refresh. timeLabels must not be
    // empty, because timeCount would be -1.
    super.updateGauge(timeLabels, allData, timeLabel, graphChanged);

    int timeCount = timeLabels.size() - 1;
    String last = (String) timeLabels.elementAt(timeCount);

    // Display last time label
    gauge.setCaption(last);

    // value
    double referenceRate = 0.;
    // To get last value do conversion
    if (graphKind == ChartType.MEMORY) {
      try {
        String currString = String.valueOf(allData[0].elementAt(timeCount));
        long currLong = Long.parseLong(currString);
        referenceRate = (double) currLong / (1024 * 1024); // Mbytes
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // baseRate stays 0 for non-MEMORY kinds or unparsable values, so the base label then shows
    // "0".
    baseRate = referenceRate;
  }

  private long lastTime;
  private long lastSourceId;

  /*
   * Clears all related UI elements
   */
  public void showMessage(String state) {
    // A null message is ignored completely; the superclass is not called. An empty string reaches
    // the superclass but keeps the three values. Any other text blanks them.
    if (state == null) {
      return;
    }
    super.showMessage(state);

    // clear values
    if (state.length() > 0) {
      currentValue.setText("");
      baseValue.setText("");
      totalValue.setText("");
    }
  }

}
