/*
 * Holds one row of a per-interface table: the interface name, the name of the access list bound to
 * it, and a per-user-override flag. The constructor and save each look up the interface's
 * AccessGroup in the device registry, so the flag is read when the row is built and written back
 * on save. A null enabled marks an interface with no access group: the row shows "Not configured",
 * has no editable cell and saves nothing.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

class RuleTableRow {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_STATUS = 1;
    private static final int COLUMN_ENABLED = 2;

    String objectName;
    String status;
    Boolean enabled;

    public RuleTableRow(FirewallInterface firewallInterface) {
        objectName = firewallInterface.getNameIf();

        AccessGroup ag = (AccessGroup) AsdmMainWindow.getFirePowerDevice().getCdRegistry().lookup(1, objectName, 1);
        if (ag == null) {
            status = "Not configured";
            enabled = null;
        }
        else {
            status = ag.getAcl().getName();
            enabled = ag.isPerUserOverride() ? Boolean.TRUE : Boolean.FALSE;
        }
    }

    public void save() {
        if (enabled == null) {
            return;
        }
        // Looked up again rather than kept from the constructor; if no group is registered now,
        // nothing is written.
        AccessGroup ag = (AccessGroup) AsdmMainWindow.getFirePowerDevice().getCdRegistry().lookup(1, objectName, 1);
        if (ag == null) {
            return;
        }
        ag.setPerUserOverride(enabled);
    }

    /**
     * Only the enabled column of a configured row can be edited.
     */
    public boolean isCellEditable(int column) {
        return column == COLUMN_ENABLED && enabled != null;
    }

    public Object getValueAt(int column) {
        if (column == COLUMN_NAME) {
            return objectName;
        }
        if (column == COLUMN_STATUS) {
            return status;
        }
        if (column == COLUMN_ENABLED && enabled != null) {
            return enabled;
        }
        // The enabled column of an unconfigured row, and any other column index, shows an empty
        // string.
        return "";
    }

    public void setValueAt(Object aValue, int column) {
        if (column == COLUMN_ENABLED) {
            // Values that are not Boolean, and edits to unconfigured rows, are ignored.
            if (enabled != null && aValue instanceof Boolean) {
                enabled = (Boolean) aValue;
            }
        }
    }

    public Class getColumnClass(int column) {
        // A configured enabled cell is typed Boolean and gets a checkbox editor; every other cell
        // is a String with no editor context.
        if (column == COLUMN_ENABLED && enabled != null) {
            return Boolean.class;
        }
        return String.class;
    }

    public EditorContext getCellEditorContext(int column) {
        if (column == COLUMN_ENABLED && enabled != null) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        return null;
    }
}
