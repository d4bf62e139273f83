/*
 * Table model that shows one FirewallInterface per row, with its interface name in column 0 and
 * its anti-spoofing flag in column 1.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

class AntiSpoofingTableModel extends EntryTableModel
{

    AntiSpoofingTableModel()
    {
        setColumnNames("Interface", "Anti-Spoofing Enabled");
        setColumnClass(1, BOOLEAN_TYPE);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        FirewallInterface fe = (FirewallInterface)getEntry(row);
        switch(col)
        {
        case 0:
            return fe.getNameIf();

        case 1:
            return fe.isAntiSpoofingEnabled() ? "Yes" : "No";
        }
        return "";
    }

    @Override
    public void setEntry(int row, Object entry)
    {
        // The incoming entry is a Boolean, not an interface: it is written into the row's existing
        // interface, and that interface is then stored back.
        FirewallInterface fe = (FirewallInterface)getEntry(row);
        fe.setAntiSpoofingEnabled((Boolean)entry);
        super.setEntry(row, fe);
    }

    static final int COLUMN_INTERFACE = 0;
    static final int COLUMN_ANTI_SPOOFING = 1;
}
