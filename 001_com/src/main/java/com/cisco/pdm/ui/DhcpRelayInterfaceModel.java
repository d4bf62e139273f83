/*
 * A Swing table model for the DHCP relay flags of each firewall interface. Each row is a
 * FirewallInterface, and each column reads or writes one of its relay flags. The feature 129 check
 * at construction picks five columns or four. With four columns, field() maps view column 3 to the
 * trusted flag. Each accepted edit writes straight into the interface object and enables the
 * shared apply button. Turning relay on first goes through isRelayAllowed, which can show warning
 * or error dialogs and refuse the change.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import javax.swing.JButton;

class DhcpRelayInterfaceModel extends VectorTableModel {
    static final int COL_INTERFACE = 0;
    static final int COL_DHCP_RELAY_ENABLED = 1;
    static final int COL_SET_ROUTE = 2;
    static final int COL_DHCP_OPTION = 3;
    static final int COL_TRUSTED_INTERFACE = 4;

    /**
     * Index 3 here is Trusted Interface, so COL_DHCP_OPTION has no column of its own in this set.
     */
    private static final String[] DEFAULT_COLUMN_NAMES =
        new String[]{"Interface", "DHCP Relay Enabled", "Set Route", "Trusted Interface"};
    /**
     * The first three names are reused, index 3 is the column that reads the IPv6 relay flag, and
     * index 4 is Trusted Interface.
     */
    private static final String[] DHCP_COLUMN_NAMES = new String[]{
            DEFAULT_COLUMN_NAMES[COL_INTERFACE], DEFAULT_COLUMN_NAMES[COL_DHCP_RELAY_ENABLED],
            DEFAULT_COLUMN_NAMES[COL_SET_ROUTE], "DHCP Relay Enabled", "Trusted Interface"};

    /**
     * This button is enabled on each accepted edit, and nothing in this model disables it again.
     */
    private JButton applyButton;

    DhcpRelayInterfaceModel(JButton applyButton) {
        this.applyButton = applyButton;
        // The column set is chosen once, from the device current at construction.
        setColumnNames(MainFrameController.currentDevice().isFeatureEnabled(129) ?
                DHCP_COLUMN_NAMES :
                       DEFAULT_COLUMN_NAMES);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // This uses the raw column index. That still works with four columns, because view column
        // 3 (Trusted) and COL_DHCP_OPTION both map to Boolean.
        switch (col) {
            case COL_DHCP_RELAY_ENABLED:
            case COL_SET_ROUTE:
            case COL_DHCP_OPTION:
            case COL_TRUSTED_INTERFACE:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case COL_DHCP_RELAY_ENABLED:
            case COL_SET_ROUTE:
            case COL_DHCP_OPTION:
            case COL_TRUSTED_INTERFACE:
                return BooleanCheckBoxCellEditor.CONTEXT;

            default:
                return null;
        }
    }

    /**
     * Without feature 129 only the four default columns are shown, and the fourth is Trusted
     * Interface.
     */
    private int field(int col) {
        // With four columns, field(3) returns 4 (Trusted). With five, field(3) is 3 and field(4)
        // is 4, so nothing changes.
        return (col == COL_DHCP_OPTION && getColumnCount() == DEFAULT_COLUMN_NAMES.length) ?
                COL_TRUSTED_INTERFACE : col;
    }

    @Override
    public Object getValueAt(int row, int col) {
        FirewallInterface iface = (FirewallInterface)getRowAt(row);

        // Going through field() makes view column 3 read the trusted flag when only four columns
        // are shown.
        switch (field(col)) {
            case COL_INTERFACE:
                return iface.getNameIf();
            case COL_DHCP_RELAY_ENABLED:
                return iface.isDhcpRelayEnable();
            case COL_SET_ROUTE:
                return iface.isDhcpRelaySetRoute();
            case COL_DHCP_OPTION:
                return iface.isIpv6DhcpRelay();
            case COL_TRUSTED_INTERFACE:
                return iface.isDhcpRelayTrusted();
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        FirewallInterface iface = (FirewallInterface)getRowAt(row);

        // Raw indices are enough here, because columns 3 and 4 are both always editable. Set Route
        // is editable only while relay is enabled on that row's interface.
        switch (col) {
            case COL_DHCP_RELAY_ENABLED:
                return true;
            case COL_SET_ROUTE:
                return iface.isDhcpRelayEnable();
            case COL_DHCP_OPTION:
                return true;
            case COL_TRUSTED_INTERFACE:
                return true;
            default:
                return false;
        }
    }


   @Override
   public void setValueAt(Object value, int row, int col) {
        FirewallInterface iface = (FirewallInterface)getRowAt(row);

        switch (field(col)) {
            case COL_DHCP_RELAY_ENABLED:
                Boolean enabled = (Boolean)value;
                // The value must be a non-null Boolean, because it is unboxed here. A refused
                // enable forces the flag off and leaves the apply button alone, and isRelayAllowed
                // has already shown the reason.
                if (enabled && !isRelayAllowed(iface)) {
                    iface.setDhcpRelayEnable(false);
                } else {
                    iface.setDhcpRelayEnable(enabled);
                    // Turning relay off also clears Set Route, matching isCellEditable, which
                    // locks Set Route while relay is off.
                    if (!enabled.booleanValue()) {
                        iface.setDhcpRelaySetRoute(false);
                    }
                    applyButton.setEnabled(true);
                }
                break;
            case COL_SET_ROUTE:
                iface.setDhcpRelaySetRoute((Boolean)value);
                applyButton.setEnabled(true);
                break;
            case COL_DHCP_OPTION:
                SystemSettings settings =
                    MainFrameController.currentDevice().getExtraSettings();
                DhcpRelaySettings relaySettings = settings.getDhcpRelaySettings();
                // The check uses the flag before it is set, so the warning appears only while the
                // flag is off and no global entries exist. The new value is stored anyway, because
                // the warning does not block.
                if ((relaySettings.getEntryCount() == 0) &&
                     !iface.isIpv6DhcpRelay()) {
                     StandardDialog2.showLevel("No DHCP Relay global servers " +
                         "have been configured yet. No relaying can be done " +
                         "without a server." , 1);
                }
                iface.setIpv6DhcpRelay((Boolean)value);
                applyButton.setEnabled(true);
                break;
            case COL_TRUSTED_INTERFACE:
                iface.setDhcpRelayTrusted((Boolean)value);
                applyButton.setEnabled(true);
                 break;
        }
    }

    /**
     * Warnings about missing servers come first, at level 1, and do not change the result. Then
     * three blocking checks run in order, and each shows a level-2 error and returns false: a DHCP
     * server with a client interface, a DHCP client on this interface, and an existing relay entry
     * for this interface name.
     */
    private boolean isRelayAllowed(FirewallInterface iface) {
        Firewall firewallConfig = MainFrameController.currentDevice();
        SystemSettings systemSettings = firewallConfig.getExtraSettings();
        DhcpServer dhcpServer = systemSettings.getDhcpServer();
        DhcpRelaySettings relaySettings = systemSettings.getDhcpRelaySettings();
        String ifName = iface.getNameIf();

        // With feature 92, finding any active unit whose QoS config reports a nonzero server count
        // suppresses the warning. The loop stops at the first such unit.
        if (firewallConfig.isFeatureEnabled(92)) {
            boolean qosEnabled = false;
            FirewallInterface[] interfaces = firewallConfig.getActiveUnits();
            for (FirewallInterface fi : interfaces) {
                if (fi.getQosConfig().getServerCount() != 0) {
                    qosEnabled = true;
                    break;
                }
            }

            // Warns only when no interface has a server and there are no global entries or no
            // IPv4 one.
            if (!qosEnabled && (relaySettings.getEntryCount() == 0
                    || relaySettings.countUntrustedEntries() == 0)) {
                StandardDialog2.showLevel("No DHCP Relay global servers or DHCP interface servers " +
                    "have been configured yet. No relaying can be done " +
                    "without a server.", 1);
            }
        } else if (relaySettings.getEntryCount() == 0 || relaySettings.countUntrustedEntries() == 0) {
            StandardDialog2.showLevel("No DHCP Relay global servers " +
                "have been configured yet. No relaying can be done " +
                "without a server.", 1);
        }

        // The first blocking check: the two features conflict, so relay is refused while the DHCP
        // server has a client interface.
        if (dhcpServer.hasClientInterface()) {
            StandardDialog2.showLevel(
                "DHCP Relay and DHCP Server cannot be configured " +
                "simultaneously.  You must disable DHCP Server prior " + "" +
                "to " + "enabling DHCP Relay.", 2);
            return false;
        }

        if (iface.isDhcpEnabled()) {
            StandardDialog2.showLevel("The DHCP Relay Agent cannot be enabled " +
                          "on the " + ifName +
                          " interface, because this " +
                          "interface is already being used by the DHCP client.", 2);
            return false;
        }

        // An interface named in a relay server entry cannot also relay on its own.
        if (relaySettings.hasEntryForInterface(ifName)) {
            StandardDialog2.showLevel("The DHCP Relay Agent cannot be enabled " +
                          "on the " + ifName +
                          " interface, because this " +
                          "interface is already being used to relay " +
                          "DHCP requests to " +
                          "the server.", 2);
            return false;
        }

        return true;
    }
}
