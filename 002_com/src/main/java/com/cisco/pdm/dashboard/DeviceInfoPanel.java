/*
 * Shows the device information box as a tabbed pane whose set of tabs follows the current device.
 * The constructor builds the General tab and, when isClusterSupported holds, the ASA Cluster tab.
 * Each update call then adds or removes the ASA Cluster and Virtual Resources tabs, appends the
 * License tab and passes the model to each panel that is shown. refresh forwards a newer model to
 * the panels, and stop only stops the general panel. hasTab finds tabs by title, so the title
 * constants are what tie the add and remove steps together.
 */
package com.cisco.pdm.dashboard;

import com.cisco.gui.widgets.common.TitledContentPanel;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.dashboard.cluster.ClusterPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DeviceInfoPanel extends TitledContentPanel {
    private static final String TAB_GENERAL = "General";
    private static final String TAB_LICENSE = "License";
    private static final String TAB_ASA_CLUSTER = "ASA Cluster";
    private static final String TAB_VIRTUAL_RESOURCES = "Virtual Resources";

    JTabbedPane tabs = new JTabbedPane();
    GeneralInfoPanel generalPanel;
    LicensePanel licensePanel = new LicensePanel();
    ClusterPanel clusterPanel = new ClusterPanel();
    VirtualResourcesPanel virtualResourcesPanel = new VirtualResourcesPanel();

    public DeviceInfoPanel() {
        this(null);
    }

    /**
     * The context is handed only to the general panel; the no-argument constructor passes null for
     * it. A failure while building the layout is printed and the panel is still returned, possibly
     * with a partial layout.
     */
    public DeviceInfoPanel(ManagerApplet configContext) {
        super("Device Information");
        generalPanel = new GeneralInfoPanel(configContext);

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        tabs.add(generalPanel, TAB_GENERAL);

        // License is not added here; it appears only once update has run.
        if (isClusterSupported()) {
            tabs.add(clusterPanel, TAB_ASA_CLUSTER);
        }

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        panel.add(tabs);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel);
    }

    public void update(Firewall model) {
        generalPanel.update(model);

        // Cluster support is rechecked on every update so the tab follows the current result of
        // isClusterSupported; hasTab keeps the cluster panel from being added a second time.
        if (isClusterSupported()) {
            if (!hasTab(TAB_ASA_CLUSTER))
                tabs.add(clusterPanel, TAB_ASA_CLUSTER);
            clusterPanel.update(model);
        } else {
            if (hasTab(TAB_ASA_CLUSTER))
                tabs.remove(clusterPanel);
        }

        // A null model counts as not ASAv, so the Virtual Resources tab is removed and not
        // updated.
        if (model != null && model.isAsavModel()) {
            if (!hasTab(TAB_VIRTUAL_RESOURCES))
                tabs.add(virtualResourcesPanel, TAB_VIRTUAL_RESOURCES);
            virtualResourcesPanel.update(model);
        } else {
            if (hasTab(TAB_VIRTUAL_RESOURCES))
                tabs.remove(virtualResourcesPanel);
        }

        // JTabbedPane drops a component's existing tab before inserting it again, so re-adding the
        // license panel on each update keeps a single License tab and moves it last, after any
        // cluster or virtual resources tab added above.
        tabs.add(licensePanel, TAB_LICENSE);
        licensePanel.update(model);
    }

    /**
     * Returns whether a tab with the given title is present.
     */
    private boolean hasTab(String title) {
        // Matches on exact title text; for example hasTab("ASA Cluster") is true only while a tab
        // carries exactly that title.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTitleAt(i).equals(title))
                return true;
        }

        return false;
    }

    /**
     * Returns whether the cluster tab should be shown.
     */
    private boolean isClusterSupported() {
        AsdmMainWindow mainWin = AsdmMainWindow.getMainWindow();

        // Cluster is reported unsupported when no cluster license is reported, or when an active
        // context is set and the main window says it is not the device context. With no active
        // context, only the license check decides.
        boolean isDeviceModeSingle = (mainWin.getModel().getActiveContext() != null)
                        && !mainWin.isActiveContextDevice();

        return AppState.isClusterLicensed()
        && !isDeviceModeSingle;
    }

    public void stop() {
        generalPanel.stop();
    }

    public void refresh(Firewall fwModel) {
        generalPanel.refresh(fwModel);
        licensePanel.refresh(fwModel);

        // The cluster panel is refreshed only while logged in, whether or not its tab is currently
        // shown.
        if (AppState.isLoggedIn()) {
            clusterPanel.refresh();
        }

        if (fwModel!=null && fwModel.isAsavModel())
        	virtualResourcesPanel.refresh(fwModel);
    }
}
