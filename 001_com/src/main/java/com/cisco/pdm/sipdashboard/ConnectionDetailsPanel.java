/*
 * Shows SIP session, call and registration rows in three tabs of one pane, and stamps the pane
 * with the time of the latest sample. subscribeDataSource must run first: it picks the session
 * GraphData that updateDetails later refreshes and reads the timestamp from. Each updateDetails
 * call rebuilds all three table models from metrics looked up afresh in MetricRegistry, replacing
 * their rows. In each tab a scroll pane and a message label share one grid cell, and showMessage
 * switches all three tabs together between table view and message view.
 */
package com.cisco.pdm.sipdashboard;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.botnet.view.LastUpdatedPane;
import com.cisco.pdm.monitor2.ChassisInfo;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.MetricEntry;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.ProductInfo;
import com.cisco.pdm.monitor2.SipCallStats;
import com.cisco.pdm.monitor2.SipRegistration;
import com.cisco.pdm.monitor2.SipSessionMonitor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ConnectionDetailsPanel extends LastUpdatedPane {
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Sample slot handed to refreshView and getLastTimestamp on the chosen GraphData.
     */
    protected int sampleIndex = 0;

    JPanel sessionDetailsPanel = new JPanel();
    EnhancedTable sessionTable = new EnhancedTable();
    JScrollPane sessionScrollPane = new JScrollPane(sessionTable);
    SessionTableModel sessionModel = new SessionTableModel();

    JPanel callDetailsPanel = new JPanel();
    EnhancedTable callTable = new EnhancedTable();
    JScrollPane callScrollPane = new JScrollPane(callTable);
    CallTableModel callModel = new CallTableModel();

    JPanel registrationDetailsPanel = new JPanel();
    EnhancedTable registrationTable = new EnhancedTable();
    JScrollPane registrationScrollPane = new JScrollPane(registrationTable);
    RegistrationTableModel registrationModel = new RegistrationTableModel();
    protected GraphData graphData = null;
    /**
     * Static, so one formatter is shared by every instance; updateDetails sets its time zone to
     * UTC on each call, which also affects any other user of this field.
     */
    public static DateFormat timeFormat = DateFormat
            .getTimeInstance(DateFormat.MEDIUM);
    JLabel sessionMessageLabel = new JLabel();
    JLabel callMessageLabel = new JLabel();
    JLabel registrationMessageLabel = new JLabel();

    public ConnectionDetailsPanel() {
        super("Connection Details");
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.sessionMessageLabel.setText("Please wait....");
        sessionDetailsPanel.setLayout(new GridBagLayout());
        sessionDetailsPanel.add(sessionScrollPane, new GridBagConstraints(0, 0,
                1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The label goes into the same cell (0,0) as the scroll pane; showMessage keeps only one
        // of the two visible, so they never compete for that cell.
        sessionDetailsPanel.add(sessionMessageLabel, new GridBagConstraints(0,
                0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        callDetailsPanel.setLayout(new GridBagLayout());
        callDetailsPanel.add(callScrollPane, new GridBagConstraints(0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        callDetailsPanel.add(callMessageLabel, new GridBagConstraints(0, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        registrationDetailsPanel.setLayout(new GridBagLayout());
        registrationDetailsPanel
                .add(registrationScrollPane, new GridBagConstraints(0, 0, 1, 1,
                        1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        registrationDetailsPanel.add(registrationMessageLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        tabbedPane.add("Session Details", sessionDetailsPanel);
        tabbedPane.add("Call Details", callDetailsPanel);
        tabbedPane.add("Registration Details", registrationDetailsPanel);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        bindModels();
        // All labels start hidden, so each tab opens on its table until showMessage gets a
        // non-null text; the text set above on the session label is replaced by any later
        // showMessage call.
        sessionMessageLabel.setVisible(false);
        callMessageLabel.setVisible(false);
        registrationMessageLabel.setVisible(false);

    }

    private void bindModels() {
        sessionTable.setModel(sessionModel);
        callTable.setModel(callModel);
        registrationTable.setModel(registrationModel);
    }

    public void subscribeDataSource() {
        // get metric and groups
        Vector groupList = MetricRegistry
                .findMetric(SipSessionMonitor.SESSION_NAME).getGroups();
        // There is no break: if several groups carry the session label, the last one in the list
        // wins; if none do, graphData keeps its earlier value.
        for (int ins = 0; ins < groupList.size(); ins++) {
            GraphData g = (GraphData) groupList.elementAt(ins);
            if (g != null
                    && g.getTitle2().equals(
                            SipSessionMonitor.SESSION_LABEL)) {
                graphData = g;
            }
        }
        // Registers this pane with the chosen group, so this needs a group to have been found
        // above.
        graphData.notifyAdded(this);// watch the graph data.
    }

    public void updateDetails() {
        // The refresh comes first so that the timestamp read next belongs to the refreshed view.
        graphData.refreshView(sampleIndex);
        long value = graphData.getLastTimestamp(sampleIndex);
        // The timestamp is taken as seconds and scaled to the milliseconds Date expects, e.g. 90
        // becomes 90000 ms.
        Date date = new Date(value * 1000);
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, "UTC");
        timeFormat.setTimeZone(utcTimeZone);
        setLastUpdated(timeFormat.format(date));
        // The three refreshes run independently: a missing metric skips only its own table and
        // leaves that table's old rows in place.
        this.refreshSessions();
        this.refreshCalls();
        this.refreshRegistrations();
    }

    private void refreshSessions() {
        SipSessionMonitor sessionsMetric = (SipSessionMonitor) MetricRegistry
                .findMetric(SipSessionMonitor.SESSION_NAME);
        // A missing metric logs at level 2 and returns before showMessage or clearRows, so the tab
        // keeps its previous rows and visibility.
        if (sessionsMetric == null) {
            DeviceContext
                    .logAtLevel("SIP Dashboard: session details  not found.",
                            2);
            return;
        }
        // Clears the message view on all three tabs, not just the session tab.
        this.showMessage(null);
        // Rows are cleared before the fetch, so a null session array leaves an empty table rather
        // than stale rows.
        sessionModel.clearRows();
        final ChassisInfo[] chassisInfos = sessionsMetric.getSessions();
        if (chassisInfos != null) {
            // The array is copied into a fresh Vector for setRows; an empty array gives an empty
            // table.
            Vector rows = new Vector();
            for (int i = 0; i < chassisInfos.length; i++) {
                rows.add(chassisInfos[i]);
            }
            sessionModel.setRows(rows);
        }
    }

    private void refreshCalls() {
        final SipCallStats callStatsMetric = (SipCallStats) MetricRegistry
                .findMetric(SipCallStats.sipCallTitle);
        if (callStatsMetric == null) {
            DeviceContext
                    .logAtLevel("SIP Dashboard: call details  not found.",
                            2);
            return;
        }
        this.showMessage(null);
        // Same pattern as refreshSessions: a null call array leaves the call table empty after
        // clearRows.
        callModel.clearRows();
        final ProductInfo[] callInfos = callStatsMetric.getCalls();
        if (callInfos != null) {
            Vector rows = new Vector();
            for (int i = 0; i < callInfos.length; i++) {
                rows.add(callInfos[i]);
            }
            callModel.setRows(rows);
        }
    }

    private void refreshRegistrations() {
        SipRegistration registrationMetric = (SipRegistration) MetricRegistry
                .findMetric(SipRegistration.sipLabel);
        if (registrationMetric == null) {
            DeviceContext
                    .logAtLevel(
                            "SIP Dashboard: registration details  not found.",
                            2);
            return;
        }
        this.showMessage(null);
        registrationModel.clearRows();
        // Rows are MetricEntry objects; RegistrationTableModel maps their fields onto the six
        // registration columns.
        final MetricEntry[] registrationInfos = registrationMetric
                .getEntryArray();
        if (registrationInfos != null) {
            Vector rows = new Vector();
            for (int i = 0; i < registrationInfos.length; i++) {
                rows.add(registrationInfos[i]);
            }
            registrationModel.setRows(rows);
        }
    }

    /**
     * A non-null msg hides every table and shows the same text in all three tabs; null restores
     * the tables and hides the labels. Each refresh method passes null once it finds its metric.
     */
    public void showMessage(String msg) {
        if (msg != null) {
            sessionScrollPane.setVisible(false);
            callScrollPane.setVisible(false);
            registrationScrollPane.setVisible(false);
            sessionMessageLabel.setVisible(true);
            callMessageLabel.setVisible(true);
            registrationMessageLabel.setVisible(true);
            sessionMessageLabel.setText(msg);
            callMessageLabel.setText(msg);
            registrationMessageLabel.setText(msg);
        } else {
            sessionScrollPane.setVisible(true);
            callScrollPane.setVisible(true);
            registrationScrollPane.setVisible(true);
            sessionMessageLabel.setVisible(false);
            callMessageLabel.setVisible(false);
            registrationMessageLabel.setVisible(false);
        }
    }

    public void onEvent(Firewall conf) {

    }

}
