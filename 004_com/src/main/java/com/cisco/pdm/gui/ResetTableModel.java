package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.Interface;

import java.util.Vector;

/**
 * Implements a simple table model for displaying a list of Interface(s)
 * and whether inbound and outbound resets are enabled on them.
 */
class ResetTableModel extends DMTableModel
{
    /**
     * These indices must match the order of the names passed to setColumnNames.
     */
    static final int COL_INTERFACE = 0;
    static final int COL_INBOUND_RESET = 1;
    static final int COL_OUTBOUND_RESET = 2;

    ResetTableModel()
    {
        // Set the column names
        setColumnNames( new String[] { "Interface", "Inbound Reset", "Outbound Reset" } );

        // What type should we return for the two reset columns
        setColumnClass( COL_INBOUND_RESET, setType );
        // Both reset columns are given the same column class; column 0 is left unset.
        setColumnClass( COL_OUTBOUND_RESET, setType );
    }

    /**
     * Replaces all rows with the array's elements in order. An empty array gives an empty table,
     * and a null array throws NullPointerException.
     */
    void setItems( Interface[] items )
    {
        Vector i = new Vector();
        for ( int x = 0; x < items.length; x++ )
        {
            i.addElement( items[x] );
        }
        setRows( i );
    }

    /**
     * Return a value for this table model...
     */
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        Interface item = (Interface) getRow( rowIndex );
        // Any other column index returns an empty string.
        Object o = "";
        switch ( columnIndex )
        {
            case COL_INTERFACE:
                o = item.getNameIf();
                break;
            case COL_INBOUND_RESET:
                // Both reset columns always return the text "Yes" or "No".
                o = item.isResetInbound() ? "Yes" : "No";
                break;
            case COL_OUTBOUND_RESET:
                o = item.isResetOutboundGlobal() ? "Yes" : "No";
                break;
        }
        return o;
    }
}
