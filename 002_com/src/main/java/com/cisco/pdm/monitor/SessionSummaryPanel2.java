/*
 * Shows a summary of VPN session counts: it sends a session-database summary command to the
 * device, parses the text reply and feeds the result to a table on the view. When the device
 * supports IKEv2 the reply becomes an ordered map of session types with indented sub-types, plus
 * backup counts when feature 385 is enabled, shown through IkeV2TableModel. Otherwise the reply
 * becomes one flat SummaryCounts row, shown through LegacyTableModel. Outside read-only mode the
 * constructor also fills a filter combo whose positions the static tab indices map to per-category
 * sub-panels, and refresh delegates to the selected tab's sub-panel. In read-only mode refresh
 * runs getCommand and loadData itself, and updateTable copies the parsed data into the model.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.panel.AbstractTablePanelWithVPNSummary;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup.TunnelGroupFeature;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.TableColumnModel;

/**
 * Registers as the filter combo's ItemListener so that choosing a category switches the visible
 * card and sub-panel.
 */
public class SessionSummaryPanel2 extends AbstractTablePanelWithVPNSummary
        implements ItemListener {
    /**
     * Commands returned by getCommand and sent by loadData. With feature 385 enabled, one of the
     * two cluster forms is used: the all form unless FeatureFlags2 reports summary mode. Otherwise
     * the plain summary command is sent.
     */
    public static final String SUMMARY_COMMAND = "show vpn-sessiondb summary";
    public static final String CLUSTER_SUMMARY_COMMAND = "cluster exec show vpn-sessiondb summary";
    public static final String CLUSTER_ALL_COMMAND = "cluster exec show vpn-sessiondb all";

    /**
     * Combo positions that getPanel maps to sub-panels. Only the constructor branch that applies
     * assigns them, so an index that is never assigned stays 0, the same as TAB_SUMMARY. Because
     * they are static, values assigned by one instance remain for later instances.
     */
    public static int TAB_SUMMARY = 0;
    public static int TAB_INDEX_SITE;
    public static int TAB_INDEX_IKEV2;
    public static int TAB_INDEX_BACK;
    public static int TAB_INDEX_CLIENTLESS;
    public static int TAB_INDEX_REMOTE;
    public static int TAB_INDEX_IKEV1;
    public static int TAB_INDEX_OSPF;
    /**
     * Static, so the last chosen tab carries over to a new instance, and activate reopens it.
     */
    private static int selectedTab = 0;

    /**
     * The same VpnSessionsPanel4 handed to the superclass, kept with its concrete type to reach
     * the combo, the cards and the tables.
     */
    protected VpnSessionsPanel4 view;
    protected RemoteAccessSessionsPanel ipsecPanel;
    protected VpnSessionColumns ikeV2Panel;
    protected SessionTableConfig clientlessPanel;
    protected AnyConnectSessionsPanel anyConnectPanel;
    protected RemoteAccessSessionsPanel ospfPanel;
    protected VpnSessionsPanel2 emailPanel;
    protected VpnSessionsPanel3 summaryPanel;
    protected VpnSessionsPanel3 sitePanel;
    /**
     * Written by the non-IKEv2 branch of loadData and read by updateTable; while it is null, the
     * legacy table stays empty.
     */
    private SessionSummaryPanel2.SummaryCounts lastCounts;
    /**
     * Both flags are set only outside read-only mode, before buildTable runs, because
     * LegacyTableModel picks its columns from them when it is constructed.
     */
    protected boolean groupedHeaders;
    protected boolean hasEmailProxy;
    /**
     * Label and filter-value pairs; their order gives the combo positions that the tab indices
     * refer to.
     */
    public OptionMap options = new OptionMap();
    /**
     * Created by buildTable; its concrete type decides which branch updateTable takes.
     */
    protected EntryTableModel tableModel;
    private boolean readOnly;
    /**
     * Insertion-ordered, so table rows keep the order of the command output. Cleared and refilled
     * by parseSummary and parseLegacySummary.
     */
    private LinkedHashMap<String, SessionTypeEntry> sessionsByType = new LinkedHashMap<String, SessionTypeEntry>();

    /**
     * Installs the table model and header for the summary table. It runs last in the constructor,
     * after the options, flags and sub-panels exist. Outside read-only mode it also hooks and
     * fills the combo and shows the stored tab's panel.
     */
    protected void buildTable() {
        if (!readOnly) {
            view.filterByCombo.addItemListener(this);
            options.fillComboBox(view.filterByCombo);
            refreshTab(selectedTab);
        }

        // IKEv2 support selects the one-type-per-row model; otherwise a single row is used, with
        // the counts spread across columns.
        if (isIkeV2Enabled()) {
            tableModel = new IkeV2TableModel();
            view.sessionsTable.setModel(tableModel);
            view.sessionsTable.setColumnMode(5);
        } else {
            tableModel = new LegacyTableModel();
            view.sessionsTable.setModel(tableModel);
            view.sessionsTable.setColumnMode(1);

            // Groups the legacy columns under two headers: columns 0 and 1 under IPsec, then 2 to
            // 4 under SSL VPN, plus column 5 when e-mail proxy columns exist. With e-mail proxy,
            // columns 2 to 5 are Clientless, With Client, Inactive and Total; without it, 2 to 4
            // are Clientless, With Client and Total.
            if (groupedHeaders) {
                TableColumnModel cm = view.sessionsTable.getColumnModel();
                TableColumnGroup tableColumnGroup = new TableColumnGroup("IPsec");
                tableColumnGroup.add(cm.getColumn(0));
                tableColumnGroup.add(cm.getColumn(1));

                TableColumnGroup tableColumnGroup1 = new TableColumnGroup("SSL VPN");
                tableColumnGroup1.add(cm.getColumn(2));
                tableColumnGroup1.add(cm.getColumn(3));
                tableColumnGroup1.add(cm.getColumn(4));
                if (hasEmailProxy) {
                    tableColumnGroup1.add(cm.getColumn(5));
                }

                // The nested header wraps the same column model, so the groups refer to the
                // columns that setModel already installed.
                NestedTableHeader header = new NestedTableHeader(cm);
                view.sessionsTable.setNestedTableHeader(true);
                view.sessionsTable.setTableHeader(header);

                header.addColumnGroup(tableColumnGroup);
                header.addColumnGroup(tableColumnGroup1);
            }
        }

        // Sorting stays off so that child rows remain directly under their parent, in the order
        // the parsers produced.
        view.sessionsTable.setShowGrid(false);
        view.sessionsTable.setSortingEnabled(false);
        view.sessionsTable.setRowSelectionAllowed(false);
        view.validate();
    }

    /**
     * Order matters here. The view is created for the superclass, then the device flags and filter
     * options are set and the sub-panels built, and only then does buildTable read them. In
     * read-only mode only the view and the table are set up.
     */
    public SessionSummaryPanel2(boolean readOnlyVPN) {
        super(new VpnSessionsPanel4(readOnlyVPN));
        view = (VpnSessionsPanel4) super.getView();
        readOnly = readOnlyVPN;

        // When no device object is available, the flags come from the main window instead.
        final Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (!readOnly) {
            if (firewall != null) {
                groupedHeaders = firewall.matchesModelCode(43);
                hasEmailProxy = firewall.isFeatureEnabled(136);
            } else {
                groupedHeaders = (AsdmMainWindow.isFeature222Enabled());
                hasEmailProxy = AsdmMainWindow.isEncryptedModeEnabled();
            }
            // The summary sub-panel exists in every non-read-only case and draws into the view's
            // site-to-site table; getPanel returns it for tab 0.
            summaryPanel = new VpnSessionsPanel3(this, this.view.siteToSiteTable);

            // Without a device, or without feature 221, only the site-to-site filter is offered
            // and no other sub-panels are built.
            if (firewall == null || !firewall.isFeatureEnabled(221)) {
                options.setOptions(new String[][]{
                        {"IPsec Site-to-Site", "l2l"}});
            } else if (!groupedHeaders) {
                options.setOptions(new String[][]{
                        {"IPsec Site-to-Site", "l2l"},
                        {"IPsec(IKE v1) Remote Access", "remote"}});
                ipsecPanel = new RemoteAccessSessionsPanel(this);
                TAB_INDEX_IKEV1 = 1;
            } else {

                // Filter values sent per category. With IKEv2 support the remote-access and IKEv1
                // values are replaced by the alternatives below; the IKEv2 value does not change.
                String remoteAccessCategories = "svc";
                String ikeV1Comma = "remote";
                String ikeV2Comma = "ra-ikev2-ipsec";
                if (isIkeV2Enabled()) {
                    remoteAccessCategories = "anyconnect";
                    ikeV1Comma = "ra-ikev1-ipsec";
                }

                // The remaining sub-panels are all created here, but a panel is reachable through
                // getPanel only when its tab index matches a combo position. ospfPanel shares the
                // view's IKEv2 table, and sitePanel draws into the e-mail proxy table.
                ikeV2Panel = new VpnSessionColumns(this);
                clientlessPanel = new SessionTableConfig(this);
                anyConnectPanel = new AnyConnectSessionsPanel(this);
                emailPanel = new VpnSessionsPanel2(this);
                ipsecPanel = new RemoteAccessSessionsPanel(this);
                ospfPanel = new RemoteAccessSessionsPanel(this, this.view.ikev2Table);
                sitePanel = new VpnSessionsPanel3(this, this.view.emailProxyTable);

                // Base indices for this branch; the feature checks below override some of them.
                TAB_INDEX_IKEV2 = 3;
                TAB_INDEX_BACK = 1;
                TAB_INDEX_REMOTE = 2;
                TAB_INDEX_IKEV1 = 4;

                // This branch is reached only with a device that has feature 221, so
                // getFirePowerDevice is non-null in the checks below.
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(227)
                        && AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
                    options.setOptions(new String[][]{
                            {"IPsec Site-to-Site", "l2l"},
                            {"All Remote Access", remoteAccessCategories},
                            {"AnyConnect Client", remoteAccessCategories},
                            {"OSPFv3 IPsec", "ospfv3"}});

                    TAB_INDEX_SITE = 5;

                } else if(AsdmMainWindow.getFirePowerDevice().isMultiContext()){
                    // In multi-context mode, feature 412 adds an IKEv2 filter at position 2. That
                    // position maps to ospfPanel, which was built on the view's IKEv2 table.
                    if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(412)) {

                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"IPsec(IKE v2) Remote Access", ikeV2Comma}});

                        TAB_INDEX_OSPF = 2;
                    }else{
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"AnyConnect Client", remoteAccessCategories}});
                    }
                    // Position 1 holds the same category in both multi-context lists, so position
                    // 1 resolves through TAB_INDEX_REMOTE.
                    TAB_INDEX_REMOTE=1;

                }else if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(227) && supportsClientless()) {

                    // Feature 379 drops the trailing e-mail proxy filter, and getPanel stops
                    // resolving the clientless index when 379 is enabled. The All Remote Access
                    // value joins several categories; without IKEv2 support it is
                    // svc,webvpn,remote,ra-ikev2-ipsec.
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(379)) {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {
                                        "All Remote Access",
                                        remoteAccessCategories + ",webvpn," + ikeV1Comma + ",ra-ikev2-ipsec"},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"IPsec(IKE v2) Remote Access", ikeV2Comma},
                                {"OSPFv3 IPsec", "ospfv3"}});
                    } else {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {
                                        "All Remote Access",
                                        remoteAccessCategories + ",webvpn," + ikeV1Comma + ",ra-ikev2-ipsec"},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"IPsec(IKE v2) Remote Access", ikeV2Comma},
                                {"OSPFv3 IPsec", "ospfv3"},
                                {"E-mail Proxy", "email-proxy"}});
                    }

                    // Indices for this list; any index not reassigned keeps the base value set
                    // above.
                    TAB_INDEX_SITE = 6;
                    TAB_INDEX_OSPF = 5;
                    TAB_INDEX_CLIENTLESS = 7;

                } else if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(227) && !supportsClientless()) {

                    // Without clientless support, the All Remote Access value leaves out the IKEv2
                    // category, giving svc,webvpn,remote when IKEv2 is unsupported.
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(379)) {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"All Remote Access", remoteAccessCategories + ",webvpn," + ikeV1Comma},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"OSPFv3 IPsec", "ospfv3"}});
                    } else {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"All Remote Access", remoteAccessCategories + ",webvpn," + ikeV1Comma},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"OSPFv3 IPsec", "ospfv3"},
                                {"E-mail Proxy", "email-proxy"}});
                    }

                    TAB_INDEX_CLIENTLESS = 6;
                    TAB_INDEX_SITE = 5;

                } else if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(227) && supportsClientless()) {

                    // With feature 227 off, both lists drop the OSPFv3 filter.
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(379)) {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {
                                        "All Remote Access",
                                        remoteAccessCategories + ",webvpn," + ikeV1Comma + ",ra-ikev2-ipsec"},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"IPsec(IKE v2) Remote Access", ikeV2Comma}});
                    } else {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {
                                        "All Remote Access",
                                        remoteAccessCategories + ",webvpn," + ikeV1Comma + ",ra-ikev2-ipsec"},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"IPsec(IKE v2) Remote Access", ikeV2Comma},
                                {"E-mail Proxy", "email-proxy"}});
                    }

                    TAB_INDEX_OSPF = 5;
                    TAB_INDEX_CLIENTLESS = 6;

                } else {

                    // Neither feature 227 nor clientless support: there are no IKEv2 or OSPFv3
                    // filters, and only the clientless index is reassigned.
                    if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(379)) {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"All Remote Access", remoteAccessCategories + ",webvpn," + ikeV1Comma},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma}});
                    } else {
                        options.setOptions(new String[][]{
                                {"IPsec Site-to-Site", "l2l"},
                                {"All Remote Access", remoteAccessCategories + ",webvpn," + ikeV1Comma},
                                {"AnyConnect Client", remoteAccessCategories},
                                {"Clientless SSL VPN", "webvpn"},
                                {"IPsec(IKE v1) Remote Access", ikeV1Comma},
                                {"E-mail Proxy", "email-proxy"}});
                    }

                    TAB_INDEX_CLIENTLESS = 5;
                }
            }
        }
        // Runs in every mode, so the summary table is set up even when no filters exist.
        buildTable();
    }

    /**
     * Asked again on every call, so the answer follows whatever device the main window reports at
     * that moment.
     */
    private static boolean isIkeV2Enabled() {
        return TunnelGroup.isFeatureSupported(
                AsdmMainWindow.getFirePowerDevice(), TunnelGroupFeature.IKEV2);
    }

    /**
     * Needs a device object. It is called only from constructor branches entered after a device
     * with feature 221 was found.
     */
    private static boolean supportsClientless() {
        return AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(269);
    }

    /**
     * Defaults to the full, non-read-only panel.
     */
    public SessionSummaryPanel2() {
        this(false);
    }


    public static int counter;

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Tests the tab indices in a fixed order and returns the first match, or null when none
     * matches. TAB_SUMMARY is tested first, so it takes position 0 over any index left at 0. With
     * feature 379 the clientless index is never tested. Example: in the multi-context list,
     * TAB_INDEX_REMOTE is 1 and is tested before TAB_INDEX_BACK, which is also 1, so position 1
     * yields anyConnectPanel.
     */
    public AbstractSessionPanel getPanel(int tab) {
        AbstractSessionPanel panel = null;
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(379)) {
            if (tab == TAB_SUMMARY) {
                panel = summaryPanel;
            } else if (tab == TAB_INDEX_IKEV1) {
                panel = ipsecPanel;
            } else if (tab == TAB_INDEX_IKEV2) {
                panel = ikeV2Panel;
            } else if (tab == TAB_INDEX_REMOTE) {
                panel = anyConnectPanel;
            } else if (tab == TAB_INDEX_BACK) {
                panel = emailPanel;
            } else if (tab == TAB_INDEX_SITE) {
                panel = sitePanel;
            } else if (tab == TAB_INDEX_OSPF) {
                panel = ospfPanel;
            }
        }else{
            if (tab == TAB_SUMMARY) {
                panel = summaryPanel;
            } else if (tab == TAB_INDEX_IKEV1) {
                panel = ipsecPanel;
            } else if (tab == TAB_INDEX_IKEV2) {
                panel = ikeV2Panel;
            } else if (tab == TAB_INDEX_REMOTE) {
                panel = anyConnectPanel;
            } else if (tab == TAB_INDEX_CLIENTLESS) {
                panel = clientlessPanel;
            } else if (tab == TAB_INDEX_BACK) {
                panel = emailPanel;
            } else if (tab == TAB_INDEX_SITE) {
                panel = sitePanel;
            } else if (tab == TAB_INDEX_OSPF) {
                panel = ospfPanel;
            }
        }
        return panel;
    }

    /**
     * selectedTab is stored before the combo index is set. As a result, the itemStateChanged call
     * that the combo fires sees no change and does not re-enter. The card shown is the one named
     * by the combo's selected item string.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        view.filterByCombo.setSelectedIndex(tab);
        ((CardLayout) view.tabCards.getLayout()).show(view.tabCards,
                (String) view.filterByCombo.getSelectedItem());

        refreshTab(selectedTab);
        view.tabCards.validate();

        // Passes a filter-button action event to actionPerformed, as if the button had been
        // pressed.
        actionPerformed(new ActionEvent(view.filterButton,
                ActionEvent.ACTION_PERFORMED, view.filterButton
                .getActionCommand()));
    }

    /**
     * Re-applies the stored tab, which also fires the filter action, before the base activation.
     * Read-only panels have no filter options to select.
     */
    @Override
    public void activate() {
        if(!readOnly) {
            selectTab(selectedTab);
        }
        super.activate();
    }

    /**
     * Outside read-only mode the selected tab's sub-panel does the work, so getPanel must return
     * non-null for selectedTab. In read-only mode this panel queries the device itself; any
     * failure is printed, and completeRefresh still runs either way.
     */
    @Override
    public synchronized void refresh() {
        if (!readOnly) {
            getPanel(selectedTab).refresh();
        }else{
            try {
            Object object = getCommand();
            loadData(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            completeRefresh(false, false);
        }
    }


    /**
     * The combo fires for both deselection and selection. Comparing against selectedTab acts once
     * per change and ignores the event that selectTab causes itself. The running refresh is
     * stopped before the switch.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (selectedTab != view.filterByCombo.getSelectedIndex()) {
            stopRefresh();
            selectTab(view.filterByCombo.getSelectedIndex());
        }
    }

    /**
     * Falls back to the panel at position 0 when the tab has no sub-panel.
     */
    void refreshTab(int tab) {
        if(getPanel(tab) != null){
            getPanel(tab).showPanel();
        }else{
            getPanel(0).showPanel();
        }
    }

    /**
     * Rows are rebuilt from the latest parse each time: one row of counts for the legacy model, or
     * the flattened type map for the IKEv2 model.
     */
    @Override
    public void updateTable() {
        tableModel.clearRows();
        if (tableModel instanceof LegacyTableModel) {
            if (lastCounts != null) {
                ((EntryTableModel<SessionSummaryPanel2.SummaryCounts>) tableModel)
                        .insertRow(0, lastCounts);
            }
        } else {
            ((IkeV2TableModel) tableModel).setSummary(sessionsByType);
        }
    }

    /**
     * A single-row model with four, nine or ten columns, depending on groupedHeaders and
     * hasEmailProxy as they stand when it is constructed.
     */
    private class LegacyTableModel extends EntryTableModel<SessionSummaryPanel2.SummaryCounts> {
        public String[] columnNames;

        LegacyTableModel() {
            if (!groupedHeaders) {
                columnNames = new String[]{"Remote Access", "Site-to-Site",
                        "Total", "Total\nCumulative"};
            } else if (hasEmailProxy) {
                columnNames = new String[]{
                        "Remote\nAccess",
                        "Site-to-Site",
                        "Clientless",
                        "With Client",
                        "Inactive",
                        "Total",
                        "E-mail Proxy",
                        "VPN Load Balancing",
                        "Total",
                        "Total\nCumulative"};
            } else {
                columnNames = new String[]{
                        "Remote\nAccess",
                        "Site-to-Site",
                        "Clientless",
                        "With Client",
                        "Total",
                        "E-mail Proxy",
                        "VPN Load Balancing",
                        "Total",
                        "Total\nCumulative"};
            }

            setColumnNames(columnNames);
        }

        /**
         * Maps each column to the SummaryCounts field in the same order as columnNames and returns
         * the stored string. In the grouped layout without e-mail proxy, column 4, the Total under
         * SSL VPN, shows sslVpn, and the inactive count is not shown. Columns outside the layout
         * yield an empty string.
         */
        @Override
        public Object getValueAt(int row, int column) {
            SessionSummaryPanel2.SummaryCounts data = rows.get(row);
            if (groupedHeaders) {
                if (hasEmailProxy) {
                    switch (column) {
                        case 0:
                            return data.ipsecRemoteAccess + "";
                        case 1:
                            return data.ipsecSiteToSite + "";
                        case 2:
                            return data.clientlessOnly + "";
                        case 3:
                            return data.anyConnectClient + "";
                        case 4:
                            return data.anyConnectInactive + "";
                        case 5:
                            return data.sslVpn + "";
                        case 6:
                            return data.emailProxy + "";
                        case 7:
                            return data.vpnLoadBalancing + "";
                        case 8:
                            return data.total + "";
                        case 9:
                            return data.totalCumulative + "";
                    }
                } else {
                    switch (column) {
                        case 0:
                            return data.ipsecRemoteAccess + "";
                        case 1:
                            return data.ipsecSiteToSite + "";
                        case 2:
                            return data.clientlessOnly + "";
                        case 3:
                            return data.anyConnectClient + "";
                        case 4:
                            return data.sslVpn + "";
                        case 5:
                            return data.emailProxy + "";
                        case 6:
                            return data.vpnLoadBalancing + "";
                        case 7:
                            return data.total + "";
                        case 8:
                            return data.totalCumulative + "";
                    }
                }
            } else {
                switch (column) {
                    case 0:
                        return data.ipsecRemoteAccess + "";
                    case 1:
                        return data.ipsecSiteToSite + "";
                    case 2:
                        return data.total + "";
                    case 3:
                        return data.totalCumulative + "";
                }
            }
            return "";
        }
    }

    @Override
    public Object getCommand() {
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
            if (!FeatureFlags2.isSummaryMode()) {
                return CLUSTER_ALL_COMMAND;
            } else {
                return CLUSTER_SUMMARY_COMMAND;
            }
        }else{
            return SUMMARY_COMMAND;
        }
    }



    /**
     * Sends the command from getCommand and parses the reply into sessionsByType (with IKEv2
     * support) or lastCounts (otherwise); updateTable shows the result later. It returns early,
     * leaving earlier results in place, when cancelled, when checkOutput rejects the reply, or
     * when the reply is empty or starts with an https URL prefix.
     */
    @Override
    public void loadData(Object data) throws Exception {
        if (isCancelled()) {
            return;
        }

        Object tmp = AsdmMainWindow.getCliRunner().sendCommand((String) data);
        if (!checkOutput((String) data, (String) tmp)) {
            return;
        }

        if (tmp != null && ((String) tmp).length() > 0
                && !((String) tmp).startsWith("https://")) {
            if (isIkeV2Enabled()) {
                // Feature 385, the same flag that selects the cluster commands, picks the parser
                // that also reads backup counts.
                if(Firewall.getInstance().isFeatureEnabled(385)) {
                    parseSummary((String) tmp);
                }else{
                    parseLegacySummary((String) tmp);
                }
            } else {
                // Legacy format: header lines, then one "Type : count" line per session type,
                // closed by a Totals line. Every field starts at "0", so types missing from the
                // reply show 0.
                SessionSummaryPanel2.SummaryCounts sc = new SessionSummaryPanel2.SummaryCounts();
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new StringReader((String) tmp));

                    String line = reader.readLine();

                    if (line != null) {
                        line = line.trim();
                    }

                    // Skips leading blank lines and any line containing Active or Session, to
                    // reach the first data line.
                    while (line != null && (line.length() <= 0
                            || line.indexOf("Active") != -1
                            || line.indexOf("Session") != -1)) {
                        line = reader.readLine();

                        if (line != null) {
                            line = line.trim();
                        }
                    }

                    // A "No sessions to display" reply leaves every count at "0".
                    if (line != null && !line.equals("No sessions to display")) {
                        while (true) {
                            // The loop ends at end of input, at a blank line, on cancellation, or
                            // after the Totals line.
                            if (!isCancelled() && line != null && line.length() != 0) {
                                StringTokenizer tokens = new StringTokenizer(line,
                                        ":");
                                String sessionType = tokens.nextToken().trim();
                                String countString;
                                // A type with nothing after its colon counts as 0.
                                try {
                                    countString = tokens.nextToken().trim();
                                } catch (NoSuchElementException nse) {
                                    countString = "0";
                                }

                                // Names are matched exactly after trimming; lines of other types
                                // are read and ignored.
                                if (sessionType.equals("IPsec LAN-to-LAN")) {
                                    sc.ipsecSiteToSite = countString;
                                } else if (sessionType.equals("IPsec Remote Access")) {
                                    sc.ipsecRemoteAccess = countString;
                                } else if (sessionType.equals("IKEv2 Generic Client")) {
                                    sc.ikeV2GenericClient = countString;
                                } else if (sessionType.equals("SSL VPN")) {
                                    sc.sslVpn = countString;
                                } else if (sessionType.equals("Clientless only")) {
                                    sc.clientlessOnly = countString;
                                } else if (sessionType.equals("With client")
                                        || sessionType.equals("AnyConnect Client")) {
                                    // The client line carries more fields: the count, two fields
                                    // that are skipped, then an optional inactive count. For "With
                                    // client : 5 : 20 : 8 : 1" the count is 5 and inactive is 1.
                                    // With fewer than four fields, nextToken throws
                                    // NoSuchElementException, which loadData passes on to its
                                    // caller.
                                    sc.anyConnectClient = countString;
                                    tokens.nextToken();
                                    tokens.nextToken();
                                    if (tokens.hasMoreTokens())
                                    {
                                        sc.anyConnectInactive = tokens.nextToken()
                                                .trim();
                                    }
                                } else if (sessionType.equals("Email Proxy")) {
                                    sc.emailProxy = countString;
                                } else if (sessionType.equals("VPN Load Balancing")) {
                                    sc.vpnLoadBalancing = countString;
                                } else if (sessionType.startsWith("Totals")) {
                                    // The Totals line gives both the current total and the
                                    // cumulative total, and ends the block.
                                    sc.total = countString;
                                    sc.totalCumulative = tokens.nextToken().trim();
                                    break;
                                }

                                line = reader.readLine();

                                if (line != null) {
                                    line = line.trim();
                                }
                            } else {
                                break;
                            }
                        }
                        line = reader.readLine();

                        if (line != null) {
                            line = line.trim();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions pass on unchanged, and finally still closes the reader.
                    throw e;
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
                // Replaced whenever the read ends without an exception; an exception leaves the
                // previous counts in place.
                lastCounts = sc;
            }
        }
    }

    /**
     * Counts are kept as the strings the device printed, so the legacy table shows them as they
     * are.
     */
    private static class SummaryCounts {
        public String ipsecSiteToSite = "0";
        public String ipsecRemoteAccess = "0";
        public String ikeV2GenericClient = "0";
        public String sslVpn = "0";
        public String clientlessOnly = "0";
        public String anyConnectClient = "0";
        public String anyConnectInactive = "0";
        public String emailProxy = "0";
        public String total = "0";
        public String vpnLoadBalancing = "0";
        public String totalCumulative = "0";
    }

    /**
     * One row of the IKEv2 model: a session type with its primary counts, the backup counts that
     * parseSummary fills when feature 385 is enabled, and its indented sub-types.
     */
    private static class SessionTypeEntry {
        String name;
        int activeSessions;
        int backupActive;
        int cumulativeSessions;
        int peakSessions;
        int inactiveSessions = -1;     // Stays -1 if not present in CLI line
        int backupCumulative;
        int backupPeak;
        int backupInactive = -1;       // Stays -1 if not present in CLI line
        boolean isChild;               // Indented to show "sub" type of a "parent"
        /**
         * Keyed by name, in insertion order; addChild handles a repeated name.
         */
        LinkedHashMap<String, SessionSummaryPanel2.SessionTypeEntry> children =
                new LinkedHashMap<String, SessionSummaryPanel2.SessionTypeEntry>();


        /**
         * Parses "name : active : cumulative [: peak [: inactive]]". A line without a colon yields
         * null, which callers skip. A line with a colon needs at least three fields with integer
         * numbers; otherwise the index or number-format exception reaches the caller. Example:
         * "IPsec : 3 : 10 : 4" gives active 3, cumulative 10, peak 4 and inactive -1; appending ":
         * 1" sets inactive to 1.
         */
        static SessionSummaryPanel2.SessionTypeEntry parseLine(String line) {
            SessionSummaryPanel2.SessionTypeEntry entry = new SessionSummaryPanel2.SessionTypeEntry();
            String[] fields = line.split(":");

            if (fields.length > 1) {
                entry.name = fields[0].trim();
                entry.activeSessions = Integer.parseInt(fields[1].trim());
                entry.cumulativeSessions = Integer.parseInt(fields[2].trim());

                // A blank peak field, as in "A : 1 : 2 :  : 5", leaves peak at 0. split drops
                // trailing empty fields, so "A : 1 : 2 :" has three fields.
                if (fields.length >= 4 && !fields[3].trim().equals(""))
                    entry.peakSessions = Integer.parseInt(fields[3].trim());

                // Inactive is read only when there are exactly five fields; with more fields it
                // stays -1.
                if (fields.length == 5)
                    entry.inactiveSessions = Integer.parseInt(fields[4].trim());
            } else {
                return null;
            }

            return entry;
        }

        /**
         * Same line layout as parseLine. With isBackup set, the numbers go into the backup fields
         * and the primary ones keep 0 and -1, so callers merge such an entry into the primary
         * entry of the same name.
         */
        static SessionSummaryPanel2.SessionTypeEntry parseLineWithFlag(String line, boolean isBackup) {
            SessionSummaryPanel2.SessionTypeEntry entry = new SessionSummaryPanel2.SessionTypeEntry();
            String[] fields = line.split(":");

            if (fields.length > 1) {
                if (isBackup) {
                    entry.name = fields[0].trim();
                    entry.backupActive = Integer.parseInt(fields[1].trim());
                    entry.backupCumulative = Integer.parseInt(fields[2].trim());

                    if (fields.length >= 4 && !fields[3].trim().equals(""))
                        entry.backupPeak = Integer.parseInt(fields[3].trim());

                    if (fields.length == 5)
                        entry.backupInactive = Integer.parseInt(fields[4].trim());
                } else {
                    entry.name = fields[0].trim();
                    entry.activeSessions = Integer.parseInt(fields[1].trim());
                    entry.cumulativeSessions = Integer.parseInt(fields[2].trim());

                    if (fields.length >= 4 && !fields[3].trim().equals(""))
                        entry.peakSessions = Integer.parseInt(fields[3].trim());

                    if (fields.length == 5)
                        entry.inactiveSessions = Integer.parseInt(fields[4].trim());
                }

            } else {
                return null;
            }

            return entry;
        }

        public void addChild(SessionSummaryPanel2.SessionTypeEntry entry) {
            // Marks the entry as a child so that the table indents it.
            entry.isChild = true;
            SessionSummaryPanel2.SessionTypeEntry child = children.get(entry.name);

            // With feature 385, a repeated child name updates only the backup fields of the
            // existing child and keeps its primary counts. Otherwise the new entry replaces the
            // old one; put on an existing key keeps that key's place in the ordered map.
            if ((child != null) && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
                child.activeSessions = child.activeSessions;
                child.backupActive = entry.backupActive;
                child.cumulativeSessions = child.cumulativeSessions;
                child.peakSessions = child.peakSessions;
                child.inactiveSessions = child.inactiveSessions;
                child.backupCumulative = entry.backupCumulative;
                child.backupPeak = entry.backupPeak;
                child.backupInactive = entry.backupInactive;
                children.put(child.name, child);
            } else {
                children.put(entry.name, entry);
            }
        }
    }

    /**
     * Returns the data block of a titled section, or null when there is no such section. The
     * section name goes into the regex unescaped. The block is a run of non-empty lines, and
     * because the match is greedy it extends to the last line starting with -- before the first
     * empty line. Inner dashed lines can therefore be part of the block, and the parsers below
     * stop or split at them.
     */
    public static String extractSection(String sectionName, String regionData) {
        String resBlock = null;
        // Dashed line, section title, dashed line, then the data block up to the next dashed line
        String regex =
                "^----.*\n"
                        + sectionName + "\\s*^----.*\n"
                        + "((.+\n)+)"
                        + "^--";

        // MULTILINE makes ^ match at the start of every line, not only at the start of the input.
        Pattern p = Pattern.compile(regex, Pattern.MULTILINE);

        Matcher m = p.matcher(regionData);
        if (m.find()) {
            resBlock = m.group(1);
        }

        return resBlock;
    }


    /**
     * Fills sessionsByType from the primary section only. The map is cleared first, so a missing
     * section leaves no old rows.
     */
    public void parseLegacySummary(String cmdOutput) {
        sessionsByType.clear();

        String segment = extractSection("VPN Session Summary", cmdOutput);

        if (segment == null) {
            return;
        }

        String[] lines = segment.split("\n");

        // The first two lines of the captured block are skipped.
        int i = 2;
        while (i < lines.length) {
            String line = lines[i];

            // An inner dashed line ends the part this parser reads.
            if (line.startsWith("----")) {
                break;
            }

            // An unparsable top-level line is skipped without ending the scan.
            SessionSummaryPanel2.SessionTypeEntry e = SessionSummaryPanel2.SessionTypeEntry.parseLine(line);

            if (e == null) {
                i++;
                continue;
            }

            sessionsByType.put(e.name, e);

            // Look for indented "children"
            int j = i + 1;

            // Indented lines directly after a parent are its children; an indented line with no
            // colon is passed over.
            while ((j < lines.length) && lines[j].startsWith(" ")) {
                SessionSummaryPanel2.SessionTypeEntry child = SessionSummaryPanel2.SessionTypeEntry.parseLine(lines[j]);

                if (child != null)
                    e.addChild(child);

                ++j;
            }


            // Resumes after the last child, so child lines are never read as top-level rows.
            i = j;
        }
    }

    /**
     * Reads the primary part the same way as parseLegacySummary; that part ends at a dashed line,
     * a line of asterisks or the Tunnels Summary title. When it ends at a dashed line, the lines
     * after it are kept as the backup part. With feature 385, their counts are then merged into
     * the primary entries of the same name.
     */
    public void parseSummary(String cmdOutput) {
        sessionsByType.clear();

        String activeSegment = extractSection("VPN Session Summary", cmdOutput);

        if (activeSegment == null) {
            return;
        }

        String[] lines = activeSegment.split("\n");

        // Same length as lines, so every remaining line fits; slots past the copied lines stay
        // null and end the backup loop.
        String[] backupLines = new String[lines.length];

        for (int i = 2; i < lines.length; i++) {
            String line = lines[i];

            if (line.startsWith("----")) {
                int y = 0;
                // Skips the dashed line and the two lines after it before copying the backup rows.
                for (int j = (i + 3); j < lines.length; j++) {
                    backupLines[y] = lines[j];
                    y++;
                }
                break;
            }
            if (line.startsWith("****")) {
                break;
            } else if (line.startsWith("Tunnels Summary")) {
                break;
            }

            SessionSummaryPanel2.SessionTypeEntry e = SessionTypeEntry.parseLineWithFlag(line, false);

            if (e == null) {
                continue;
            }

            sessionsByType.put(e.name, e);

            // Look for indented "children"
            int j = i + 1;

            while ((j < lines.length) && lines[j].startsWith(" ")) {
                SessionSummaryPanel2.SessionTypeEntry child = SessionSummaryPanel2.SessionTypeEntry.parseLine(lines[j]);

                if (child != null)
                    e.addChild(child);

                ++j;
            }

            // The loop increment moves on to line j
            i = j - 1;
        }

        // Merges only names already present from the primary part; backup rows for other names are
        // dropped. The backup part ends at the first null, dashed or asterisk line.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385)) {
            for (int i = 0; i < backupLines.length; i++) {
                String line = backupLines[i];
                if (line == null || line.startsWith("----") || line.startsWith("****")) {
                    break;
                } else {
                    SessionSummaryPanel2.SessionTypeEntry e = SessionTypeEntry.parseLineWithFlag(line, true);

                    if (e == null) {
                        continue;
                    }
                    SessionTypeEntry stEntry = null;
                    if (sessionsByType.containsKey(e.name)) {
                        stEntry = sessionsByType.get(e.name);
                        if (stEntry != null) {
                            stEntry.activeSessions = stEntry.activeSessions;
                            // Primary counts are kept, and the backup counts from the parsed line
                            // are copied in. With "IPsec : 3 : 10 : 4" in the primary part and
                            // "IPsec : 1 : 2 : 2" in the backup part, the row shows 3, 10, 4, then
                            // 1, 2, 2.
                            stEntry.backupActive = e.backupActive;
                            stEntry.cumulativeSessions = stEntry.cumulativeSessions;
                            stEntry.peakSessions = stEntry.peakSessions;
                            if (stEntry.inactiveSessions != -1) {
                                stEntry.inactiveSessions = stEntry.inactiveSessions;
                            }
                            stEntry.backupCumulative = e.backupCumulative;
                            stEntry.backupPeak = e.backupPeak;
                            // The backup inactive count is taken only when the primary row has an
                            // inactive count.
                            if (stEntry.inactiveSessions != -1) {
                                stEntry.backupInactive = e.backupInactive;
                            }
                        }
                        sessionsByType.put(stEntry.name, stEntry);

                        int j = i + 1;

                        // Indented backup lines after a matched parent go through addChild, which
                        // with feature 385 merges their backup counts into the child of the same
                        // name.
                        while ((j < backupLines.length) && backupLines[j] != null
                                && backupLines[j].startsWith(" ")) {
                            SessionSummaryPanel2.SessionTypeEntry child = SessionSummaryPanel2.SessionTypeEntry.parseLineWithFlag(backupLines[j], true);
                            if (child != null)
                                stEntry.addChild(child);

                            ++j;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows are SessionTypeEntry objects, each parent followed by its children; the column
     * constants select the cases in getValueAt.
     */
    private static class IkeV2TableModel extends EntryTableModel<SessionSummaryPanel2.SessionTypeEntry> {
        static final int COL_TYPE = 0;
        static final int COL_ACTIVE = 1;
        static final int COL_CUMULATIVE = 2;
        static final int COL_PEAK = 3;
        static final int COL_INACTIVE = 4;
        static final int COL_BACKUP_ACTIVE = 5;
        static final int COL_BACKUP_CUMULATIVE = 6;
        static final int COL_BACKUP_PEAK = 7;
        static final int COL_BACKUP_INACTIVE = 8;
        /**
         * Must stay declared before columnNames: field initializers run in textual order, and
         * columnNames reads hasBackup. There are five columns without backups and nine with them.
         */
        boolean hasBackup = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385);

        final String[] columnNames = hasBackup ?
                new String[]{"Type", "Active", "Cumulative", "Peak Concurrent", "Inactive", "Backup", "Cumulative", "Peak Concurrent", "Inactive"} :
                new String[]{"Type", "Active", "Cumulative", "Peak Concurrent", "Inactive"};

        IkeV2TableModel() {
            setColumnNames(columnNames);
        }

        /**
         * Replaces all rows with the flattened map.
         */
        void setSummary(Map<String, SessionSummaryPanel2.SessionTypeEntry> summary) {
            setRows(flattenSessions(summary));
        }

        /**
         * Lists each top-level entry followed by its direct children, keeping both maps' orders; a
         * child's own children are not listed.
         */
        private static Vector<SessionSummaryPanel2.SessionTypeEntry> flattenSessions(Map<String, SessionSummaryPanel2.SessionTypeEntry> sessionsByType) {
            Vector<SessionSummaryPanel2.SessionTypeEntry> rows = new Vector<SessionSummaryPanel2.SessionTypeEntry>();

            // Add top-level row, and if there are children, add "child" rows (indented to show they are "sub" types)
            for (Map.Entry<String, SessionSummaryPanel2.SessionTypeEntry> e : sessionsByType.entrySet()) {
                rows.add(e.getValue());

                for (Map.Entry<String, SessionSummaryPanel2.SessionTypeEntry> child : e.getValue().children.entrySet()) {
                    rows.add(child.getValue());
                }
            }

            return rows;
        }


        /**
         * Child names get three leading spaces to indent them. An inactive count that was never
         * read is stored as -1 and comes back as null rather than a number. Other columns return
         * boxed ints, and unknown columns return null.
         */
        @Override
        public Object getValueAt(int row, int column) {
            SessionSummaryPanel2.SessionTypeEntry entry = getRow(row);
            switch (column) {
                case COL_TYPE:
                    return entry.isChild ? "   " + entry.name : entry.name;
                case COL_ACTIVE:
                    return entry.activeSessions;
                case COL_CUMULATIVE:
                    return entry.cumulativeSessions;
                case COL_PEAK:
                    return entry.peakSessions;
                case COL_INACTIVE:
                    return (entry.inactiveSessions == -1) ? null : entry.inactiveSessions;
                case COL_BACKUP_ACTIVE:
                    return entry.backupActive;
                case COL_BACKUP_CUMULATIVE:
                    return entry.backupCumulative;
                case COL_BACKUP_PEAK:
                    return entry.backupPeak;
                case COL_BACKUP_INACTIVE:
                    return (entry.backupInactive == -1) ? null : entry.backupInactive;
            }

            return null;
        }
    }
}
