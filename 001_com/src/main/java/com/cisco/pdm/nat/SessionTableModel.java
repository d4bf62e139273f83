/*
 * Three-column table model for AccessSession rows showing the name, a committed or uncommitted
 * label, and the session policy.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.table.dnd.ColumnClasses;
import com.cisco.pdm.pdmdata.acl.AccessSession;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SessionTableModel extends BoundTableModel {

    SessionTableModel() {
        super();
        setColumnNames("Session Name", "Commit Status", "Locked");
        setColumnClasses(String.class, ColumnClasses.labelClass, ColumnClasses.labelClass);
    }

    /**
     * Column 1 shows "Committed" when isEnabled is true and "Un-Committed" otherwise. The "Locked"
     * column shows getPolicy. Any other column index yields an empty string.
     */
    public Object getValueAt(int i, int j) {
        AccessSession s = (AccessSession) getRowAt(i);
        switch (j) {
        case COL_SESSION_NAME:
            return s.getName();
        case COL_COMMIT_STATUS:
            return s.isEnabled() ? "Committed" : "Un-Committed";
        case COL_LOCKED:
            return s.getPolicy();
        }
        return "";
    }

    public static final int COL_SESSION_NAME = 0;
    public static final int COL_COMMIT_STATUS = 1;
    public static final int COL_LOCKED = 2;

}
