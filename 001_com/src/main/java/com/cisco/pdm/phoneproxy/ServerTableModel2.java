/*
 * Table model that shows a vector of UcImeServerEntry rows in five columns, reading each cell from
 * the entry's getters and reporting a class for each column.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

class ServerTableModel2 extends VectorTableModel
{
/**
 * Column indexes: both getValueAt and getColumnClass switch on these, so they must line up with
 * the five names set in the constructor.
 */
static final int ADDRESS_COLUMN=0;
static final int PORT_COLUMN=1;
static final int PEER_ADDRESS_COLUMN=2;
static final int PEER_PORT_COLUMN=3;
static final int SECURITY_MODE_COLUMN=4;


    @SuppressWarnings("unchecked")
    ServerTableModel2(Vector<UcImeServerEntry> items)
    {
        super(items);
        super.setColumnNames("Address",
                             "Port",
                             "Address",
                             "Port",
                             "Security Mode");
    }

    @Override
    public Object getValueAt(int row, int col)
    {


        // Each row is cast to UcImeServerEntry; any column index outside 0 to 4 yields null.
        UcImeServerEntry address=(UcImeServerEntry) getRowAt(row);

        switch (col) {
        case ADDRESS_COLUMN: return address.getName();
        case PORT_COLUMN: return address.getAddress();
        case PEER_ADDRESS_COLUMN: return address.getHostName();
        case PEER_PORT_COLUMN: return address.getPort();
        case SECURITY_MODE_COLUMN: return address.getMode();
        default: return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col)
    {
        if ( col==ADDRESS_COLUMN ||
             col==PEER_ADDRESS_COLUMN)
            return addressColumnClass;
        else if ( col==PORT_COLUMN ||
             col==PEER_PORT_COLUMN)
        return portColumnClass;
        else if ( col==SECURITY_MODE_COLUMN )
            return modeColumnClass;

        return super.getColumnClass(col);
    }

    /**
     * Hands out the model's own rows vector, cast to the entry type, rather than a copy.
     */
    @SuppressWarnings("unchecked")
    public Vector<UcImeServerEntry> getItems() {
        return rows;
    }




}
