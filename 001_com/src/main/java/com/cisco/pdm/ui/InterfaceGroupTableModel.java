/*
 * Supplies the two columns of a table of WCCP redirect rows, reading each cell from the
 * WccpRedirect stored at that row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.WccpRedirect;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class InterfaceGroupTableModel extends BoundTableModel {

    // columns
    static final int COLUMN_INTERFACE = 0;
    static final int COLUMN_SERVICE_GROUP = 1;

    /**
     * The default constructor
     */
    InterfaceGroupTableModel() {
        super();
        setColumnNames("Interface", "Service Group");
    }

  /**
   * Gets the value for a table cell.
   */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        WccpRedirect entry = (WccpRedirect)getRowAt(rowIndex);
        switch (columnIndex) {
            case COLUMN_INTERFACE:
                return entry.getInterfaceName();
            case COLUMN_SERVICE_GROUP:
                return entry.getServiceName();
        }
        // Any column index other than 0 or 1 yields an empty string instead of an error.
        return "";
    }

}
