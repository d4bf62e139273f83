/*
 * Builds a device overview: a traffic summary fills the left column, and a scrollable white column
 * on the right stacks TopRulesPanel, TopUsagePanel, TopServersPanel and TopHostsPanel. applyData
 * binds the panel to the device's poller and home data service and starts each view. updateData,
 * clearData and refreshPanels then pass the same step to every view, skipping the servers and
 * hosts views while feature flags keep them hidden. Status events either put a connection-lost or
 * wait text on every view, resample the summary's connections, or clear the text and redraw
 * everything.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.botnet.view.StatsPanelBase;
import com.cisco.pdm.botnet.view.TopHostsPanel;
import com.cisco.pdm.botnet.view.TopRulesPanel;
import com.cisco.pdm.botnet.view.TopServersPanel;
import com.cisco.pdm.botnet.view.TopUsagePanel;
import com.cisco.pdm.botnet.view.TrafficOverviewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceOverviewPanel extends StatsPanelBase implements StatusListener {
    private final TrafficOverviewPanel summaryPanel;
    private final TopRulesPanel interfacePanel;
    private final TopUsagePanel modulePanel;
    private final TopHostsPanel alertPanel;


    /**
     * Re-applies white after every look-and-feel update, because updateUI can reset the background
     * to the look-and-feel default.
     */
    JPanel                          contentPanel    =
            new JPanel() {
                public void updateUI() {
                    super.updateUI();
                    setBackground(Color.WHITE);
                }
            };
    JScrollPane             scrollPane      = new JScrollPane(contentPanel,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    public DeviceOverviewPanel() {
        super();
        // Clears the shared static exitWithoutSave flag in MainFrameController each time a panel
        // is created.
        MainFrameController.exitWithoutSave = false;
        this.summaryPanel = new TrafficOverviewPanel(true);
        this.interfacePanel = new TopRulesPanel(true);
        this.modulePanel = new TopUsagePanel(true);

        // Kept in the inherited chartPanel field instead of a field of its own.
        this.chartPanel = new TopServersPanel(true);

        this.alertPanel = new TopHostsPanel(true);

        // A layout failure is only printed, and construction continues with a partly built panel.
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // keep the scroll bars out of the focus traversal
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);

    }

    /**
     * Same white reset as contentPanel, applied to the outer panel.
     */
    public void updateUI() {
        super.updateUI();
        setBackground(Color.WHITE);
    }

    public void applyData(Firewall device) {
        if (this.dataSource == null)
            this.dataSource = Poller.getInstance(device.getDatabase());
        if (this.statsModel == null)
            this.statsModel = HomeDataService.getInstance(device);

        this.statsModel.addClient(this);

        summaryPanel.onShow(device);

        interfacePanel.onDataLoadStart(device);
        modulePanel.initFromStats(device);

        chartPanel.onDataLoadStart(device);

        alertPanel.onDataLoadStart(device);

        // Visibility is set after the load start, from feature flags 137 and 183; the isVisible
        // checks in clearData, updateData and refreshPanels rely on it.
        chartPanel.setVisible(device.isFeatureEnabled(137));
        alertPanel.setVisible(device.isFeatureEnabled(183));
    }

    public void clearData() {
        if (this.dataSource != null) {
            this.dataSource = null;
        }
        if (this.statsModel != null) {
            this.statsModel.removeClient(this);
            this.statsModel = null;
        }
        summaryPanel.onSampleUpdate();
        interfacePanel.onDataRefresh();
        modulePanel.onStop();
        if (chartPanel.isVisible()) {
            chartPanel.onDataRefresh();
        }
        if (alertPanel.isVisible()) {
            alertPanel.onDataRefresh();
        }
    }

    public void updateData(Firewall device) {
        summaryPanel.onHide(device);
        interfacePanel.onDataLoadEnd(device);
        modulePanel.updateFromStats(device);
        if (chartPanel.isVisible()) {
            chartPanel.onDataLoadEnd(device);
        }

        if (alertPanel.isVisible()) {
            alertPanel.onDataLoadEnd(device);
        }
    }

    public void refreshPanels() {
        summaryPanel.updateCharts();
        interfacePanel.refresh();
        modulePanel.refreshData();
        if (chartPanel.isVisible()) {
            chartPanel.refresh();
        }

        if (alertPanel.isVisible()) {
            alertPanel.refresh();
        }
    }

    /**
     * Synchronized, so events are handled one at a time. KIND_SIX, SEVEN and EIGHT show the
     * connection-lost text, KIND_FIVE shows a wait text, and KIND_FOURTEEN clears the text and
     * redraws.
     */
    public synchronized void onStatusEvent(int which) {
        if (which == TimeWindow.KIND_EIGHT || which == TimeWindow.KIND_SIX || which == TimeWindow.KIND_SEVEN) {
            showMessage("Lost connection to Firewall.");
        } else if (which == TimeWindow.KIND_FIVE) {
            showMessage("Please wait...");
        } else if (which == TimeWindow.KIND_THREE) {
            summaryPanel.setConnectionsMessage(null);
            summaryPanel.sampleConnections();
        } else if (which == TimeWindow.KIND_FOURTEEN) {
            showMessage(null);
            refreshPanels();
        } else if (which == TimeWindow.KIND_FIFTEEN) {
        }

    }

    /**
     * Sends the same text to every view, through setFilter on most of them and setTitle on the
     * hosts view; KIND_FOURTEEN passes null.
     */
    private void showMessage(String message) {
        summaryPanel.setThreatMessage(message);
        modulePanel.setFilter(message);
        interfacePanel.setFilter(message);
        chartPanel.setFilter(message);
        alertPanel.setTitle(message);
    }

    private void buildLayout() throws Exception {
        summaryPanel.setMinimumSize(new Dimension(50, 50));
        summaryPanel.setPreferredSize(new Dimension(50, 50));

        // The four stacked views prefer 325 by 325, so the right column asks for more than 1,300
        // pixels of height and scrolls when the view is shorter. The summary prefers only 50 by 50
        // and grows through its weights.
        JComponent[] components = { modulePanel, interfacePanel, chartPanel, alertPanel };
        for (int ii = 0; ii < components.length; ii++) {
            components[ii].setMinimumSize(new Dimension(50, 50));
            components[ii].setPreferredSize(new Dimension(325, 325));
        }

        setLayout(new GridBagLayout());

        add(summaryPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 8, 4, 6), 0, 0));

        scrollPane.setViewportView(contentPanel);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The summary and the scroll pane have equal weights, so they split any spare width
        // evenly.
        add(scrollPane, new GridBagConstraints(1, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 8, 4, 6), 0, 0));

        // Equal weights of .25 give each stacked view the same share of any spare height.
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.add(interfacePanel, new GridBagConstraints(0, 0, 1, 1, .25, .25,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 6, 6, 8), 0, 0));
        contentPanel.add(modulePanel, new GridBagConstraints(0, 1, 1, 1, .25, .25,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(6, 6, 4, 8), 0, 20));
        contentPanel.add(chartPanel,  new GridBagConstraints(0, 2, 1, 1, .25, .25,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 6, 6, 8), 0, 0));
        contentPanel.add(alertPanel,  new GridBagConstraints(0, 3, 1, 1, .25, .25,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 6, 6, 8), 0, 0));
    }
}
