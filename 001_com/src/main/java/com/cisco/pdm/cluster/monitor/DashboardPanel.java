/*
 * Stacks two statistics charts in one column: a user-statistics panel on top and a top-servers
 * panel below it, held in the inherited chartPanel field, with an equal share of space for each.
 * applyData binds the panel to the device's poller and home data service and starts both charts.
 * updateData feeds new data to them, and clearData unbinds the panel and stops them. A
 * KIND_FOURTEEN status event clears the filter on both charts and redraws them.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.botnet.view.StatsPanelBase;
import com.cisco.pdm.botnet.view.TopServersPanel;
import com.cisco.pdm.botnet.view.UserStatsPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class DashboardPanel extends StatsPanelBase implements StatusListener {

    private final UserStatsPanel chartPanel2;

    public DashboardPanel() {
        super();

        setLayout(new GridBagLayout());

        chartPanel2 = new UserStatsPanel(true);
        chartPanel2.setMinimumSize(new Dimension(50, 50));
        chartPanel2.setPreferredSize(new Dimension(50, 50));
        // Weights of 1 with fill BOTH let each chart grow with the panel; the 50 by 50 sizes only
        // set a small floor, and ipady adds 20 pixels of height.
        add(chartPanel2, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(4, 8, 4, 6), 0, 20));

        chartPanel = new TopServersPanel(true);
        chartPanel.setMinimumSize(new Dimension(50, 50));
        chartPanel.setPreferredSize(new Dimension(50, 50));
        add(chartPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(4, 8, 4, 6), 0, 20));

    }

    @Override
    public void applyData(Firewall device) {
        // The poller and data service are created only on the first call, but the listener is
        // added on every call.
        if (this.dataSource == null)
            this.dataSource = Poller.getInstance(device.getDatabase());
        if (this.statsModel == null)
            this.statsModel = HomeDataService.getInstance(device);

        this.statsModel.addClient(this);

        // The user chart is visible only when the device reports feature 210 as enabled.
        chartPanel2.setVisible(device.isFeatureEnabled(210));
        chartPanel2.loadData(device);

        chartPanel.onDataLoadStart(device);
    }

    @Override
    public void clearData() {
        // Drops the poller and removes this listener from the data service before stopping the
        // user chart's updates.
        if (this.dataSource != null) {
            this.dataSource = null;
        }
        if (this.statsModel != null) {
            this.statsModel.removeClient(this);
            this.statsModel = null;
        }
        chartPanel2.stopUpdates();
        chartPanel.onDataRefresh();
    }

    @Override
    public void updateData(Firewall device) {
        chartPanel2.updateData(device);
        chartPanel.onDataLoadEnd(device);
    }

    public void refreshCharts() {
        chartPanel2.updateView();
        chartPanel.refresh();
    }

    /**
     * Only KIND_FOURTEEN acts: passing null to showMessage clears both charts' filter before they
     * redraw.
     */
    public synchronized void onStatusEvent(int which) {
        if (which == TimeWindow.KIND_FOURTEEN) {
            showMessage(null);
            refreshCharts();
        } else if (which == TimeWindow.KIND_FIFTEEN) {
        }

    }

    private void showMessage(String message) {
        chartPanel2.setFilter(message);
        chartPanel.setFilter(message);
    }
}
