package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.tunnelgroup.Setting;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

/**
* Table model for displaying list of Setting objects.
*/
class EntryTableModel extends AbstractTableModel {
    /**
    * Read data for a table cell.
    */
    @Override
    public Object getValueAt(int rowIndex, int colIndex) {

        Setting entry = (Setting) getRowObject(rowIndex);
        // Column 0 shows the setting name and column 1 its value; any other column shows an empty
        // string.
        switch(colIndex) {
        case 0:
            return entry.getName();
        case 1:
            return entry.getValue();
        }
        return "";
    }
}
