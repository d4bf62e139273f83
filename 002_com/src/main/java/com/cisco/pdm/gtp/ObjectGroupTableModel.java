package com.cisco.pdm.gtp;

import com.cisco.pdm.pdmdata.gtp.PermitResponseObjectGroups;

/**
 * Table model for PermitResponseObjectGroups rows. Column 0 is the from group name, column 1 the
 * to group name.
 */
class ObjectGroupTableModel extends com.cisco.common.swing.components.table.EntryTableModel {

    public ObjectGroupTableModel() {
        setColumnNames("From Object \nGroup", "To Object \nGroup");
    }

    @Override
    public Object getValueAt(int row, int col) {
        PermitResponseObjectGroups pr
                = (PermitResponseObjectGroups) getEntryAt(row);

        switch (col) {
            case 0:
                return pr.getFromObjectGroupName();
            case 1:
                return pr.getToObjectGroupName();
            // Any column beyond the two shows empty text.
            default:
                return "";
        }
    }
}
