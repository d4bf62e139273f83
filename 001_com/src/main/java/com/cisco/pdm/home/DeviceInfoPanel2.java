/*
 * Shows device details in a collapsible section as a set of tabs. The general and license tabs are
 * always present, while a cluster tab and a virtual-resources tab are added or removed as the
 * device and session change. setDevice decides which optional tabs are present and pushes the
 * device into each panel, refreshDevice only re-reads data into the panels, and onHide releases
 * the general panel. Tab presence is tracked by title, so each optional tab is checked with hasTab
 * before it is added or removed.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.monitor.ClusterPanel;
import com.cisco.ui.widgets.CollapsibleSection;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DeviceInfoPanel2 extends CollapsibleSection {
    private static final String GENERAL_TAB_TITLE = "General";

    private static final String LICENSE_TAB_TITLE = "License";

    private static final String ASA_CLUSTER_TAB_TITLE = "ASA Cluster";

    private static final String VIRTUAL_RESOURCES_TAB_TITLE = "Virtual Resources";

    JTabbedPane tabs = new JTabbedPane();

    DeviceInfoPanel generalPanel;

    LicensePanel licensePanel = new LicensePanel();

    ClusterPanel clusterPanel = new ClusterPanel();

    ResourceLimitsPanel virtualResourcesPanel = new ResourceLimitsPanel();

    public DeviceInfoPanel2() {
        // With no applet, the general panel is built from null.
        this(null);
    }

    public DeviceInfoPanel2(ManagerApplet applet) {
        super("Device Information");
        generalPanel = new DeviceInfoPanel(applet);
        try {
            // The cluster tab is added here only if it is allowed at construction time; the
            // virtual-resources tab is never added before setDevice runs.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        tabs.add(generalPanel, GENERAL_TAB_TITLE);
        tabs.add(licensePanel, LICENSE_TAB_TITLE);

        if (isClusterTabAllowed()) {
            tabs.add(clusterPanel, ASA_CLUSTER_TAB_TITLE);
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        panel.add(tabs);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panel);
    }

    public void setDevice(Firewall device) {
        generalPanel.setDevice(device);
        licensePanel.showLicense(device);

        // Rechecked on every call because the session and mode can differ from when the panel was
        // built; adding only when the tab is missing keeps the cluster tab from appearing twice.
        if (isClusterTabAllowed()) {
            if (!hasTab(ASA_CLUSTER_TAB_TITLE)) {
                tabs.add(clusterPanel, ASA_CLUSTER_TAB_TITLE);
            }
            clusterPanel.setDevice(device);
        } else if (hasTab(ASA_CLUSTER_TAB_TITLE)) {
            tabs.remove(clusterPanel);
        }

        // A null device counts as not virtual, so any virtual-resources tab is removed.
        if (device != null && device.isAsav()) {
            if (!hasTab(VIRTUAL_RESOURCES_TAB_TITLE)) {
                tabs.add(virtualResourcesPanel, VIRTUAL_RESOURCES_TAB_TITLE);
            }
            virtualResourcesPanel.setResource(device);
        } else if (hasTab(VIRTUAL_RESOURCES_TAB_TITLE)) {
            tabs.remove(virtualResourcesPanel);
        }
    }

    private boolean hasTab(String tabTitle) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTitleAt(i).equals(tabTitle)) {
                return true;
            }
        }

        return false;
    }

    private boolean isClusterTabAllowed() {
        MainFrameController mainController = MainFrameController.getInstance2();

        // The tab is allowed only when AppState.isAnyMode() holds and there is not a session while
        // the controller is outside single mode; for example, a session in multiple mode hides the
        // tab.
        boolean isMultipleModeWithEnvironmentGroup = mainController.getConfigModel().getSession() != null
                && !mainController.isSingleMode();
        return AppState.isAnyMode() && !isMultipleModeWithEnvironmentGroup;
    }

    public void onHide() {
        generalPanel.release();
    }

    public void refreshDevice(Firewall device) {
        generalPanel.refreshInfo(device);
        licensePanel.refreshLicense(device);
        // The cluster panel is refreshed only while logged in; the other panels are refreshed
        // regardless.
        if (AppState.isLoggedIn()) {
            clusterPanel.refresh();
        }

        if (device != null && device.isAsav()) {
            virtualResourcesPanel.showResource(device);
        }
    }
}
