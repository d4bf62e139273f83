/*
 * Read-only table model with two columns that shows the group name and the security level of each
 * GroupEntry row held by the inherited item list.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.GroupEntry;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class GroupTableModel extends AbstractTableModel {

    private final String[] columnNames = {"Group Name", "Security Level"}; //$NON-NLS-1$ //$NON-NLS-2$

    private static final int GROUP_NAME_COLUMN = 0;
    private static final int SECURITY_LEVEL_COLUMN = 1;

    GroupTableModel() {
        super();
        setColumnNames(columnNames);
    }


    @Override
    public Object getValueAt(int row, int column) {
        // Each row item is cast to GroupEntry, so only GroupEntry objects may be added to this
        // model.
        GroupEntry entry = (GroupEntry) getItem(row);

        switch (column) {
            case GROUP_NAME_COLUMN:
                return entry.getGroupName();
            case SECURITY_LEVEL_COLUMN:
                return entry.getSecurityLevel();
            default:
                // Any column index other than 0 or 1 gives an empty string.
                return ""; //$NON-NLS-1$
        }
    }

}
