/*
 * Table model whose rows are Interface objects. Column 0 shows the interface name and column 1
 * shows Yes or No for WebVPN.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.Interface;

import java.util.Vector;

class InterfaceTableModel extends DMTableModel
{
    final static int COLUMN_INTERFACE = 0;
    final static int COLUMN_WEBVPN_ENABLED = 1;

    InterfaceTableModel()
    {
        setColumnNames(new String[] { "Interface", "WebVPN Enabled" });
        setColumnClass(COLUMN_WEBVPN_ENABLED, setType);
    }

    void setInterfaces(Interface[] ifs)
    {
        Vector v = new Vector();

        // ifs must be non-null; its elements are copied in order and then replace all rows.
        for(int x = 0; x < ifs.length; x++) {
            v.addElement(ifs[x]);
        }

        setRows(v);
    }

    public Object getValueAt(int row, int col)
    {
        Interface f = (Interface)getRow(row);

        switch(col) {
        case COLUMN_INTERFACE:
            return f.getNameIf();
        case COLUMN_WEBVPN_ENABLED:
            return f.isWebvpnEnabled() ? "Yes" : "No";
        }

        // Any column index other than 0 or 1 yields an empty string.
        return "";
    }
}
