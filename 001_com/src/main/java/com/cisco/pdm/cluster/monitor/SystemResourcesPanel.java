/*
 * Collapsible section with a CPU graph above a memory graph. load fetches the status service once,
 * binds each graph to the metric registered under getCpuResourceName or getMemoryResourceName,
 * fixes the memory range, turns the graphs on and registers this panel as a listener. dispose
 * clears both graphs and unregisters. Status events map much as in AbstractStatusPanel, but
 * KIND_THREE always turns the graphs off and a lost connection is shown as an error. Subclasses
 * may override the resource names and getTotalMemory.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.home.ChartType2;
import com.cisco.pdm.home.RealTimeGraphPanel;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SystemResourcesPanel extends CollapsibleSection implements StatusListener {

    private HomeDataService notifier;

    private RealTimeGraphPanel cpuGraph = new RealTimeGraphPanel(CpuMonitor.UTILIZATION_NAME, "CPU", "Average CPU Usage (percent)",
            ChartType2.STYLE_TWO);
    private RealTimeGraphPanel memoryGraph = new RealTimeGraphPanel("Used Memory", "Memory", "Overall Memory Usage (MB)",
            ChartType2.STYLE_ONE);

    public SystemResourcesPanel() {
        super("System Resources Status");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buildPanel(), BorderLayout.CENTER);
    }

    private JPanel buildPanel() {
        JPanel panelSystemResources;

        FormBuilder builder = new FormBuilder("pref:grow");
        builder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        builder.append(cpuGraph);
        builder.setCellStyle(FormSpecs.growPrefRow);
        builder.nextLine();
        builder.append(memoryGraph);
        builder.setCellStyle(FormSpecs.growPrefRow);
        builder.nextLine();
        panelSystemResources = builder.getPanel();

        return panelSystemResources;
    }

    public void load(Firewall firewall) {
        HistoryMonitor cpuReading;

        if (notifier == null) {
            notifier = HomeDataService.getInstance(firewall);
        }

        // Metric lookup by registered name; the same local is then reused for the memory metric.
        cpuReading = MetricRegistry.findMetric(getCpuResourceName());
        cpuGraph.bindResource(cpuReading);

        cpuReading = MetricRegistry.findMetric(getMemoryResourceName());
        memoryGraph.bindResource(cpuReading);
        // With auto range off, the axis stays at 0 to the total below instead of following the
        // data.
        memoryGraph.setAutoRange(false);
        // total memory is shown in MB
        memoryGraph.setRange(0L, Math.round(getTotalMemory() / 1048576.0));

        setGraphsActive(true);
        notifier.addClient(this);
    }

    protected String getCpuResourceName() {
        return "Cluster CPU";
    }

    protected String getMemoryResourceName() {
        return "Cluster Memory";
    }

    protected long getTotalMemory() {
        return AppState.getTimestamp();
    }

    /**
     * Nulling the notifier makes the next load fetch it again.
     */
    public void dispose() {

        if (cpuGraph != null) {
            cpuGraph.clear();
        }
        if (memoryGraph != null) {
            memoryGraph.clear();
        }
        if (notifier != null) {
            notifier.removeClient(this);
            notifier = null;
        }
    }

    public synchronized void setGraphsActive(boolean bActivate) {
        if (cpuGraph != null) {
            cpuGraph.refresh(bActivate);
        }
        if (memoryGraph != null) {
            memoryGraph.refresh(bActivate);
        }
    }

    private void deactivateGraphs() {

        setGraphsActive(false);
    }

    public void setMessage(String text) {

        showMessage(text, false);
    }

    /**
     * isError picks showError over setStatusMessage, applied to both graphs alike.
     */
    public void showMessage(String text, boolean isError) {
        if (cpuGraph != null) {
            if (isError) {
                cpuGraph.showError(text);
            } else {
                cpuGraph.setStatusMessage(text);
            }
        }
        if (memoryGraph != null) {
            if (isError) {
                memoryGraph.showError(text);
            } else {
                memoryGraph.setStatusMessage(text);
            }
        }
    }

    /**
     * Does nothing.
     */
    public void refresh(Firewall firewall) {
    }

    @Override
    public synchronized void onStatusEvent(int i) {

        // Unlike AbstractStatusPanel, there is no stayActive check here.
        if (i == Poller.KIND_THREE) {
            deactivateGraphs();
        } else if (i == Poller.KIND_SIX || i == Poller.KIND_SEVEN) {
            showMessage("Lost connection to Firewall.", true);
        } else if (i == Poller.KIND_FIVE) {
            setMessage("Please wait...");
        } else if (i == Poller.KIND_ONE) {
            setMessage("");
        }
    }

}

