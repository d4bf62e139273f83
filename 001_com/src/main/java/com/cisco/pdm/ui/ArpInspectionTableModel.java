/*
 * Adapts a list of ArpInspection rows to a three-column table. The first column is the interface
 * name as text, and the other two show the ARP inspection and flood settings, each as the string
 * "Yes" or "No".
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.ArpInspection;

class ArpInspectionTableModel extends BoundTableModel
{
    static final int COL_INTERFACE = 0;
    static final int COL_ARP_ENABLED = 1;
    static final int COL_FLOOD_ENABLED = 2;

    ArpInspectionTableModel()
    {
        setColumnNames("Interface", 
                "ARP Inspection Enabled", 
                "Flood Enabled");
        setColumnClasses(TEXT_COLUMN, FLAG_COLUMN, FLAG_COLUMN);
    }
    
    @Override
    public Object getValueAt(int row, int col)
    {
        ArpInspection o = (ArpInspection) getRowAt(row);

        switch (col) {
            case COL_INTERFACE:
                return o.getInterfaceName();
            case COL_ARP_ENABLED:
                return o.isEnabled() ? "Yes" : "No";
            case COL_FLOOD_ENABLED:
                return o.isFlood() ? "Yes" : "No";
        }
        
        // Reached only for a column index other than 0, 1 or 2, which yields an empty cell instead
        // of an exception.
        return "";
    }
}
