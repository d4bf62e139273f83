package com.cisco.pdm.eigrp.ui;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class EigrpConfigPanel extends ConfigPanel implements ChangeListener
{
    /**
     * Creates a new <code>EigrpConfigPanel</code> instance.
     *
     * @param host a <code>PageHost</code> value
     * @param context a <code>ManagerApplet</code> value
     */
    public EigrpConfigPanel(PageHost host, ManagerApplet context)
    {
        super(host, context);

        processPanel = new EigrpProcessPanel(host, context);
        networksPanel = new EigrpNetworksPanel(host, context);
        passivePanel = new PassiveInterfacesPanel(host, context);

        // The listener is attached before the tabs are added. Adding the first tab selects it and
        // fires stateChanged while currentTab is still null, and that call only records the tab.
        tabs.tabbedPane.addChangeListener(this);
        tabs.tabbedPane.addTab(PROCESS_TAB, processPanel.getPanel());
        tabs.tabbedPane.addTab(NETWORKS_TAB, networksPanel.getPanel());
        tabs.tabbedPane.addTab(PASSIVE_TAB, passivePanel.getPanel());

        // Tab titles are the keys for indexOfTab and the lookups below, so the constants and the
        // titles must stay the same strings.
        currentTab = PROCESS_TAB;
    }

    @Override
    public Container getPanel()
    {
        return tabs;
    }

    @Override
    public void refreshAll()
    {
        processPanel.refreshAll();
        networksPanel.refreshAll();
        passivePanel.refreshAll();

        // Rebuilding the tabs' contents leaves the user on the tab they were viewing.
        tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab(currentTab));
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        String tab = tabs.tabbedPane.getTitleAt(tabs.tabbedPane.getSelectedIndex());

        if (currentTab == null) {
            currentTab = tab;
            return;
        }

        // Only the Process Instances tab blocks leaving. It must validate, and its changes are
        // applied before the switch.
        if (currentTab.equals(PROCESS_TAB)) {
            boolean okToSwitch = processPanel.isCurrentTabValid();

            if (!okToSwitch) {
                // The listener is detached while the old tab is reselected, so the revert does not
                // re-enter this method.
                tabs.tabbedPane.removeChangeListener(this);
                tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab(currentTab));
                tabs.tabbedPane.addChangeListener(this);
                return;
            }

            processPanel.applyCurrentTab();
        }

        tabs.tabbedPane.setSelectedIndex(tabs.tabbedPane.indexOfTab(tab));
        currentTab = tab;
    }

    private void refreshTab(String tab)
    {
        if (tab.equals(PROCESS_TAB)) {
            processPanel.applyCurrentTab();
        } else if (tab.equals(NETWORKS_TAB)) {
            networksPanel.applyCurrentTab();
        } else if (tab.equals(PASSIVE_TAB)) {
            passivePanel.applyCurrentTab();
        }
    }

    @Override
    public void applyCurrentTab()
    {
        refreshTab(currentTab);
    }

    private boolean validateTab(String tab)
    {
        // An unknown tab title counts as invalid.
        boolean isValid = false;

        if (tab.equals(PROCESS_TAB)) {
            isValid = processPanel.isCurrentTabValid();
        } else if (tab.equals(NETWORKS_TAB)) {
            isValid = networksPanel.isCurrentTabValid();
        } else if (tab.equals(PASSIVE_TAB)) {
            isValid = passivePanel.isCurrentTabValid();
        }

        return isValid;
    }

    @Override
    public boolean isCurrentTabValid()
    {
        return validateTab(currentTab);
    }

    @Override
    public boolean saveCurrentTab()
    {
        boolean rc = false;

        ConfigPanel panel = getCurrentTabPanel();

        if (panel != null) {
            rc = panel.saveCurrentTab();

            // Only a successful save refreshes all three tabs, so they reflect the saved config.
            if (rc) {
                refreshAll();
            }
        }

        return rc;
    }

    private ConfigPanel getCurrentTabPanel()
    {
        // Null for an unknown title, which makes saveCurrentTab return false.
        ConfigPanel panel = null;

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
        return (AsdmMainWindow.getFirePowerDevice().getNotifier().isRestricted());
    }


    // =======================================================================
    // Attributes
    // =======================================================================

    private static final String PROCESS_TAB  = "Process Instances";
    private static final String NETWORKS_TAB = "Networks";
    private static final String PASSIVE_TAB  = "Passive Interfaces";

    private    EigrpTabContainer         tabs = new EigrpTabContainer();
    private    EigrpProcessPanel         processPanel;
    private    EigrpNetworksPanel        networksPanel;
    private    PassiveInterfacesPanel    passivePanel;
    private    String                    currentTab;

}
