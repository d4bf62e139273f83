/*
 * Shows NamedEntry rows as a two-column table, column 0 the name and column 1 the value, with an
 * empty string for any other column.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class ScriptTableModel extends BoundTableModel {

    public Object getValueAt(int row, int col) {
        NamedEntry script = (NamedEntry)getRowAt(row);
        switch (col) {
            case 0: return script.getName();
            case 1: return script.getValue();
            default: return "";
        }
    }
}
