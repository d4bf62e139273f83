/*
 * Shows the latest values of one monitored graph group, titled "Core Utilization", as points on a
 * chart, with overlay messages when there is nothing to plot. bindResource must run first: it
 * finds the group among the HistoryMonitor's groups, registers this panel with it through
 * notifyAdded, resets the timestamp and calls refresh. refresh redraws only when the group's last
 * timestamp has moved, and stops early with a message for obsolete, history-disabled or empty
 * data. release drops the monitor, group and poller references and clears the plotted points, so
 * later refresh calls do nothing until the next bind.
 */
package com.cisco.pdm.home;

import com.cisco.chart.ui.ChartPanel;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class CoreUsagePanel extends JPanel {
    protected ChartPanel chart = null;

    protected HistoryMonitor resource = null;

    protected String title = "Core Utilization";

    protected GraphData graph = null;

    protected int graphIndex;

    private long lastTimestamp;

    protected boolean noDataShown;

    protected TimeWindow service = null;

    private final String coresLabel = "Cores";

    private final String usageLabel = "Usage";

    public CoreUsagePanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindResource(HistoryMonitor mon) {
        // The poller is looked up only while unset; refresh dereferences it, and it is only
        // reached once a group has been bound here.
        if (service == null)
            this.service = Poller.peekInstance();

        if (mon == null) {
            System.out.println("Resource object is not available for graph=" + title);
            showMessage(HomeDataService.MSG_NOT_AVAILABLE);
            return;
        }

        this.resource = mon;

        Vector list = resource.getGroups();
        // The loop does not stop at the first match, so if several groups carry the same title the
        // last one wins.
        for (int i = 0; i < list.size(); i++) {
            GraphData item = (GraphData) list.elementAt(i);
            if (item != null && item.getTitle2().equals(title))
                graph = item;
        }

        // graph is not cleared before the search, so a group matched by an earlier bind stays in
        // place when none matches now.
        if (graph == null) {
            System.out.println("Error...The requested graph" + title + " not found.");
            showMessage(HomeDataService.MSG_NOT_AVAILABLE);
            return;
        }

        graph.notifyAdded(this);
        // Index 0 also means refresh skips the history-enabled check, which applies only to other
        // indexes.
        graphIndex = 0;

        // Resetting to 0 forces the next refresh to replot even if the group's timestamp has not
        // changed since an earlier bind.
        lastTimestamp = 0;

        refresh();
    }

    protected void buildUi() throws Exception {
        setPreferredSize(UiConstants.BUTTON_SIZE);

        createChart(title);

        setLayout(new BorderLayout());
        add(chart, BorderLayout.CENTER);

    }

    private void createChart(String graphName) {
        chart = new ChartPanel(graphName, coresLabel, usageLabel);
        chart.setPreferredSize(UiConstants.BUTTON_SIZE);
        chart.setXRange(0, 100);
    }

    public synchronized void refresh() {
        if (graph == null)
            return;

        // A window of -1 seconds skips the whole refresh, leaving chart and overlay as they are.
        if (service.getWindowSeconds() == -1)
            return;

        graph.refreshView(graphIndex);

        int state = graph.getState();
        // State 4 leaves the old points visible under the obsolete message; only a group that
        // passes these checks is set to state 1.
        if (state == 4) {
            showMessage(HomeDataService.MSG_OBSOLETE);
            return;
        }

        if (graphIndex != 0 && !MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()) {
            showMessage(HomeDataService.MSG_HISTORY_DISABLED);
            return;
        }

        graph.setState(1);

        long timestamp = graph.getLastTimestamp(graphIndex);

        if (timestamp == -1) {
            // noDataShown makes the clear and message happen on the first empty refresh only, so
            // repeated empty polls do not redraw.
            if (!noDataShown) {
                chart.clearPoints();
                showMessage(HomeDataService.MSG_NO_DATA);
                noDataShown = true;
            }
            return;
        }

        // The overlay is cleared before the timestamp comparison, so an unchanged sample still
        // removes any earlier message.
        showMessage("");

        if (timestamp == lastTimestamp)
            return;

        lastTimestamp = timestamp;

        String[] names;

        Vector series = graph.getSeriesList();
        int m = series.size();
        Vector[] valueList = new Vector[m];

        names = new String[m];
        long value = 0;

        MetricBinding binding;

        for (int s = 0; s < m; s++) {
            binding = (MetricBinding) series.elementAt(s);
            names[s] = binding.getMetricName();
            valueList[s] = binding.getValueList(graphIndex);
        }

        // Every series is read at the last index of the first series' list; with five values in
        // the first list, n is 4 and each series contributes its fifth value, so the code requires
        // at least one series and equally long lists.
        int n = valueList[0].size() - 1;

        for (int i = 0; i < valueList.length; i++) {
            // Going through String.valueOf lets the element be a Long or a numeric string, e.g. 42
            // or "42"; a value such as "4.2" makes parseLong throw NumberFormatException.
            value = Long.parseLong(String.valueOf(valueList[i].elementAt(n)));
            chart.addPoint(value, title, names[i]);
        }
    }

    public synchronized void release() {
        if (service != null)
            service = null;

        if (resource != null)
            resource = null;

        if (graph != null)
            graph = null;

        if (chart != null)
            chart.clearPoints();
    }

    public void showMessage(String message) {
        // Null is ignored, while an empty string reaches the chart and clears its overlay.
        if (message == null)
            return;

        chart.showOverlay(message);
    }
}
