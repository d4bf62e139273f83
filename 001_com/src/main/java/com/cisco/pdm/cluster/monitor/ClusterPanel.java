/*
 * Shows the cluster state of one device: a mode row, then either a message panel or a grid of
 * cluster name, member name, role, uptime and a stacked list of cluster IP addresses, and finally
 * a details link. setDevice must be called first. It stores the device, works out the licence
 * flag, registers a local-unit metric, fills every section and adds the panel as a client of the
 * home data service. After that, each KIND_THREE status event or call to refresh rebuilds the
 * content from the registered local-unit metric, so the labels show what that metric holds at that
 * moment.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.cluster.graph.ClusterLocalUnitInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.home.DeviceInfoPanel;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ClusterPanel extends JPanel implements StatusListener {

    /**
     * Obtained on the first setDevice call and reused after that; the panel adds itself to it as a
     * client.
     */
    private HomeDataService dataRefresher = null;

    public static final String MODE_LABEL = "Cluster Interface Mode:";
    public static final String NOT_ENABLED_TEXT = "Cluster is not enabled.";
    public static final String NO_LICENSE_TEXT = "No cluster license installed.";
    public static final String CLUSTER_NAME_LABEL = "Cluster Name:";
    public static final String MEMBER_NAME_LABEL = "Member Name:";
    public static final String ROLE_LABEL = "Role in Cluster:";
    public static final String TIME_LABEL = "Time in Cluster:";
    public static final String IP_LABEL = "Cluster IP Address:";

    /**
     * refreshDetailsLink picks the System form of the link when the main frame is in single mode
     * and the Context form otherwise.
     */
    public static final String CONTEXT_DETAILS_LINK = "<a href='Context!Configuration!Device Management!High Availability and Scalability!ASA Cluster'>Details</a>";

    public static final String SYSTEM_DETAILS_LINK = "<a href='System!Configuration!Device Management!High Availability and Scalability!ASA Cluster'>Details</a>";

    JLabel modeTitle = new JLabel(MODE_LABEL);
    JLabel modeValue = new JLabel();

    JLabel statusMessage = new JLabel();

    JLabel nameTitle   = new JLabel(CLUSTER_NAME_LABEL);
    JLabel nameValue   = new JLabel();
    JLabel memberTitle = new JLabel(MEMBER_NAME_LABEL);
    JLabel memberValue = new JLabel();
    JLabel roleTitle   = new JLabel(ROLE_LABEL);
    JLabel roleValue   = new JLabel();
    JLabel timeTitle   = new JLabel(TIME_LABEL);
    JLabel timeValue   = new JLabel();

    JLabel                        ipTitle = new JLabel(IP_LABEL);
    /**
     * Nested one-column panel with one line per cluster IP address; it is created in
     * buildEnabledPanel and emptied and refilled by every refreshContent.
     */
    ExtendedFormBuilder           ipLayout;
    HyperlinkLabel                detailsLink = new HyperlinkLabel();

    JPanel                        disabledPanel = new JPanel();
    JPanel                        enabledPanel = new JPanel();
    /**
     * Built by a field initializer, so it already exists when the constructor body appends it
     * below the enabled panel.
     */
    JPanel                        detailsPanel = buildDetailsPanel();
 
    /**
     * Result of isClusterEnabled from the last setDevice; it only chooses which text the message
     * panel shows.
     */
    private boolean               licensed = false;
    private Firewall deviceState = null;

    public ClusterPanel() {
        super();
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref:grow", this, false);
        // Both sub-panels must be filled before they are appended, and buildEnabledPanel also
        // creates ipLayout, which clearIpRows uses later.
        buildDisabledPanel();
        buildEnabledPanel();
        builder.setDefaultDialogBorder();
        builder.append(modeTitle);
        builder.appendLine(modeValue);
        builder.appendLineWithSpan(disabledPanel, 3);
        builder.appendLineWithSpan(enabledPanel, 3);
        builder.createLabel2("", 2);
        builder.appendLabelledLine("", detailsPanel);
        DeviceInfoPanel.applyLabelFonts(ClusterPanel.this);
    }

    private void buildDisabledPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", disabledPanel);
        builder.appendLine(statusMessage);
        DeviceInfoPanel.applyLabelFonts(disabledPanel);
    }

    private void buildEnabledPanel() {
        // Seven columns hold two title/value pairs per row: cluster and member name, then role and
        // time, then the IP title with its nested address panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref:grow, urgap, pref, urgap, pref:grow", enabledPanel);
        builder.append(nameTitle, nameValue);
        builder.appendLinePair(memberTitle, memberValue);
        builder.append(roleTitle, roleValue);
        builder.appendLinePair(timeTitle, timeValue);
        ipLayout = new ExtendedFormBuilder("pref");
        builder.append(ipTitle, ipLayout.getPanel());
        builder.setCurrentRowSpec(new RowSpec("top:pref"));
        builder.appendLineAll();
        DeviceInfoPanel.applyLabelFonts(enabledPanel);
    }

    private JPanel buildDetailsPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow,"
            + "pref, lgap, pref:grow", false);
        builder.createLabel2("", 4);
        builder.appendLabelledLine("", detailsLink);
        return builder.getPanel();
    }


    /**
     * Until this runs, refresh and status events do nothing, because refreshContent returns at
     * once while deviceState is null. The data service comes from Firewall.getInstance(), not from
     * the argument.
     */
    public void setDevice(Firewall ds) {
        deviceState = ds;
        licensed = isClusterEnabled();
        MetricRegistry.registerMetric(new ClusterLocalUnitInfo(MainFrameController.getInstance2()));
        refreshMode();
        refreshContent();
        refreshDetailsLink();
        if (dataRefresher == null)
            dataRefresher = HomeDataService.getInstance(Firewall.getInstance());
        dataRefresher.addClient(this);
    }

    public void refreshMode() {
        modeValue.setText(ClusterManager.getClusterModeName());
    }

    public void refreshDetailsLink() {
        detailsLink.setText(MainFrameController.getInstance2().isSingleMode() ? SYSTEM_DETAILS_LINK : CONTEXT_DETAILS_LINK);
    }

    /**
     * Keeps the two sub-panel rows exclusive: true hides the message row and shows the grid, false
     * does the reverse.
     */
    public void showEnabledPanel(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(disabledPanel, !enabled);
        ExtendedFormBuilder.setRowVisible(enabledPanel, enabled);
    }

    private void clearIpRows() {
        // Removes the old address labels, then deletes row 2 until one row is left, so four rows
        // lose row 2 three times. Resetting to row 1 makes the next appendLine start at the top
        // again.
        ipLayout.getPanel().removeAll();
        while (ipLayout.getLayout().getRowCount() > 1)
            ipLayout.getLayout().removeRow(2);
        ipLayout.setRow(1);
    }

    private void populateIpRows(ClusterLocalUnitInfo info) {
        // The system IP always takes the first line and each IPv6 value adds one more, so one IPv4
        // and two IPv6 addresses give three bold lines.
        String addr = info.getSystemIp();
        JLabel label = new JLabel(addr);
        label.setFont(DialogConstants.BOLD_FONT);
        ipLayout.appendLine(label);
        int count = info.getSystemIpv6Values().size();
        if (count > 0) {
            Object[] ipv6 = info.getSystemIpv6Values().toArray();
            for (int ii = 0; ii < count; ii++) {
                label = new JLabel(ipv6[ii].toString());
                label.setFont(DialogConstants.BOLD_FONT);
                ipLayout.appendLine(label);
            }
        }
    }

    public void reset() {

    }

    /**
     * False when no device is set or its config root is null; otherwise the value of hasCluster.
     */
    private boolean isClusterEnabled() {
        if (deviceState == null)
            return false;
        LicenseInfo license = deviceState.getConfigRoot();
        if (license == null)
            return false;
        return license.hasCluster();
    }

    private void refreshContent() {
        if (deviceState == null)
            return;
        // The grid is shown only when AppState reports any mode together with a logged-in session.
        showEnabledPanel(AppState.isAnyMode() && AppState.isLoggedIn());

        clearIpRows();
        
        if (AppState.isLoggedIn()) {
            // Looks the metric up by name; if it is not registered, a new one is created and
            // registered so later refreshes reuse it.
            ClusterLocalUnitInfo localInfo = (ClusterLocalUnitInfo) MetricRegistry.findMetric(
                                                                                            "Cluster Local Unit Info");
            if (localInfo == null) {
                localInfo = new ClusterLocalUnitInfo(MainFrameController.getInstance2());
                MetricRegistry.registerMetric(localInfo);
            }

            nameValue.setText(AppState.getDeviceName());
            memberValue.setText(localInfo.getUnitName());
            roleValue.setText(localInfo.getRole());
            timeValue.setText(DeviceInfoPanel.formatUptime(localInfo.getUptimeSeconds()));
            populateIpRows(localInfo);
        } else {
            // When not logged in, the text depends on licensed, and without a licence the details
            // link row is hidden as well.
            if (licensed)
                statusMessage.setText(NOT_ENABLED_TEXT);
            else {
                statusMessage.setText(NO_LICENSE_TEXT);
                ExtendedFormBuilder.setRowVisible(detailsPanel, false);
            }
        }
	}

    /**
     * Synchronized, so two status events never rebuild the content at once; every kind except
     * KIND_THREE is ignored.
     */
    public synchronized void onStatusEvent(int which) {
        if (which == TimeWindow.KIND_THREE) {
            refreshContent();
        }
    }

    public void refresh() {
        refreshContent();
    }

}
