/*
 * Backs a two-column table of the current device's NetFlow collectors. Column 0 shows each
 * collector's host, and column 1 is a check box telling whether that collector is a destination of
 * the export set given through setSelectedSet. Ticking or clearing the box adds or removes that
 * collector in the set's destinations, so the model edits the set in place.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.config.NetflowSettings.NetflowCollector;
import com.cisco.pdm.pdmdata.policy.NetflowExport;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

class CollectorTableModel extends VectorTableModel<NetflowCollector> {
    static final int COLUMN_NAME = 0;
    static final int COLUMN_SELECTED = 1;
    /**
     * Export set whose destinations the Send column reflects and edits; while it is null every
     * Send cell reads false and cannot be edited.
     */
    private NetflowExport selectedSet;

    CollectorTableModel() {
        super("Collector", "Send");
        setColumnClasses(String.class, Boolean.class);

        populate();
    }

    /**
     * Copies the device's collector list into a new Vector, so later additions or removals in the
     * device's list are not shown until this runs again.
     */
    public void populate() {
        setRows(new Vector<NetflowCollector>(MainFrameController.currentDevice()
                                                               .getExtraSettings()
                                                               .getNetflowSettings()
                                                               .getCollectors()
                                                               .getObjects()));
    }

    public void setSelectedSet(NetflowExport set) {
        this.selectedSet = set;
    }

    @Override
    public Object getValueAt(int row, int column) {
        NetflowCollector dest = getRowAt(row);

        switch (column) {
            case COLUMN_NAME: {
                return dest.getHost();
            }
            case COLUMN_SELECTED: {
                return selectedSet != null &&
                selectedSet.getDestinations().contains(dest);
            }
            default: {
                return "";
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the Send column is editable, and only while a set is selected. The host name is read-only.
        return col == COLUMN_SELECTED && selectedSet != null;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        if (col == COLUMN_SELECTED) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }

        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Assumes a Boolean value and a non-null selectedSet, which isCellEditable requires before
        // the table lets the user edit a cell.
        if ( ((Boolean)value).booleanValue() ) {
            selectedSet.addDestination(getRowAt(row));
        } else {
            selectedSet.removeDestination(getRowAt(row));
        }
    }
}
