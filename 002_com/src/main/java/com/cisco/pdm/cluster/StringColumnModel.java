/*
 * Table model with one named column of strings; getValueAt ignores the column index and returns
 * the entry at the row.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Single-column table model of strings.
 */
class StringColumnModel extends EntryTableModel<String> {

    public StringColumnModel(String str) {
        setColumnName(str);
    }

    @Override
    public Object getValueAt(int iRow, int iCol) {
        return getEntryAt(iRow);
    }
}
