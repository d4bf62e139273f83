/*
 * Two-column table model that shows each StaticMacAddress row as its interface name and MAC
 * address; any column index other than 0 or 1 reads as an empty string.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.StaticMacAddress;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class InterfaceTableModel2 extends AbstractTableModel {


    private static final int INTERFACE_COLUMN = 0;
    private static final int MAC_ADDRESS_COLUMN = 1;
    
    InterfaceTableModel2()
    {
    	String [] columns = {"Interface","MAC Address"};
    	setColumnNames(columns);
    }
    @Override
    public Object getValueAt(int row, int column) {
        StaticMacAddress staticMac = (StaticMacAddress) getRowAt(row);
        switch(column) {
            case INTERFACE_COLUMN:
                return staticMac.getInterfaceName();
            case MAC_ADDRESS_COLUMN:
                return staticMac.getMacAddress();
            default:
            	return "";
        }
    }
}
