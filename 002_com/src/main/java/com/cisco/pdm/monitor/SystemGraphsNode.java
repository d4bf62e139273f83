/*
 * Fills a navigation tree node with the system resource graph entries: a group item, plus CPU,
 * Memory and Connections items that each carry one of three shared graph objects, and a Blade
 * Summary item when the application state allows it. The same three objects are also added to the
 * metric registry each time the items are built.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.blade.BladeCpu;
import com.cisco.pdm.blade.BladeMemory;
import com.cisco.pdm.blade.BladePerfmon;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/** 
 * System Graphs Node
 * Parent node of Graphables
 */
public final class SystemGraphsNode extends TreeNodePanel {
    /**
     * Static, so every instance of this node shares the same three objects, created once when the
     * class is initialized.
     */
    private static final BladeCpu cpuNode = new BladeCpu(MainFrameController.getInstance2());
    private static final BladeMemory memoryNode = new BladeMemory(MainFrameController.getInstance2());
    private static final BladePerfmon connectionsNode = new BladePerfmon(MainFrameController.getInstance2());
    
    private static final String systemGraphsTitle = "System Resources Graphs";

    public SystemGraphsNode(String title, String help, ManagerApplet context) {
        super(title, help, context);
    }

    @Override
    public void buildItems() {
        MetricRegistry.registry.addElement(cpuNode);
        MetricRegistry.registry.addElement(memoryNode);
        MetricRegistry.registry.addElement(connectionsNode);

        // Blade Summary is added only when the user is logged in and the dirty flag is set.
        if (AppState.isLoggedIn() && AppState.isDirtyFlagged()) addItemWithPanel("Blade Summary", "blade_summary", IconResources.groupIcon.getImage(), null, new ClusterInfo(1));

        addItem(systemGraphsTitle, "no_help", IconResources.groupIcon.getImage(), null, true);

        // CPU and Memory are added with the group title as their fourth argument, Connections with
        // null.
        addDefaultItem("CPU", "system_graphs_cpu", IconResources.cpuIcon.getImage(), systemGraphsTitle).setUserObject(cpuNode);
        addDefaultItem("Memory", "system_graphs_memory", IconResources.memoryIcon.getImage(),
                                                                      systemGraphsTitle).setUserObject(memoryNode);
        addDefaultItem("Connections", "traffic_graphs_connections", IconResources.connectionsIcon.getImage(), null).setUserObject(connectionsNode);

        // Uses the same condition as the Blade Summary item, so the default always names an item
        // that was added.
        defaultSelection = AppState.isLoggedIn() && AppState.isDirtyFlagged() ? "Blade Summary" : systemGraphsTitle;
    }

    @Override
    public void load(Firewall firewall) {
        super.load(firewall);
    }
}
