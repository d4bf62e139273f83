package com.cisco.pdm.addresspool;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.MacAddressPool;

/**
 *  This class models MAC address pool tables to support the following printed
 *  representations:
 *  <table>
 *  <tr><td>Pool Name
 *	   <td>Starting MAC Address
 *	   <td>Ending MAC Address
 *  </table>
 */

class MacPoolTableModel extends BoundTableModel
{
    /** Constructs the model with its column headers. */

    MacPoolTableModel () {
	// Header order fixes the column indexes; COL_NAME, COL_START and COL_END must match it.
	super ("Pool Name",
	       "Starting MAC Address",
	       "Ending MAC Address");
    }

    static final int COL_NAME = 0;
    static final int COL_START = 1;
    static final int COL_END = 2;

    /** Returns the table entry for the specified column. */

    @Override
    public Object getValueAt (int row, int col) {
	MacAddressPool pool = (MacAddressPool)getRowAt (row);
	switch (col) {
	case COL_NAME: return pool.getName ();
	case COL_START: return pool.getStartAddress ();
	case COL_END: return pool.getEndAddress ();
	default: break;
	}

	// Column indexes outside 0..2 show as an empty string.
	return "";
    }
}
