/*
 * Read-only table model for cluster members with two layouts. The no-argument constructor builds a
 * three-column member list; the Vector constructor builds a status table whose columns depend on
 * whether feature 115 is enabled on the current device. The movable column indices are fixed once
 * per instance, and getColumnClass, getValueAt and isCellEditable all test against them, so an
 * environment column shifts the later ones right by one. Rows are ClusterMemberInfo objects set
 * directly through setRows.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ModuleInfo;
import com.cisco.pdm.pdmdata.model.RowData;

import java.util.Collection;
import java.util.Vector;

public class ClusterTableModel<T> extends BoundTableModel {

    final int nameColumn = 0;
    final int addressColumn = 1;
    final int roleColumn = 2;
    final int versionColumn = 3;
    final int uptimeColumn = 4;

    /** Set by both constructors; the member table can be sorted by column. */
    boolean sortable;

    /**
     * Read once when the model is built; a later change shows only in a new model.
     */
    boolean environmentShown = MainFrameController.currentDevice().isFeatureEnabled(115);

    /**
     * -1 never equals a column index, so the environment tests never match when the column is
     * hidden.
     */
    final int environmentColumn = environmentShown ? 5 : -1;

    /**
     * With environment shown: interface 6, CPU 7, memory 8, matching FULL_COLUMN_NAMES. Without
     * it: 5, 6, 7, matching STANDARD_COLUMN_NAMES.
     */
    final int interfaceColumn = environmentShown ? 6 : 5;
    final int cpuColumn = environmentShown ? 7 : 6;
    final int memoryColumn = environmentShown ? 8 : 7;

    /**
     * The interface header is chosen once, when the class loads, from the module count at that
     * moment.
     */
    public final static String FULL_COLUMN_NAMES[] = { "Device Name", "Management IP Address", " Role ", "Version",
            "  Uptime  ", "Environment Status", ModuleInfo.getModuleCount() == 0 ? "Interface Status"
                    : "<html>Interface and Module Status<html>",
            "    CPU    ", "Used Memory" };

    public final static String STANDARD_COLUMN_NAMES[] = { "Device Name", "Management IP Address", " Role ",
            "Version", "  Uptime  ", "Interface Status", "    CPU    ", "Used Memory" };

    public final static String MEMBER_COLUMN_NAMES[] = { "Member", "Management IP Address", " Role " };

    public ClusterTableModel() {

        setColumnNames(MEMBER_COLUMN_NAMES);
        sortable = true;
        readOnly = true;
    }

    public ClusterTableModel(Vector<ClusterMemberInfo> members) {

        setColumnNames(environmentShown ? FULL_COLUMN_NAMES : STANDARD_COLUMN_NAMES);
        readOnly = true;
        setRows(members);
        sortable = true;
    }

    @Override
    public boolean isCellEditable(int i, int j) {

        // Only the environment cell is editable, letting a cell editor take clicks there; with the
        // column hidden nothing is editable.
        if (j == environmentColumn) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {

        // Literal 3 and 2 equal versionColumn and roleColumn, which never move.
        if (column == 3) {
            return ColumnTypes.versionType;
        } else if (column == 2) {
            return ColumnTypes.roleType;
        } else if (column == environmentColumn) {
            return MemberStatusCell.class;
        } else if (column == interfaceColumn) {
            return InterfaceColumnType.class;
        } else if (column == cpuColumn) {
            return CpuColumnType.class;
        } else if (column == memoryColumn) {
            return BaseStatusRenderer.class;
        } else {
            return super.getColumnClass(column);
        }
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {

        // Each row must be a ClusterMemberInfo or the cast throws.
        ClusterMemberInfo device = (ClusterMemberInfo) getRowAt(nRow);

        switch (nCol) {
        case 0:
            return device.getName();
        case 1:
            return device.getHostAddress();
        case 2:
            return device.getRole();
        case 3:
            return device.getSerial();
        case 4:
            return device.getUptime();
        default: {
            if (nCol == environmentColumn) {
                return device.getState();
            } else if (nCol == interfaceColumn) {
                return device.getModel();
            } else if (nCol == cpuColumn) {
                // A value of -1 shows as an empty cell; any other value is boxed so the column can
                // order it.
                return (device.getPriority() == -1) ? "" : Integer.valueOf(device.getPriority());
            } else if (nCol == memoryColumn) {
                return (device.getWeight() == -1L) ? "" : Long.valueOf(device.getWeight());
            } else {
                // Any column past the known ones yields null.
                return null;
            }
        }
        }
    }

    @Override
    public void setRows(Vector rows) {

        // Replaces the row vector as given and fires a full change so every row is redrawn.
        this.rows = rows;
        fireTableDataChanged();
    }

    /**
     * The rows are the cluster members given to setRows, which are no config objects: a bound
     * collection is only kept, it does not refill the rows.
     */
    @Override
    public void setData(KeyedCollection data) {
        this.entries = data;
    }

    @Override
    public void applyRecord(RowData o) {

        if (o == null) {
            return;
        } else {
            super.applyRecord(o);
        }
    }

    @Override
    public void setColumnValue(int col, Object obj) {

        // Null values are dropped instead of written through.
        if (obj == null) {
            return;
        } else {
            super.setColumnValue(col, obj);
        }
    }

    /**
     * Clearing a column leaves its values unchanged.
     */
    @Override
    public void clearColumn(int col) {
    }

    /**
     * Returns -1 when the environment column is hidden, so callers must check before using it as
     * an index.
     */
    public int getEnvironmentColumn() {
        return environmentColumn;
    }

    public int getCpuColumn() {
        return cpuColumn;
    }

    public int getMemoryColumn() {
        return memoryColumn;
    }

}
