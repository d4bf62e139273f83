/*
 * Shows one FirewallInterface per row: getValueAt reads each interface's name and reverse path
 * verification flag, and setRow writes an edited flag back into the same interface before storing
 * the row through the base model.
 */
package com.cisco.pdm.ui;

import com.cisco.toolkit.swing.components.table.ObjectTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

/**
 * Each row is a FirewallInterface. Column 0 shows its name, and column 1 shows its reverse path
 * verification as "Yes" or "No".
 */
class AntiSpoofingTableModel extends ObjectTableModel {
    static final int INTERFACE_COLUMN = 0;
    static final int ANTI_SPOOFING_COLUMN = 1;

    AntiSpoofingTableModel() {
        setColumnNames("Interface", "Anti-Spoofing Enabled");
        setColumnClass(ANTI_SPOOFING_COLUMN, ObjectTableModel.BOOLEAN_TYPE);
    }

    @Override
    public Object getValueAt(int row, int col) {
        FirewallInterface iface = (FirewallInterface) getRow2(row);
        switch (col) {
        case INTERFACE_COLUMN:
            return iface.getNameIf();
        case ANTI_SPOOFING_COLUMN:
            return iface.isReversePathVerify() ? "Yes" : "No";
        default:
            return "";
        }
    }

    @Override
    public void setRow(int row, Object aValue) {
        FirewallInterface iface = (FirewallInterface) getRow2(row);
        // aValue must be a non-null Boolean or the unboxing throws; the interface is changed in
        // place, and that same object is then handed to the base class.
        iface.setReversePathVerify((Boolean) aValue);
        super.setRow(row, iface);
    }

}
