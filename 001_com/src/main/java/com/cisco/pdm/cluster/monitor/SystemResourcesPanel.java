package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.core.ClusterInfo;
import com.cisco.pdm.gui.monitor.GraphType;
import com.cisco.pdm.gui.monitor.ResourceGraph;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.gui.monitor.StatusNotifier;
import com.cisco.pdm.hw.ConnectionMonitor;
import com.cisco.pdm.hw.HwResource;
import com.cisco.pdm.hw.ResourceNames;
import com.cisco.pdm.hw.ResourceRegistry;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Two graphs, cluster CPU and memory. They are bound to registry resources in start and follow
 * connection status, but without a stay-active override.
 */
public class SystemResourcesPanel extends TitledPanel implements StatusListener {

    private StatusNotifier notifier;

    private ResourceGraph cpuGraph = new ResourceGraph(ResourceNames.CPU_USAGE, "CPU", "Average CPU Usage (percent)",
            GraphType.PERCENT);
    private ResourceGraph memoryGraph = new ResourceGraph("Used Memory", "Memory", "Overall Memory Usage (MB)",
            GraphType.MEGABYTES);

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

    public void start(Firewall firewall) {
        HwResource cpuReading;

        if (notifier == null) {
            notifier = StatusNotifier.forFirewall(firewall);
        }

        // Resources are found by name, so the names from getCpuResourceName and
        // getMemoryResourceName must match registered resources. Subclasses override them to show
        // another source.
        cpuReading = ResourceRegistry.find(getCpuResourceName());
        cpuGraph.setResource(cpuReading);

        cpuReading = ResourceRegistry.find(getMemoryResourceName());
        // cpuReading is reused here for the memory resource.
        memoryGraph.setResource(cpuReading);
        // The memory graph has a fixed range from 0 to total memory in MB. For example, 2147483648
        // bytes / 1048576 gives 2048. Because of rounding, less than half a MB gives an upper
        // bound of 0.
        memoryGraph.setAutoRange(false);
        // total memory is shown in MB
        memoryGraph.setRange(0L, Math.round(getTotalMemory() / 1048576.0));

        // The panel registers for status only after both graphs are bound and active.
        setGraphsActive(true);
        notifier.addListener(this);
    }

    protected String getCpuResourceName() {
        return "Cluster CPU";
    }

    protected String getMemoryResourceName() {
        return "Cluster Memory";
    }

    protected long getTotalMemory() {
        return ClusterInfo.getTotalMemory();
    }

    /**
     * Graphs are released but kept; the next start binds them again through setResource.
     */
    public void stop() {

        if (cpuGraph != null) {
            cpuGraph.release();
        }
        if (memoryGraph != null) {
            memoryGraph.release();
        }
        if (notifier != null) {
            notifier.removeListener(this);
            notifier = null;
        }
    }

    public synchronized void setGraphsActive(boolean bActivate) {
        if (cpuGraph != null) {
            cpuGraph.setActive(bActivate);
        }
        if (memoryGraph != null) {
            memoryGraph.setActive(bActivate);
        }
    }

    private void deactivateGraphs() {

        setGraphsActive(false);
    }

    public void setMessage(String text) {

        showMessage(text, false);
    }

    /**
     * isError picks showError or showMessage for both graphs. Only a lost or closed connection
     * uses the error form.
     */
    public void showMessage(String text, boolean isError) {
        if (cpuGraph != null) {
            if (isError) {
                cpuGraph.showError(text);
            } else {
                cpuGraph.showMessage(text);
            }
        }
        if (memoryGraph != null) {
            if (isError) {
                memoryGraph.showError(text);
            } else {
                memoryGraph.showMessage(text);
            }
        }
    }

    public void refresh(Firewall firewall) {
    }

    @Override
    public synchronized void onStatusEvent(int i) {

        if (i == ConnectionMonitor.STOPPED) {
            deactivateGraphs();
        } else if (i == ConnectionMonitor.CONNECTION_LOST || i == ConnectionMonitor.CONNECTION_CLOSED) {
            showMessage("Lost connection to Firewall.", true);
        } else if (i == ConnectionMonitor.CONNECTING) {
            setMessage("Please wait...");
        } else if (i == ConnectionMonitor.CONNECTED) {
            setMessage("");
        }
    }

}

