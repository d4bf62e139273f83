/*
 * Hosts the traffic overview and traffic status panes stacked in a white, scrollable panel, and
 * drives them from status events. activate obtains the HomeDataService for a firewall, registers
 * this panel as its client and subscribes each pane to its data, while deactivate removes that
 * registration. onStatusEvent turns status kinds into overlay messages on every pane or, for
 * KIND_THREE, clears the messages and redraws all charts. The connection details pane is optional,
 * and each call to it is skipped while its field is null.
 */
package com.cisco.pdm.sipdashboard;

import com.cisco.timezone.UiUtil;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Central SIP dashboard panel showing the traffic overview and traffic status charts.
 */
public class SipDashboardPanel extends JPanel implements StatusListener {
    TrafficOverviewPanel trafficOverviewPanel;

    TrafficStatusPanel trafficStatusPanel;

    ConnectionDetailsPanel connectionDetailsPanel;

    private HomeDataService dashboardSubscription = null;

    /** Holds the monitor panels. */
    JPanel contentPanel = new JPanel() {
        // updateUI runs again on a look-and-feel change and resets the background, so white is set
        // after super.updateUI each time.
        @Override
        public void updateUI() {
            super.updateUI();
            setBackground(Color.WHITE);
        }
    };

    /** Panel scrollpane if needed. */
    JScrollPane scrollPane = new JScrollPane(contentPanel,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    /** The layout for the monitor panel. */
    GridBagLayout gridLayout = new GridBagLayout();

    public SipDashboardPanel() {
        trafficOverviewPanel = new TrafficOverviewPanel();
        trafficStatusPanel = new TrafficStatusPanel();
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Keeps both scroll bars out of keyboard focus traversal.
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        UiUtil.makeAccessible(this);
    }

    public void activate(Firewall conf) {
        // add this as a listener
        if (dashboardSubscription == null) {
            // The service is looked up only once per activation cycle; deactivate nulls it, so the
            // next activate looks it up again with the firewall given then.
            dashboardSubscription = HomeDataService.getInstance(conf);
        }
        dashboardSubscription.addClient(this);
        trafficOverviewPanel.subscribeDataSources();
        trafficStatusPanel.subscribeDataSource();
        if (connectionDetailsPanel != null) {
            connectionDetailsPanel.subscribeDataSource();
        }
    }

    @Override
    public synchronized void onStatusEvent(int ev) {
        // Kinds not listed here are ignored. The method is synchronized, so events arriving on
        // different threads are handled one at a time.
        if (ev == TimeWindow.KIND_EIGHT || ev == TimeWindow.KIND_SIX
                || ev == TimeWindow.KIND_SEVEN) {
            setStatusMessage("Lost connection to Firewall.");
        } else if (ev == TimeWindow.KIND_FIVE) {
            setStatusMessage("Please wait...");
        } else if (ev == TimeWindow.KIND_THREE) {
            // Messages are cleared before the redraw; a pane that finds obsolete data can set its
            // own overlay again during updateDashboard.
            setStatusMessage(null);
            updateDashboard();
        }
    }

    private void setStatusMessage(String msg) {
        trafficOverviewPanel.setStatusMessage(msg);
        trafficStatusPanel.setStatusMessage(msg);
        if (connectionDetailsPanel != null) {
            connectionDetailsPanel.showMessage(msg);
        }
    }

    public void updateDashboard() {
        trafficOverviewPanel.updateCharts();
        trafficStatusPanel.updateCharts();
        if (connectionDetailsPanel != null) {
            connectionDetailsPanel.updateDetails();
        }
    }

    public void onConfigChanged(Firewall conf) {

    }

    public void deactivate() {
        if (dashboardSubscription != null) {
            dashboardSubscription.removeClient(this);
            dashboardSubscription = null;
        }
    }

    private void buildLayout() throws Exception {
        JComponent[] charts = { trafficOverviewPanel, trafficStatusPanel, };
        for (int i = 0; i < charts.length; i++) {
            // Equal small minimum and preferred sizes let GridBagLayout split the space by weight:
            // both rows have weighty 1.0, so each chart takes half the height.
            charts[i].setMinimumSize(new Dimension(50, 75));
            charts[i].setPreferredSize(new Dimension(50, 75));
        }
        // A 500x400 preferred size makes the scroll pane show bars once its viewport is smaller
        // than that.
        contentPanel.setPreferredSize(new Dimension(500, 400));
        contentPanel.setLayout(gridLayout);
        contentPanel.add(trafficOverviewPanel, new GridBagConstraints(0, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(4, 8, 4, 6), 0, 0));
        contentPanel.add(trafficStatusPanel, new GridBagConstraints(0, 1, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 6, 4, 8), 0, 0));
        scrollPane.setBorder(null);
        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
    }

}
