/*
 * Two-column table model for ObjectGroupPair entries, giving the from-group name in column 0, the
 * to-group name in column 1 and an empty string for any other column. Both headers contain a line
 * break.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;

class ObjectGroupTableModel extends com.cisco.common.swing.components.table.EntryTableModel {

    public ObjectGroupTableModel() {
        setColumnNames("From Object \nGroup", "To Object \nGroup");
    }

    @Override
    public Object getValueAt(int row, int col) {
        ObjectGroupPair pr
                = (ObjectGroupPair) getEntryAt(row);

        switch (col) {
            case 0:
                return pr.getFromGroupName();
            case 1:
                return pr.getToGroupName();
            default:
                return "";
        }
    }
}
