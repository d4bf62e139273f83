package com.cisco.pdm.interfaces2;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.ApplianceConfig;

/**
 * Rows of the IPS allowed hosts table: HostPermitEntry objects, shown as address and mask.
 */
class IpsAllowedHostsTableModel extends VectorTableModel<ApplianceConfig.HostPermitEntry> {

    IpsAllowedHostsTableModel() {
        super(IpsAllowedHostsPanel.COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int row, int column) {
        ApplianceConfig.HostPermitEntry entry = rows.get(row);
        switch (column) {
            case 0:
                return entry.getAddress();
            case 1:
                return entry.getNetworkMask().toString();
            default:
                return "";
        }
    }
}
