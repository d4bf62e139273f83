/*
 * Table model that shows one row per firewall interface: its name and whether inbound and outbound
 * reset are on. setInterfaces copies the array's elements into a Vector of rows. getValueAt reads
 * the interface back for each cell and turns its flags into display text.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

class ServerResetTableModel extends VectorTableModel
{

    static final int COL_INTERFACE = 0;
    static final int COL_INBOUND_RESET = 1;
    static final int COL_OUTBOUND_RESET = 2;

    ServerResetTableModel()
    {
        setColumnNames("Interface", "Inbound Reset", "Outbound Reset");
        // Both reset columns are typed as YES_NO_CLASS, while getValueAt returns the strings "Yes"
        // or "No" for them.
        setColumnClass(COL_INBOUND_RESET, YES_NO_CLASS);
        setColumnClass(COL_OUTBOUND_RESET, YES_NO_CLASS);
    }

    // Sets the rows from a firewall interface list.
    void setInterfaces(FirewallInterface[] interfaces)
    {
        Vector rows = new Vector();

        // Only the elements are kept, not the caller's array. An empty array gives an empty table.
        for (int i = 0; i < interfaces.length; i++)
        {
            rows.addElement(interfaces[i]);
        }

        setRows(rows);
    }

    // Returns the interface value for the requested row and column, presented as a user readable string.
    @Override
    public Object getValueAt(int row, int column)
    {
        FirewallInterface firewallInterface = (FirewallInterface)getRowAt(row);

        switch (column)
        {
            case COL_INTERFACE:
                return firewallInterface.getNameIf();

            case COL_INBOUND_RESET:
                return firewallInterface.isResetInbound() ? "Yes" : "No";

            case COL_OUTBOUND_RESET:
                return firewallInterface.isResetOutbound() ? "Yes" : "No";

            // Any column index past the three defined ones shows an empty string.
            default:
                return "";
        }
    }
}
