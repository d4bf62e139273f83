/*
 * Table model that shows each row as a StaticMacEntry, with its interface name in the first column
 * and its MAC address in the second.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class InterfaceTableModel extends BoundTableModel{
    private static final int INTERFACE_COLUMN = 0;
    private static final int MAC_COLUMN = 1;
    InterfaceTableModel(){
        super();
         setColumnNames("Interface",
                        "MAC Address");
    }
     public Object getValueAt(int row, int col){
        StaticMacEntry v = (StaticMacEntry)getRowAt(row);

        switch(col){
        case INTERFACE_COLUMN:
            return v.getInterfaceName();
        case MAC_COLUMN:
            return v.getMacAddress();
        // Any other column index shows an empty cell rather than null.
        default:
            return "";
        }
     }
}
