/*
 * Hosts two stacked graphs, CPU usage in percent and memory in MB, inside a titled bordered panel
 * on a fixed 410x225 area. `bindMetrics` attaches each graph to a sample history found in
 * `AppState` by name, refreshes both and passes the panel to `ConnectionMonitor`. `setMode3` then
 * maps connection states to a final non-redrawing refresh or to status messages shown on both
 * graphs.
 */
package com.cisco.monitor.graph;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.MemoryUsage;
import com.cisco.pdm.gui.home.ChartType;
import com.cisco.pdm.gui.home.ResourceGraphPanel;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.CpuMonitor;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.MemoryMetrics;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public final class ResourcesPanel extends Panel implements Labeled {

    private ResourceGraphPanel cpuGraph;
    private ResourceGraphPanel memoryGraph;
    /**
     * Makes `setSampleIndex` with the total memory run once, and only after `MemoryUsage` reports
     * a nonzero total.
     */
    private boolean memoryScaleSet = false;

    BorderedPanel graphPanel = new BorderedPanel();

    public ResourcesPanel() {

        this.setLayout(null);
        this.setSize(410, 225);

        // Each setter is wrapped on its own, so one vetoed property does not skip the ones after
        // it. Every veto is ignored.
        try {
            graphPanel.setInnerBottom(0);
        } catch (PropertyVetoException e) {
        }
        try {
            graphPanel.setInnerTop(0);
        } catch (PropertyVetoException e1) {
        }
        try {
            graphPanel.setTitle("System Resources Status");
        } catch (PropertyVetoException e2) {
        }
        try {
            graphPanel.setInnerLeft(1);
        } catch (PropertyVetoException e3) {
        }
        try {
            graphPanel.setLeftMargin(0);
        } catch (PropertyVetoException e4) {
        }
        try {
            graphPanel.setBottomMargin(0);
        } catch (PropertyVetoException e5) {
        }
        try {
            graphPanel.setTopMargin(0);
        } catch (PropertyVetoException e6) {
        }
        try {
            graphPanel.setRightMargin(0);
        } catch (PropertyVetoException e7) {
        }
        try {
            graphPanel.setLabelColor(Color.blue);
        } catch (PropertyVetoException e8) {
        }
        graphPanel.setFont(UiConstants.labelFont);
        try {
            graphPanel.setOption(0);
        } catch (PropertyVetoException e9) {
        }
        graphPanel.setLayout(null);
        cpuGraph = new ResourceGraphPanel(CpuMonitor.METRIC_NAME,
                                          "CPU",
                                          "CSC SSM CPU Usage (percent) ",
                                          ChartType.CPU, ConnectionMonitor.getDefault());
        memoryGraph =
            new ResourceGraphPanel(MemoryMetrics.USED_MEMORY_LABEL, "Memory",
                                   "CSC SSM Memory Usage (MB)", ChartType.MEMORY, ConnectionMonitor.getDefault());
        cpuGraph.setBounds(0, 0, 400, 100);

        graphPanel.add(cpuGraph);
        // The memory graph starts 2 pixels below the 100-pixel-high CPU graph. Its size is left to
        // `ResourceGraphPanel` itself.
        memoryGraph.setLocation(0, 102);
        graphPanel.add(memoryGraph);
        graphPanel.setBounds(0, 0, 405, 223);
        this.add(graphPanel);
    }

    /** Bind to CPU and Memory Metrics... */
    public void bindMetrics() {

        // The CPU history name comes from the events `CpuMonitor`, not the graph `CpuMonitor`
        // whose `METRIC_NAME` labels `cpuGraph`.
        SampleHistoryBase history =
          AppState.findByName(com.cisco.monitor.events.CpuMonitor.CPU_NAME);
        cpuGraph.setResource(history);
        history = AppState.findByName(MemoryUsage.cscMemoryName);
        memoryGraph.setResource(history);

        // Refreshes both graphs with a redraw before registering for connection changes.
        setPolling(true);
        ConnectionMonitor.getDefault().matches(this);
    }

    /** Starts or stops polling cpu and memory */
    public synchronized void setPolling(boolean redraw) {

        if (cpuGraph != null) {
            cpuGraph.refresh(redraw);
        }

        if (memoryGraph != null) {
            if (!memoryScaleSet && MemoryUsage.totalMemoryMb != 0) {
                memoryGraph.setSampleIndex(MemoryUsage.totalMemoryMb);
                memoryScaleSet = true;
            }

            memoryGraph.refresh(redraw);
        }
    }

    //Stops Polling cpu and Memory
    private void stopPolling() {
        setPolling(false);
    }

    /** setStatusMessage:  sets status message for subcomponents */
    public void setStatusMessage(String msg) {

        if (cpuGraph != null) {
            cpuGraph.showMessage(msg);
        }
        if (memoryGraph != null) {
            memoryGraph.showMessage(msg);
        }
    }

    /**
     * `STATE_STOPPED` triggers a final non-redrawing refresh. `STATE_LOST` and `STATE_FAILED` show
     * a lost-connection message, connecting shows a wait message, and connected clears the
     * message. Any other value is ignored.
     */
    public synchronized void setMode3(int resetType) {
        if (resetType == ConnectionMonitor.STATE_STOPPED) {
            stopPolling();
        } else if (resetType == ConnectionMonitor.STATE_LOST ||
                   resetType == ConnectionMonitor.STATE_FAILED) {
            setStatusMessage("Lost connection to Device.");
        } else if (resetType == ConnectionMonitor.STATE_CONNECTING) {
            setStatusMessage("Please wait...");
        } else if (resetType == ConnectionMonitor.STATE_CONNECTED) {
            setStatusMessage("");
        }
    }

    public String getClientName() {
        return "Home Resources Panel";
    }
}
