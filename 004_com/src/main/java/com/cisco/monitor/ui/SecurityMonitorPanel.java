/*
 * Shows a tree of six monitor pages and fills the content area for the one that is selected. Tab
 * indices map to titles in pathKeys; initControls then registers each page with its help id and
 * icon, putting the CPU and memory pages under Resource Graphs. showPage empties the content panel
 * and adds the panel for the key. Threats, CPU and memory share the inherited graph owner, the
 * events panel is made on first use and kept, and the updates panel is made in the constructor and
 * handed to the default ConnectionMonitor.
 */
package com.cisco.monitor.ui;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.CpuMonitor;
import com.cisco.monitor.events.MemoryUsage;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.monitor.BrowsePanel;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Cursor;

import tea.set.TreeNode2;

public class SecurityMonitorPanel
    extends BrowsePanel {

    /**
     * Static fields start in text order, so the tabs get 0 to 5 and nextTabIndex ends at 6, which
     * the constructor uses as the page count.
     */
    private static int nextTabIndex = 0;
    private static final int THREATS_TAB = nextTabIndex++;
    private static final int EVENTS_TAB = nextTabIndex++;
    private static final int UPDATES_TAB = nextTabIndex++;
    private static final int RESOURCES_TAB = nextTabIndex++;
    private static final int CPU_TAB = nextTabIndex++;
    private static final int MEMORY_TAB = nextTabIndex++;

    // members
    private LiveEventsPanel eventsPanel  = null;
    private SoftwareUpdatesPanel updatesPanel = null;
   
    // constants for tab names
    private static final String THREATS_TITLE = "Threats";
    private static final String THREATS_HELP_ID = "ThreatsHelp";

    private static final String EVENTS_TITLE = "Live Security Events";
    private static final String EVENTS_HELP_ID = "eventsHelp";

    private static final String UPDATES_TITLE = "Software Updates";
    private static final String UPDATES_HELP_ID = "UpdatesHelp";

    private static final String RESOURCES_TITLE = "Resource Graphs";
    private static final String RESOURCES_HELP_ID = "resourceHelp";

    private static final String CPU_TITLE = CpuMonitor.CPU_NAME;
    private static final String CPU_HELP_ID = "cpuHelp";

    private static final String MEMORY_TITLE = MemoryUsage.cscMemoryName;
    private static final String MEMORY_HELP_ID = "resourceHelp";


    /**
     * default constructor
     */
    public SecurityMonitorPanel() {
        // pathKeys must be sized before buildPanels fills it, and buildPanels must run before
        // initControls reads pathKeys[EVENTS_TAB].
        pathCount = nextTabIndex;
        pathKeys = new String[pathCount];
        updatesPanel = new SoftwareUpdatesPanel();
        ConnectionMonitor.getDefault().matches(updatesPanel);
        
        buildPanels();
        initControls();
        refreshTree(null);
    }

    /**
     * set the path keys of all pages
     */
    public void buildPanels() {

        // set valid path keys
        pathKeys[THREATS_TAB] = THREATS_TITLE;
        pathKeys[EVENTS_TAB] = EVENTS_TITLE;
        pathKeys[UPDATES_TAB] = UPDATES_TITLE;
        pathKeys[RESOURCES_TAB] = RESOURCES_TITLE;
        pathKeys[CPU_TAB] = CPU_TITLE;
        pathKeys[MEMORY_TAB] = MEMORY_TITLE;
    }

    /**
     * Add the pages of this application.
     */
    public void initControls() {

        // pages that are parents
        addHiddenPage(THREATS_TITLE, THREATS_HELP_ID, PDMImages.threats, null);
        addHiddenPage(EVENTS_TITLE, EVENTS_HELP_ID, PDMImages.securityEvents, null);
        addHiddenPage(UPDATES_TITLE, UPDATES_HELP_ID, PDMImages.updates, null);
        addHiddenPage(RESOURCES_TITLE, RESOURCES_HELP_ID, PDMImages.resourceSSM, null);

        // pages under the resource graphs page
        addHiddenPage(CPU_TITLE, CPU_HELP_ID, PDMImages.cpuSSM, RESOURCES_TITLE);
        // A parent title makes these pages children of Resource Graphs.
        addHiddenPage(MEMORY_TITLE, MEMORY_HELP_ID, PDMImages.memorySSM, RESOURCES_TITLE);

        // default path to events
        currentPath = pathKeys[EVENTS_TAB];

    } // initControls

    /**
     * show tab page
     */
    public void showPage(ExpandableTree tree, String key, Object data, boolean newTree) {
        // A null key leaves the current page unchanged.
        if (key == null) {
            return;
        }

        // reset content panel, whatever happens
        contentPanel.setVisible(false);
        contentPanel.removeAll();

        // Threats must match exactly, but CPU and memory match as substrings, so any key that
        // contains those titles also lands here.
        if (key.equals(THREATS_TITLE) || key.indexOf(MEMORY_TITLE) != -1 || key.indexOf(CPU_TITLE) != -1)
        {
            contentPanel.add(owner);
            if (data != null) {
                // The tree node's user object is cast to SampleHistoryBase and passed to the graph
                // owner; with no data or no node, the owner shows its current graph.
                TreeNode2 node = tree.findNode(key , false);
                if (node != null) {
                    owner.setSelectedGraphType((SampleHistoryBase)node.getUserObject());
                    owner.showGraphType((SampleHistoryBase)node.getUserObject());
                 }
            }
        }

        else if (key.equals(EVENTS_TITLE)) {
            // Kept across page switches, so the panel and its EventsController are reused.
            if (eventsPanel == null)
                eventsPanel = new LiveEventsPanel();
            contentPanel.add(eventsPanel);
        }

        else if (key.equals(UPDATES_TITLE)) {
            contentPanel.add(updatesPanel);
        }
        // The panel is revalidated before it is shown again, so the new child is laid out.
        contentPanel.validate();
        contentPanel.setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    } // showPage

    /**
     * Does nothing with the configuration.
     */
    public void populate(FirewallConfig config) {
    }

}
