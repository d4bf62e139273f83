/*
 * A three-column table model that labels its columns Interface, IP Address and MAC Address. Each
 * column reports a fixed value class, and each cell is read from the ColumnDef entry stored at
 * that row.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.IpAddress;

/*****************************************************************************
 * Table model for interface name, IP address and MAC address
 *
 *****************************************************************************/
class InterfaceTableModel extends EntryTableModel
{
    static final int COL_INTERFACE = 0;
    static final int COL_IP = 1;
    static final int COL_MAC = 2;
    
    InterfaceTableModel()
    {
        super("Interface",
              "IP Address",
              "MAC Address");

    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // IP and MAC columns report IpAddress and MacAddress as their class; every other index
        // reports String.
        switch (columnIndex) {
        case COL_IP:
            return IpAddress.class;
        case COL_MAC:
            return MacAddress.class;
       
        default:
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Every entry must be a ColumnDef, or the cast throws. Its name, type and renderer fill
        // columns 0, 1 and 2.
        ColumnDef row = (ColumnDef) getEntry(rowIndex);
        switch (columnIndex) {
        case COL_INTERFACE:
            return row.getName();
        case COL_IP:
            return row.getType();
        case COL_MAC:
            return row.getRenderer();
        default:
            return "";
        }
    }
    
}
