/*
 * Hosts three EIGRP pages, for process instances, networks and passive interfaces, as tabs of an
 * EigrpProcessesPanel and forwards lifecycle calls to them. currentTab holds the title of the
 * shown tab, and onUpdate, isValid and applyChanges act on that page alone. stateChanged keeps
 * currentTab in step with the selection and will not leave the Process Instances tab while its
 * page is invalid, committing that page with onUpdate when the switch goes ahead. A successful
 * apply reopens all three pages.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class EigrpConfigPanel extends PanelController implements ChangeListener
{
    /**
     * Creates a new <code>EigrpConfigPanel</code> instance.
     *
     * @param host a <code>TabPage</code> value
     * @param context a <code>ManagerApplet</code> value
     */
    public EigrpConfigPanel(TabPage host, ManagerApplet context)
    {
        super(host, context);

        // The pages must exist before the tabs are added, because each page's createContent
        // supplies a tab's component.
        processPanel = new EigrpProcessController(host, context);
        networksPanel = new EigrpNetworkListPage(host, context);
        passivePanel = new PassiveInterfacesPanel(host, context);

        // The listener is attached before the tabs are added. Adding the first tab selects it and
        // fires a change event while currentTab is still null, so stateChanged only records that
        // title.
        tabs.tabs.addChangeListener(this);
        tabs.tabs.addTab(PROCESS_TAB, processPanel.createContent());
        tabs.tabs.addTab(NETWORKS_TAB, networksPanel.createContent());
        tabs.tabs.addTab(PASSIVE_TAB, passivePanel.createContent());

        currentTab = PROCESS_TAB;
    }

    @Override
    public Container createContent()
    {
        return tabs;
    }

    @Override
    public void onOpen()
    {
        processPanel.onOpen();
        networksPanel.onOpen();
        passivePanel.onOpen();

        // Tabs are found by title, so the reselection depends on currentTab matching one of the
        // title constants.
        tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(currentTab));
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // By the time this runs the selection has already moved, so tab is the newly chosen title
        // and currentTab is the one being left.
        String tab = tabs.tabs.getTitleAt(tabs.tabs.getSelectedIndex());

        if (currentTab == null) {
            currentTab = tab;
            return;
        }

        // Only the Process Instances page can block a switch; leaving the other two tabs is never
        // checked.
        if (currentTab.equals(PROCESS_TAB)) {
            boolean okToSwitch = processPanel.isValid();

            if (!okToSwitch) {
                // The listener is detached while the old tab is reselected, so the correction is
                // not handled as a new switch. Example: the process page is invalid and the user
                // clicks Networks; Process Instances is shown again and currentTab is unchanged.
                tabs.tabs.removeChangeListener(this);
                tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(currentTab));
                tabs.tabs.addChangeListener(this);
                return;
            }

            processPanel.onUpdate();
        }

        // This index is already selected, so setting it again fires no further change event.
        tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(tab));
        currentTab = tab;
    }

    private void refreshTab(String tab)
    {
        if (tab.equals(PROCESS_TAB)) {
            processPanel.onUpdate();
        } else if (tab.equals(NETWORKS_TAB)) {
            networksPanel.onUpdate();
        } else if (tab.equals(PASSIVE_TAB)) {
            passivePanel.onUpdate();
        }
    }

    @Override
    public void onUpdate()
    {
        refreshTab(currentTab);
    }

    /**
     * An unknown title leaves the result false.
     */
    private boolean validateTab(String tab)
    {
        boolean isValid = false;

        if (tab.equals(PROCESS_TAB)) {
            isValid = processPanel.isValid();
        } else if (tab.equals(NETWORKS_TAB)) {
            isValid = networksPanel.isValid();
        } else if (tab.equals(PASSIVE_TAB)) {
            isValid = passivePanel.isValid();
        }

        return isValid;
    }

    @Override
    public boolean isValid()
    {
        return validateTab(currentTab);
    }

    @Override
    public boolean applyChanges()
    {
        boolean rc = false;

        PanelController panel = getCurrentTabPanel();

        if (panel != null) {
            rc = panel.applyChanges();

            if (rc) {
                // Reopening refreshes all three pages from the device and reselects the current
                // tab.
                onOpen();
            }
        }

        return rc;
    }

    private PanelController getCurrentTabPanel()
    {
        // Null for an unknown title, which makes applyChanges return false.
        PanelController panel = null;

        if (currentTab.equals(PROCESS_TAB)) {
            panel = processPanel;
        } else if (currentTab.equals(NETWORKS_TAB)) {
            panel = networksPanel;
        } else if (currentTab.equals(PASSIVE_TAB)) {
            panel = passivePanel;
        }

        return panel;
    }


    // =======================================================================
    // Static helper methods
    // =======================================================================

    static void showRipConflictWarning(JPanel panel)
    {
        MessageDialogs.showOptionMessage(
            panel, "A RIP process is running. You may not run EIGRP if a RIP process is running.",
            2);
    }

    static boolean hasRipProcesses()
    {
        // Reads the restriction flag of the current device's EIGRP manager.
        return (MainFrameController.currentDevice().getEigrpManager().isRestricted());
    }


    // =======================================================================
    // Attributes
    // =======================================================================

    private static final String PROCESS_TAB  = "Process Instances";
    /**
     * These titles are both the visible tab labels and the keys for every lookup here, so changing
     * one changes both.
     */
    private static final String NETWORKS_TAB = "Networks";
    private static final String PASSIVE_TAB  = "Passive Interfaces";

    private    EigrpProcessesPanel       tabs = new EigrpProcessesPanel();
    private    EigrpProcessController    processPanel;
    private    EigrpNetworkListPage      networksPanel;
    private    PassiveInterfacesPanel    passivePanel;
    /**
     * Null only until the first change event during construction.
     */
    private    String                    currentTab;

}
