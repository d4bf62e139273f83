/*
 * Plots call and registration statistics in two side-by-side time-series charts: active calls and
 * sessions, and active, total and failed registrations. subscribe must run first; it looks up one
 * counter group for connections and one for registrations in the stats registry, stores them in
 * connectionsSource and registrationsSource, and registers the panel with each. refreshGraphs then
 * takes the timestamp from the connections group only, shows it in UTC, and adds one point per
 * series read through latestValue. latestValue updates a group, handles the obsolete state and
 * returns the last sample of one counter, giving -1 or 0 in its failure cases.
 */
package com.cisco.pdm.home.stats;

import com.cisco.gui.widgets.charts.TimeSeriesChart;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.metrics.CounterGroup;
import com.cisco.pdm.metrics.CounterIds;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.metrics.StatIds;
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
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OverviewStatsPanel extends BaseStatsPanel {
    public static final String CONNECTION_STATISTICS_TITLE = "Connection Statistics";
    public static final String REGISTRATIONS_TITLE = "Registrations";

    /**
     * Static, so setting UTC in refreshGraphs changes this formatter for every instance.
     */
    public static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

    TimeSeriesChart connectionsGraph = null;
    TimeSeriesChart registrationsGraph = null;

    protected CounterGroup connectionsSource = null;
    protected CounterGroup registrationsSource = null;

    protected int sampleIndex = 0;

    JPanel panel = new JPanel();
    FormBuilder panelLayout;

    String activeCallsLabel = "Active Calls";
    String activeSessionsLabel = "Active Sessions";

    String activeRegistrationsLabel = "Active";
    String totalRegistrationsLabel = "Total";
    String failedRegistrationsLabel = "Failed";

    public static final String ACTIVE_CALLS_DESCRIPTION = "Number of active calls";
    public static final String ACTIVE_SESSIONS_DESCRIPTION = "Number of active sessions";
    public static final String ACTIVE_REGISTRATIONS_DESCRIPTION = "Number of active registrations";
    public static final String TOTAL_REGISTRATIONS_DESCRIPTION = "Number of total registrations";
    public static final String FAILED_REGISTRATIONS_DESCRIPTION = "Number of failed registrations";

    // update interval for graphs, in milliseconds
    int refreshIntervalMs = 60000;
    /**
     * The 300000 ms window covers five 60000 ms update intervals.
     */
    double timeRangeMs = 300000; // 5 minutes

    int sampleCount = 60;
    /**
     * 12-hour clock with no AM/PM marker, formatted in the JVM's default zone, not UTC.
     */
    SimpleDateFormat timeLabelFormat = new SimpleDateFormat("hh:mm:ss");

    public OverviewStatsPanel() {
        super("Traffic Overview");

        // Label order fixes the series index used in refreshGraphs: calls 0, sessions 1;
        // registrations active 0, total 1, failed 2.
        connectionsGraph = new TimeSeriesChart(CONNECTION_STATISTICS_TITLE,
            new String[] { activeCallsLabel, activeSessionsLabel },
            2);
        registrationsGraph = new TimeSeriesChart(REGISTRATIONS_TITLE, new String[] {
            activeRegistrationsLabel, totalRegistrationsLabel,
            failedRegistrationsLabel }, 2);

        connectionsGraph.setSeriesColors(new Color[] { Color.BLUE, Color.RED });
        registrationsGraph.setSeriesColors(new Color[] { Color.BLUE, Color.BLACK,
            Color.RED });

        connectionsGraph.setSeriesTooltip(activeCallsLabel, ACTIVE_CALLS_DESCRIPTION);
        connectionsGraph.setSeriesTooltip(activeSessionsLabel, ACTIVE_SESSIONS_DESCRIPTION);
        registrationsGraph.setSeriesTooltip(activeRegistrationsLabel,
            ACTIVE_REGISTRATIONS_DESCRIPTION);
        registrationsGraph.setSeriesTooltip(totalRegistrationsLabel,
            TOTAL_REGISTRATIONS_DESCRIPTION);
        registrationsGraph.setSeriesTooltip(failedRegistrationsLabel,
            FAILED_REGISTRATIONS_DESCRIPTION);

        connectionsGraph.setUpdateInterval(refreshIntervalMs);
        registrationsGraph.setUpdateInterval(refreshIntervalMs);

        connectionsGraph.setTimeRange(timeRangeMs);
        registrationsGraph.setTimeRange(timeRangeMs);

        connectionsGraph.useTimeAxis();
        connectionsGraph.setTimeAxisFormat(timeLabelFormat);
        registrationsGraph.useTimeAxis();
        registrationsGraph.setTimeAxisFormat(timeLabelFormat);

        connectionsGraph.setTooltipsEnabled(true);
        registrationsGraph.setTooltipsEnabled(true);

        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        setContentPanel(panel);

        layoutComponents();
    }

    public void refreshGraphs() {
    

        // Only the connections group's sample time is read; registration points are stamped with
        // it too.
        long sampleTime = connectionsSource.getSampleTime(this.sampleIndex);
        Date currentTime = new Date(sampleTime * 1000);

        SimpleTimeZone utc = new SimpleTimeZone(0, "UTC");
        timeFormat.setTimeZone(utc);

        setTimestamp(timeFormat.format(currentTime));

        // The counter index passed to latestValue is reused as the series index, so each group's
        // metric order must match its chart's label order.
        long activeCalls = (long) latestValue(connectionsSource, 0);
        long activeSessions = (long) latestValue(connectionsSource, 1);

        connectionsGraph.addPoint(currentTime, activeCalls, 0);
        connectionsGraph.addPoint(currentTime, activeSessions, 1);

        long activeRegistrations = (long) latestValue(registrationsSource, 0);
        long totalRegistrations = (long) latestValue(registrationsSource, 1);
        long failedRegistrations = (long) latestValue(registrationsSource, 2);

        registrationsGraph.addPoint(currentTime, activeRegistrations, 0);
        registrationsGraph.addPoint(currentTime, totalRegistrations, 1);
        registrationsGraph.addPoint(currentTime, failedRegistrations, 2);
    }

    public void setStatusMessage(String message) {
        connectionsGraph.setStatusText(message);
        registrationsGraph.setStatusText(message);
    }

    /**
     * Reads the most recent value of one counter of the group.
     *
     * @return the value, 0 if it cannot be read, or -1 if the group is
     *         missing or obsolete
     */
    private synchronized long latestValue(CounterGroup statsGroup, int counterId) {
        // A group that subscribe did not find gives -1 for every series it feeds.
        if (statsGroup == null) {
            return -1;
        }

        // Updating first means the state check below reflects this sample index.
        statsGroup.update(this.sampleIndex);

        // State 4 shows the obsolete message on both charts and returns -1; any other state is
        // overwritten with 1.
        if (statsGroup.getState() == 4) {
            setStatusMessage("Graph is obsolete.");
            return -1;
        } else {
            statsGroup.setState(1);
        }

        // Each read that is not obsolete clears the status, and refreshGraphs reads five times, so
        // the last group read decides the message left showing: an obsolete connections group is
        // cleared again by a good registrations read.
        setStatusMessage(null);

        Vector metrics = statsGroup.getMetrics();

        int numDatasets = metrics.size();

        Vector[] metricsValues = new Vector[numDatasets];
        for (int i = 0; i < numDatasets; i++) {
            MetricBinding metric = (MetricBinding) metrics.elementAt(i);

            metricsValues[i] = metric.getValues(this.sampleIndex);
        }

        Vector localSamples = statsGroup.getSamples(this.sampleIndex, false);
        int numSamples = localSamples.size();

        // With 5 samples the value at index 4 is read; with none the index is -1 and the read
        // below falls to the catch.
        int lastSampleVal = numSamples - 1;

        long rate = 0;
        // Out-of-range indexes, a counterId beyond the metric count, or non-numeric text all yield
        // 0.
        try {
            Object datapointObj = metricsValues[counterId].elementAt(lastSampleVal);
            rate = Long.parseLong(String.valueOf(datapointObj));
        } catch (Exception e) {
            rate = 0;
        }
        return rate;
    }

    public void subscribe() {
        // Both groups must already be in the registry; if a name matches nothing, its source stays
        // null and its addListener call throws.
        Vector counterGroupVector = StatsRegistry.findByName(
            StatIds.CONNECTION_GROUP_ID).getCounterGroups();
        for (int i = 0; i < counterGroupVector.size(); i++) {
            CounterGroup statsGroup = (CounterGroup) counterGroupVector
                .elementAt(i);

            if (statsGroup == null) {
                continue;
            } else {
                // When several groups share the name, the last match is kept.
                if (statsGroup.getName().equals(
                    StatIds.CONNECTION_STATS_ID)) {
                    connectionsSource = statsGroup;
                }
            }
        }

        connectionsSource.addListener(this);

        // The same vector variable is reused for the second lookup, which uses CounterIds names
        // rather than StatIds.
        counterGroupVector = StatsRegistry.findByName(
            CounterIds.REGISTRATION_GROUP_ID).getCounterGroups();
        for (int i = 0; i < counterGroupVector.size(); i++) {
            CounterGroup statsGroup = (CounterGroup) counterGroupVector
                .elementAt(i);

            if (statsGroup == null) {
                continue;
            } else {
                if (statsGroup.getName().equals(
                    CounterIds.REGISTRATION_STATS_ID)) {
                    registrationsSource = statsGroup;
                }
            }
        }

        registrationsSource.addListener(this);
    }

    public void layoutComponents() {
        panel.removeAll();

        JComponent[] components = new JComponent[] { connectionsGraph,
            registrationsGraph };

        // Small, equal sizes leave the 0.5 weights to split the width evenly between the charts.
        for (int i = 0; i < components.length; i++) {
            components[i].setMinimumSize(new Dimension(50, 25));
            components[i].setPreferredSize(new Dimension(50, 25));
        }

        panel.setLayout(new GridBagLayout());
        // Connections go in column 0 and registrations in column 1, with the wider outer insets on
        // each chart's outside edge.
        panel.add(
            connectionsGraph,
            new GridBagConstraints(0, 0, 1, 1, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                    4, 8, 4, 6), 0, 0));
        panel.add(registrationsGraph, new GridBagConstraints(1, 0, 1, 1, 0.5,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(4, 6, 6, 8), 0, 0));
    }
}
