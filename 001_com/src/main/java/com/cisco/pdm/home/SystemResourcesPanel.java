/*
 * Collapsible section that shows live CPU and memory graphs and, on devices with feature 116 in
 * phase one, a per-core usage chart in a tabbed layout. refreshWith builds the content once per
 * show cycle, binds each graph to its monitor from MetricRegistry, starts refreshing and registers
 * with the HomeDataService singleton; onHide clears the graphs, unregisters and marks the content
 * for rebuilding. Poller events relayed by the service arrive in onStatusEvent and become a pause
 * or overlay messages on every graph.
 */
package com.cisco.pdm.home;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.pdm.monitor2.CpuCoresMonitor;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class SystemResourcesPanel extends CollapsibleSection implements StatusListener {
    private HomeDataService service;

    /**
     * Both layouts reuse this panel and the memory panel; a Swing component has one parent, so
     * adding them to the tabbed pane takes them out of the earlier form.
     */
    private final RealTimeGraphPanel cpuPanel = new RealTimeGraphPanel(CpuMonitor.UTILIZATION_NAME, "CPU", "CPU Usage (percent)",
            ChartType2.STYLE_TWO);

    private final RealTimeGraphPanel memoryPanel = new RealTimeGraphPanel("Used Memory", "Memory",
            "Memory Usage (MB)", ChartType2.STYLE_ONE);

    /**
     * Created lazily and only for the tabbed layout; every use checks for null.
     */
    private CoreUsagePanel coreUsagePanel;

    /**
     * onHide resets this, so the next refreshWith rebuilds the layout and can switch between
     * tabbed and plain if the device differs.
     */
    private boolean contentBuilt;

    private final HyperlinkLabel detailsLink = new HyperlinkLabel("<a href='Context!Monitoring!Properties!"
            + "System Resources Graphs!CPU'>Details</a>");

    /**
     * Panel constructor
     */
    public SystemResourcesPanel() {
        super("System Resources Status");

        try {
            // The plain layout is shown until refreshWith chooses one for the device.
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = createMainPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);

    }

    private JPanel createMainPanel() {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow");

        fb.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        fb.append(cpuPanel);
        fb.setCurrentRowSpec(FormSpecs.growPrefRow);
        fb.nextLine();
        fb.append(memoryPanel);
        fb.setCurrentRowSpec(FormSpecs.growPrefRow);
        fb.append(detailsLink);

        return fb.getPanel();
    }

    private JPanel createTabbedPanel() {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add("Total Memory Usage", memoryPanel);
        tabbedPane.add("Total CPU Usage", cpuPanel);
        tabbedPane.add("Core Usage", coreUsagePanel);
        tabbedPane.add("Details", detailsLink);

        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow");
        fb.append(tabbedPane);
        fb.setCurrentRowSpec(FormSpecs.growPrefRow);

        return fb.getPanel();
    }

    /**
     * Initialize the panel data.
     */
    public void refreshWith(Firewall dev) {
        if (service == null)
            service = HomeDataService.getInstance(dev);

        if (!contentBuilt) {
            getContentPane().removeAll();

            // Both the feature check and the phase-one check must pass before the core chart and
            // tabs are used.
            if (dev.isFeatureEnabled(116) && dev.isPhaseOne()) {
                if (coreUsagePanel == null) {
                    coreUsagePanel = new CoreUsagePanel();
                }
                getContentPane().add(createTabbedPanel(), BorderLayout.CENTER);
            } else {
                getContentPane().add(createMainPanel(), BorderLayout.CENTER);
            }
            contentBuilt = true;
        }

        HistoryMonitor hrHres = MetricRegistry.findMetric(CpuMonitor.CPU_NAME);
        cpuPanel.bindResource(hrHres);

        hrHres = MetricRegistry.findMetric("Memory");
        memoryPanel.bindResource(hrHres);
        memoryPanel.setPaused(false);

        // The memory axis runs from 0 to the device's memory in megabytes, matching the MB units
        // of the graph.
        memoryPanel.setRange(0, dev.getMemoryMegabytes());

        if (coreUsagePanel != null) {
            hrHres = MetricRegistry.findMetric(CpuCoresMonitor.CPU_NAME);
            // Without a core monitor the core panel is left unbound, and its refresh then returns
            // at once.
            if (hrHres != null)
                coreUsagePanel.bindResource(hrHres);
        }

        // Draws all graphs straight away instead of waiting for the next poll event.
        setActive(true);

        // addClient appends without checking for duplicates, so the registration from an earlier
        // refreshWith is dropped first; removeClient drops one.
        service.removeClient(this);
        service.addClient((StatusListener) this);
    }

    /**
     * Clears the graphs and unregisters from the data service.
     */
    public void onHide() {
        if (cpuPanel != null) {
            cpuPanel.clear();
        }

        if (memoryPanel != null) {
            memoryPanel.clear();
        }

        if (coreUsagePanel != null) {
            // release keeps the core panel object, so a later refreshWith can bind it again
            // without recreating it.
            coreUsagePanel.release();
        }

        if (service != null) {
            service.removeClient(this);
            service = null;
        }
        contentBuilt = false;
    }

    /**
     * The active flag reaches only the CPU and memory panels; the core panel's refresh takes no
     * flag, so even setActive(false) redraws it.
     */
    public synchronized void setActive(boolean active) {
        if (cpuPanel != null) {
            cpuPanel.refresh(active);
        }

        if (memoryPanel != null) {
            memoryPanel.refresh(active);
        }

        if (coreUsagePanel != null) {
            coreUsagePanel.refresh();
        }
    }

    private void pause() {
        this.setActive(false);
    }

    public void showStatusMessage(String message) {
        showMessage(message, false);
    }

    /**
     * isError selects showError over setStatusMessage for the two graph panels, while the core
     * panel has a single overlay for both kinds.
     */
    public void showMessage(String message, boolean isError) {
        if (cpuPanel != null) {
            if (isError) {
                cpuPanel.showError(message);
            } else {
                cpuPanel.setStatusMessage(message);
            }
        }

        if (memoryPanel != null) {
            if (isError) {
                memoryPanel.showError(message);
            } else {
                memoryPanel.setStatusMessage(message);
            }
        }

        if (coreUsagePanel != null) {
            coreUsagePanel.showMessage(message);
        }
    }

    public void onInit(Firewall cfg) {
    }

    @Override
    public synchronized void onStatusEvent(int eventId) {
        // KIND_THREE pauses the graphs, KIND_SIX and KIND_SEVEN show a lost-connection error,
        // KIND_FIVE shows please wait and KIND_ONE clears messages with an empty string; any other
        // id is ignored.
        if (eventId == Poller.KIND_THREE) {
            this.pause();
        } else if (eventId == Poller.KIND_SIX || eventId == Poller.KIND_SEVEN) {
            showMessage(HomeDataService.MSG_CONNECTION_LOST, true);
        } else if (eventId == Poller.KIND_FIVE) {
            showStatusMessage(HomeDataService.MSG_PLEASE_WAIT);
        } else if (eventId == Poller.KIND_ONE) {
            showStatusMessage("");
        }
    }
}
