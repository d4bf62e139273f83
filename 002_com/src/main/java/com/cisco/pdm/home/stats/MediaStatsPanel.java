/*
 * Plots media statistics in two time-series charts side by side: transfer rate, and total versus
 * failed connections. The constructor sets the charts' series, colours, tooltips, update interval,
 * time range and layout. subscribe must run before refreshGraphs: it finds the media counter group
 * in the stats registry, keeps it in statsSource and registers the panel as its listener. Each
 * refreshGraphs call stamps the panel with the group's sample time in UTC and adds one point per
 * series, read through latestValue from counters 0, 1 and 2 of that group.
 */
package com.cisco.pdm.home.stats;

import com.cisco.gui.widgets.charts.TimeSeriesChart;
import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.metrics.StatNames;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.ui.dashboard.base.BaseStatsPanel;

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

public class MediaStatsPanel extends BaseStatsPanel {
    public static final String MEDIA_TRANSFER_RATE_TITLE = "Media Transfer Rate";
    public static final String MEDIA_CONNECTIONS_TITLE = "Media Connections";

    JPanel panel = new JPanel();

    String transferRateLabel = "Transfer Rate(Bytes per second)";
    String totalConnectionLabel = "Total Connection";
    String failedConnectionLabel = "Failed Connection";

    protected int sampleIndex = 0;

    TimeSeriesChart transferRateGraph = null;
    TimeSeriesChart connectionsGraph = null;

    protected CounterGroup statsSource = null;

    public static final String TRANSFER_RATE_DESCRIPTION = "Transfer Rate(Bytes per second)";
    public static final String MEDIA_CONNECTIONS_DESCRIPTION = "Total number of Media Connections";
    public static final String FAILED_MEDIA_CONNECTIONS_DESCRIPTION = "Total number of failed Media Connections";
   /**
    * Static, so the UTC zone set by refreshGraphs applies to every user of this formatter.
    */
   public static DateFormat timeFormat = DateFormat
        .getTimeInstance(DateFormat.MEDIUM);
   

    // update interval for graphs, in milliseconds
    int refreshIntervalMs = 60000;
    /**
     * With a 60000 ms update interval, the 300000 ms window spans five intervals.
     */
    double timeRangeMs = 300000; // 5 minutes

    int sampleCount = 60;
    /**
     * 12-hour clock with no AM/PM marker, in the JVM's default zone rather than the UTC used for
     * the timestamp.
     */
    SimpleDateFormat timeLabelFormat = new SimpleDateFormat("hh:mm:ss");

    public MediaStatsPanel() {
        super("Traffic Status");

        // Series labels also serve as tooltip keys below, so the same label strings must be used
        // in both places.
        transferRateGraph = new TimeSeriesChart("Media Transfer Rate",
            new String[] { transferRateLabel },
            2);
        connectionsGraph = new TimeSeriesChart("Media Connections",
            new String[] { totalConnectionLabel, failedConnectionLabel },
            2);

        transferRateGraph.setSeriesColors(new Color[] { Color.BLUE });
        connectionsGraph.setSeriesColors(new Color[] { Color.BLUE, Color.RED });

        transferRateGraph.setSeriesTooltip(transferRateLabel, TRANSFER_RATE_DESCRIPTION);
        connectionsGraph.setSeriesTooltip(totalConnectionLabel, MEDIA_CONNECTIONS_DESCRIPTION);
        connectionsGraph.setSeriesTooltip(failedConnectionLabel,
            FAILED_MEDIA_CONNECTIONS_DESCRIPTION);

        transferRateGraph.setTooltipsEnabled(true);
        connectionsGraph.setTooltipsEnabled(true);

        connectionsGraph.setUpdateInterval(refreshIntervalMs);
        transferRateGraph.setUpdateInterval(refreshIntervalMs);
        connectionsGraph.setTimeRange(timeRangeMs);
        transferRateGraph.setTimeRange(timeRangeMs);

        connectionsGraph.useTimeAxis();
        connectionsGraph.setTimeAxisFormat(timeLabelFormat);
        transferRateGraph.useTimeAxis();
        transferRateGraph.setTimeAxisFormat(timeLabelFormat);

        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        setContentPanel(panel);

        layoutComponents();
    }

    public void subscribe() {
    	// If several groups carry the media stat name the last one wins; if none does, statsSource
    	// stays null and the addListener call below throws, so the group must be registered before
    	// this runs.
    	Vector counterGroupVector = StatsRegistry.findByName(StatNames.MEDIA_GROUP_NAME)
        .getCounterGroups();
        for (int i = 0; i < counterGroupVector.size(); i++) {
            CounterGroup statsGroup = (CounterGroup) counterGroupVector.elementAt(i);

            if (statsGroup == null)
                continue;
            else{
                if (statsGroup.getName().equals(StatNames.MEDIA_STAT_NAME))
                    statsSource = statsGroup;
            }

        }

        statsSource.addListener(this);
    }

    public void refreshGraphs() {
        long sampleTime = statsSource.getSampleTime(this.sampleIndex);
        // Sample times are in seconds; a sample time of 60 becomes 60000 ms, one minute after the
        // epoch.
        Date currentTime = new Date(sampleTime * 1000);

        SimpleTimeZone utc = new SimpleTimeZone(0, "UTC");
        timeFormat.setTimeZone(utc);

        setTimestamp(timeFormat.format(currentTime));

         // Counter indexes follow the group's metric order: 0 transfer rate, 1 total, 2 failed,
         // matching the series indexes passed to addPoint. A missing or obsolete group gives -1,
         // which is still plotted.
         long transferRate = (long) latestValue(statsSource, 0);
         long totalConnection = (long) latestValue(statsSource, 1);
         long failedConnection = (long) latestValue(statsSource, 2);

        transferRateGraph.addPoint(currentTime, transferRate, 0);
        connectionsGraph.addPoint(currentTime, totalConnection, 0);
        connectionsGraph.addPoint(currentTime, failedConnection, 1);
    }

    /**
     * Reads the most recent value of one counter of the group.
     *
     * @return the value, 0 if it cannot be read, or -1 if the group is
     *         missing or obsolete
     */
    private synchronized long latestValue(CounterGroup statsGroup,
                    final int counterId) {
        if (statsGroup == null)
            return -1;

        // The group is updated for this sample index before its state is read, so the check below
        // sees the updated state.
        statsGroup.update(this.sampleIndex);

        // A state of 4 puts the obsolete message on both charts and returns -1; any other state is
        // overwritten with 1.
        if (statsGroup.getState() == 4) {
            setStatusMessage("Graph is obsolete.");
            return -1;
        } else
            statsGroup.setState(1);

        setStatusMessage(null);

        Vector metrics = statsGroup.getMetrics();

        int numDatasets = metrics.size();

        // Values are gathered for every metric, though only the one at counterId is read.
        Vector[] metricsValues = new Vector[numDatasets];
        for (int i = 0; i < numDatasets; i++) {
            MetricBinding metric = (MetricBinding) metrics.elementAt(i);

            metricsValues[i] = metric.getValues(this.sampleIndex);
        }

        Vector localSamples = statsGroup.getSamples(this.sampleIndex, false);
        int numSamples = localSamples.size();

        // The newest sample is the last one: 12 samples give index 11, and 0 samples give -1,
        // which makes elementAt throw and the method return 0.
        int lastSampleVal = numSamples - 1;

        long rate = 0;
        // Any failure here, such as an index out of range or text that is not a whole number,
        // yields 0.
        try {
            Object datapointObj = metricsValues[counterId]
                .elementAt(lastSampleVal);
            rate = Long.parseLong(String.valueOf(datapointObj));
        } catch (Exception e) {
            rate = 0;
        }

        return rate;
    }

    /**
     * Passing null clears the text on both charts; latestValue does this after each read that is
     * not obsolete.
     */
    public void setStatusMessage(String message) {
        transferRateGraph.setStatusText(message);
        connectionsGraph.setStatusText(message);

        if (message == null)
            return;

    }

    public void layoutComponents() {
        // Clearing first lets layoutComponents run again without adding the charts twice.
        panel.removeAll();

        // Small, equal minimum and preferred sizes leave the split to the GridBag weights, 0.5
        // each, so the two charts share the width evenly.
        connectionsGraph.setMinimumSize(new Dimension(50, 25));
        connectionsGraph.setPreferredSize(new Dimension(50, 25));

        transferRateGraph.setMinimumSize(new Dimension(50, 25));
        transferRateGraph.setPreferredSize(new Dimension(50, 25));

        panel.setLayout(new GridBagLayout());
        panel.add(
            transferRateGraph,
            new GridBagConstraints(0, 0, 1, 1, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                    4, 8, 4, 6), 0, 0));
        panel.add(connectionsGraph, new GridBagConstraints(1, 0, 1, 1, 0.5,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(4, 6, 6, 8), 0, 0));
    }
}
