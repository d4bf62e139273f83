/*
 * Builds the device home page: six status panels in a two-column grid inside a scroll pane, plus a
 * syslog panel placed in a separate "ASDM Messages" frame. updateData attaches a device to every
 * panel and shows or hides the two middle panels. refreshData pushes newer data for the same
 * device, and releaseData detaches everything. The HomeDataService is obtained on the first
 * updateData and disposed in releaseData, so a later updateData gets a fresh instance. The bottom
 * panels' constraints are kept as fields so updateData can stretch those panels into a hidden
 * middle row.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.timezone.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public final class DeviceDetailsPanel extends JPanel implements BrowserCallback {
    DeviceInfoPanel2 summaryPanel;

    InterfaceStatusPanel rightTopPanel = new InterfaceStatusPanel();

    VpnStatusPanel leftMiddlePanel = new VpnStatusPanel();

    SystemResourcesPanel leftBottomPanel = new SystemResourcesPanel();

    TrafficStatusPanel rightBottomPanel = new TrafficStatusPanel();

    HomeSyslogPanel messageLogPanel = new HomeSyslogPanel();

    FailoverStatusPanel rightMiddlePanel = new FailoverStatusPanel();

    private HomeDataService dataCollector = null;

    /**
     * A look-and-feel change resets the background in updateUI, so the white background is set
     * again after every super.updateUI().
     */
    JPanel contentPanel = new JPanel() {
        @Override
        public void updateUI()
        {
            super.updateUI();
            setBackground(Color.WHITE);
        }
    };

    JScrollPane scrollPane = new JScrollPane(contentPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    GridBagLayout gridLayout = new GridBagLayout();

    GridBagConstraints leftBottomConstraints;

    GridBagConstraints rightBottomConstraints;

    public DeviceDetailsPanel() {
        // The summary panel receives a null applet through this constructor.
        this(null);
    }

    public DeviceDetailsPanel(ManagerApplet applet) {
        summaryPanel = new DeviceInfoPanel2(applet);
        // A layout failure is only printed, so construction goes on and the panel may be partly
        // laid out.
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        
        // The message log panel goes into another frame's content pane, not into this panel, so
        // that frame must exist when this constructor runs.
        MainFrameController.getInstance2().getFrame().getFrame2("ASDM Messages").getContentPane().add(messageLogPanel);
        
        UiUtil.makeAccessible(this);
    }

    private void layoutComponents() throws Exception {
        // Column 0 holds summary, VPN and resources; column 1 holds interfaces, failover and
        // traffic. Only row 2 has weighty 1.0, so the bottom row takes all extra height.
        contentPanel.setLayout(gridLayout);

        contentPanel
                .add(summaryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(4, 8, 4, 6), 0, 0));

        contentPanel
                .add(leftMiddlePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(4, 8, 4, 6), 0, 0));

        // Kept as a field because updateData moves this panel between row 2 (height 1) and row 1
        // (height 2).
        leftBottomConstraints = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 8, 4, 6), 0, 0);
        contentPanel.add(leftBottomPanel, leftBottomConstraints);

        contentPanel
                .add(rightTopPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(4, 6, 4, 8), 0, 0));

        contentPanel
                .add(rightMiddlePanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(4, 6, 4, 8), 0, 0));

        rightBottomConstraints = new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(4, 6, 4, 8), 0, 0);
        contentPanel.add(rightBottomPanel, rightBottomConstraints);

        this.setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Update each sub-panel with device specific data.
     */
    public void updateData(final Firewall config) {
        // The service is fetched only while none is held, which is on the first call or after
        // releaseData.
        if (dataCollector == null) {
            dataCollector = HomeDataService.getInstance(config);
        }
        summaryPanel.setDevice(config);
        leftBottomPanel.refreshWith(config);
        boolean lastMiddleVisible = leftMiddlePanel.isVisible();
        // The VPN panel shows only when monitoring is allowed and the app state is not insecure.
        // The layout changes only when visibility flips; for example, hiding it sets the bottom
        // panel to gridy 1 with gridheight 2, which fills the empty cell.
        if (MainFrameController.isMonitoringAllowed() && !AppState.isInsecure()) {
            if (!lastMiddleVisible) {
                leftBottomConstraints.gridy = 2;
                leftBottomConstraints.gridheight = 1;
                leftMiddlePanel.setVisible(true);
                // GridBagLayout keeps a copy of the constraints, so changes to the field take
                // effect only after they are passed in again here.
                gridLayout.setConstraints(leftBottomPanel, leftBottomConstraints);
            }
            leftMiddlePanel.loadGraphs(config);
        } else {
            if (lastMiddleVisible) {
                leftBottomConstraints.gridy = 1;
                leftBottomConstraints.gridheight = 2;
                leftMiddlePanel.setVisible(false);
                gridLayout.setConstraints(leftBottomPanel, leftBottomConstraints);
            }
        }
        boolean lastIsVisible = rightMiddlePanel.isVisible();
        // Feature 164 switches the failover panel in the same way: when it is off, the traffic
        // panel moves to row 1 with height 2.
        if (config.isFeatureEnabled(164)) {
            if (!lastIsVisible) {
                rightBottomConstraints.gridy = 2;
                rightBottomConstraints.gridheight = 1;
                rightMiddlePanel.setVisible(true);
                gridLayout.setConstraints(rightBottomPanel, rightBottomConstraints);
            }
            rightMiddlePanel.showDevice(config);
        } else {
            if (lastIsVisible) {
                rightBottomConstraints.gridy = 1;
                rightBottomConstraints.gridheight = 2;
                rightMiddlePanel.setVisible(false);
                gridLayout.setConstraints(rightBottomPanel, rightBottomConstraints);
            }
        }
        rightTopPanel.attachData(config);
        rightBottomPanel.refresh(config);
        messageLogPanel.onDeviceChanged(config);
    }

    /**
     * Detach all data sources.
     */
    public void releaseData() {
        summaryPanel.onHide();
        leftBottomPanel.onHide();
        leftMiddlePanel.releaseGraphs();
        rightTopPanel.detachData();
        rightBottomPanel.release();
        messageLogPanel.clearTable();
        rightMiddlePanel.release();
        if (dataCollector != null) {
            dataCollector.dispose();
            // Clearing the shared instance and the field makes the next updateData fetch a new
            // service instead of reusing the disposed one.
            dataCollector.clearInstance();
            dataCollector = null;
        }
    }

    /**
     * Update each sub-panel with device specific data.
     */
    public void refreshData(final Firewall config) {
        summaryPanel.refreshDevice(config);
        leftBottomPanel.onInit(config);
        leftMiddlePanel.onDeviceEvent(config);
        rightBottomPanel.onDataChanged(config);

        rightTopPanel.updateInterfaces(config);
        messageLogPanel.updateFromDevice(config);
        rightMiddlePanel.refreshData(config);
    }

    @Override
    public String getCurrentPath() {
        return "";
    }

    @Override
    public void showLocation(String section) {
        BrowseHistory.onLoadComplete(section);
    }

    @Override
    public void refresh() {
        BrowseHistory.recordLocation();
    }
}

