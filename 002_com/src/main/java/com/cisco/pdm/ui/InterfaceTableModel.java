/*
 * Table model that shows WccpInterface rows in two columns: column 0 holds the value of
 * getInterfaceType and column 1 the value of getInterfaceId.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.WccpInterface;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class InterfaceTableModel
extends AbstractTableModel {
    static final int INTERFACE_COLUMN = 0;
    static final int SERVICE_GROUP_COLUMN = 1;

    InterfaceTableModel() {
        super();
        this.setColumnNames("Interface", "Service Group");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        WccpInterface obj = (WccpInterface)this.getRowObject(rowIndex);
        switch (columnIndex) {
            case 0: {
                return obj.getInterfaceType();
            }
            case 1: {
                return obj.getInterfaceId();
            }
        }
        // Any column index other than 0 or 1 shows an empty string.
        return "";
    }
}
