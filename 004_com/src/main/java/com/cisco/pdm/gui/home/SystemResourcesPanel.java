/*
 * Shows CPU and memory usage graphs inside a titled bordered frame with absolute positioning.
 * attachDevice points the shared graph data source at a device, binds each chart to its named
 * sample history, starts polling and registers with the home data service; detach releases the
 * charts and unregisters. onConnectionEvent maps poller event kinds either to pausing or to a
 * status message shown on both charts.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.CpuMonitor;
import com.cisco.pdm.graph.MemoryMetrics;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public final class SystemResourcesPanel extends Panel implements ConnectionListener {

    /**
     * These offsets are 0 when host context is allowed and otherwise add room between and below
     * the charts; they are computed once at class load, so the main AppContext instance must exist
     * before this class is first used.
     */
    private static final int extraHeight = AppContext.getMainInstance().isHostContextAllowed() ? 0 : 45;
    private static final int topMargin = AppContext.getMainInstance().isHostContextAllowed() ? 0 : 7;
    private static final int gap = AppContext.getMainInstance().isHostContextAllowed() ? 0 : 10;
    private HomeDataService refresher;
    private ResourceGraphPanel cpuChart;
    private TrafficGraphPanel memoryChart;


    BorderedPanel frame = new BorderedPanel();

    public SystemResourcesPanel() {
        setLayout(null);
        setSize(410, 225 + extraHeight);

        // Each frame setter has its own try so a veto on one property does not skip the rest;
        // vetoes are ignored.
        try {
            frame.setInnerBottom(0);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setInnerTop(0);
        } catch (PropertyVetoException e) {
        }

        try {
            frame.setTitle("System Resources Status");
        } catch (PropertyVetoException e) {
        }

        try {
            frame.setInnerLeft(1);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setLeftMargin(0);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setBottomMargin(3);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setTopMargin(-2);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setRightMargin(0);
        } catch (PropertyVetoException e) {
        }
        try {
            frame.setLabelColor(Color.blue);
        } catch (PropertyVetoException e) {
        }
        frame.setFont(UiConstants.labelFont);
        try {
            frame.setOption(0);
        } catch (PropertyVetoException e) {
        }
        frame.setLayout(null);

        
        cpuChart        = new ResourceGraphPanel(CpuMonitor.METRIC_NAME, "CPU", "CPU Usage (percent) ", ChartType.CPU );
        memoryChart = new TrafficGraphPanel(MemoryMetrics.USED_MEMORY_LABEL, "Memory" , "Memory Usage (MB)", ChartType.MEMORY );

        // With the offsets in use (host context not allowed), the CPU chart sits at y 10, the
        // memory chart at 102 + 7 + 20 = 129, and the frame is 268 high inside a 270-high panel;
        // otherwise the charts sit at y 0 and 102.
        cpuChart.setBounds(0, 0 + gap ,400, 100);
        frame.add(cpuChart);
        memoryChart.setLocation(0, 102 + topMargin + 2*gap);
        frame.add(memoryChart);
        frame.setBounds(0, 0, 405, 223 + extraHeight);
        add(frame);
    }

    public void attachDevice(FirewallConfig newDevice) {

        // The static data source is set before the histories are looked up and the charts bound.
        AppState.dataSource = newDevice;

        // The service is fetched lazily and dropped in detach, so each attach after a detach
        // fetches it again.
        if (refresher == null)
            refresher = HomeDataService.getInstance();

        SampleHistoryBase cpuHistory = AppState.findByName(CpuMonitor.CPU_NAME);
        cpuChart.setResource(cpuHistory);
        SampleHistoryBase memoryHistory = AppState.findByName(MemoryMetrics.MEMORY_NAME);
        memoryChart.bindResource(newDevice, memoryHistory);
        setPolling(true);
        refresher.addObserver(this);
    }

    public void onDeviceChanged(FirewallConfig newDevice) {
    }

    public void detach() {
        if (cpuChart != null) {
            cpuChart.release();
        }
        if (memoryChart != null) {
            memoryChart.release();
        }
        if (refresher != null) {
            refresher.removeObserver(this);
            refresher = null;
        }
    }

    private void pause() {
        setPolling(false);
    }

    /**
     * Synchronized with onConnectionEvent, so a pause from an event and a polling change from
     * attachDevice do not interleave.
     */
    public synchronized void setPolling(boolean polling) {
        if (cpuChart != null) {
            cpuChart.refresh(polling);
        }
        if (memoryChart != null) {
            memoryChart.refresh(polling);
        }
    }

    public void showStatus(String status) {
        if (cpuChart != null) {
            cpuChart.showMessage(status);
        }
        if (memoryChart != null) {
            memoryChart.showMessage(status);
        }

    }

    public synchronized void onConnectionEvent(int event) {
        // Event kinds not listed here are ignored; KIND_BYTE clears the status by sending an empty
        // string.
        if (event == Poller.KIND_CONST) {
            pause();
        } else if (event == Poller.KIND_CHAR || event == Poller.KIND_DOUBLE) {
            showStatus("Lost connection to Device.");
        } else if (event == Poller.KIND_SHORT) {
            showStatus("Please wait...");
        } else if (event == Poller.KIND_BYTE) {
            showStatus("");
        }
    }
}
