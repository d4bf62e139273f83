/*
 * Builds a table of HTTP, Telnet and SSH management access rules from a WizardConfig, one rule per
 * row. loadAccess rebuilds the rows in that protocol order and notifies listeners. Rules whose
 * interface cannot be found, or whose interface is hidden, are left out.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.ui.wizard.WizardConfig;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ManagementAccessTableModel</code> is a table model listing the
 * management access rules of the interfaces.
 */
class ManagementAccessTableModel extends VectorTableModel {
    static final int TYPE_COLUMN      = 0;
    static final int INTERFACE_COLUMN = 1;
    static final int IP_COLUMN        = 2;
    static final int MASK_COLUMN      = 3;

    ManagementAccessTableModel() {
        setColumnNames("Type", "Interface", "IP Address", "Mask/\nPrefix Length");
    }

    @Override
    public Object getValueAt(int row, int col) {
        MgmtAccessRule entry = (MgmtAccessRule) getRowAt(row);
        switch (col) {

        case TYPE_COLUMN:
            // http is shown as HTTPS with the product name. Any type other than http, telnet or
            // ssh falls through to the empty string.
            if (entry.getType().equals("http"))
                return "HTTPS/"+AsdmDeviceUtils.getProductName();
            else if (entry.getType().equals("telnet"))
                return "Telnet";
            else if (entry.getType().equals("ssh"))
                return "SSH";
            break;

        case INTERFACE_COLUMN:
            return entry.getInterfaceName();

        case IP_COLUMN:
            return entry.getIp();

        case MASK_COLUMN:
            return entry.getNetmask();

        default:
            break;
        }
        return "";
    }

    void loadAccess(WizardConfig config) {
        // The row vector is replaced rather than cleared, so a repeated load never keeps rules
        // from an earlier load.
        rows = new Vector<Object>();
        addEntriesFrom(config, config.getHttpAccess());
        addEntriesFrom(config, config.getTelnetAccess());
        addEntriesFrom(config, config.getSshAccess());
        fireTableDataChanged();
    }

    private void addEntriesFrom(WizardConfig config, KeyedCollection collection) {
        for (Enumeration e = collection.getValueEnumeration(); e.hasMoreElements(); ) {
            MgmtAccessRule entry = (MgmtAccessRule) e.nextElement();
            // The rule's interface name is looked up as a role; an unknown name or a hidden
            // interface drops the rule.
            FirewallInterface iface = config.getInterfaceByRole(entry.getInterfaceName());
            if (iface != null && !iface.isHidden())
                rows.addElement(entry);
        }
    }
}
