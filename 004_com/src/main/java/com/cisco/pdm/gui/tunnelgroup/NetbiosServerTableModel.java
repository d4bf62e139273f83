/*
 * Sets the four column headings of a NetBIOS server table; getValueAt returns an empty string for
 * every cell.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;

class NetbiosServerTableModel extends DMTableModel
{
    NetbiosServerTableModel()
    {
        setColumnNames(new String[] {
                "IP Address", "Master Browser", "Timeout", "Retries"});
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return "";
    }
}
