/*
 * Lists the members of one network object group as flat tree-table rows, one ObjectTreeRow per
 * member, under four columns. setNetworkObjects replaces the rows, and findRow looks one up by the
 * object it wraps.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;

public class NetworkObjectTableModel extends TreeTableModel<ObjectTreeRow> {
    /**
     * Parallel to COLUMN_WIDTHS; the third header contains a newline so it shows on two lines.
     */
    public static String[] COLUMN_NAMES = { "Name",
            "IP Address",
            "Netmask\nPrefix Length",
            "Description" };
    public static int[] COLUMN_WIDTHS = { 120, 120, 140, 200 };

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return ObjectTreeTableModel.noMaskContext;
        } else if (columnIndex == 1) {
            return ObjectTreeTableModel.ipAddressContext;
        }

        return null;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if (column == 0) {
            return AbstractNetworkObject.class;
        } else if (column == 1 || column == 2) {
            return IpAddress.class;
        } else {
            return super.getColumnClass(column);
        }
    }

    /**
     * A null group yields an empty table rather than an error.
     */
    public void setNetworkObjects(NetworkObjectGroup2 objectGroup) {
        List<ObjectTreeRow> list = new ArrayList<ObjectTreeRow>();
        if (objectGroup != null) {
            for (AbstractNetworkObject object : objectGroup.getMembers()) {
                list.add(new ObjectTreeRow(object));
            }
        }

        setOriginalRows(list);
    }

    /**
     * Compares with equals and returns the first matching row, or null when no row wraps the
     * object.
     */
    public ObjectTreeRow findRow(AbstractNetworkObject object) {
        for (ObjectTreeRow row : getOriginalRows()) {
            if (row.object.equals(object)) {
                return row;
            }
        }

        return null;
    }
}
