/*
 * Single-column table model whose rows are plain strings; each cell shows its row's string,
 * whatever the column.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.EntryTableModel;

class StringTableModel extends EntryTableModel<String> {

    public StringTableModel(String columnName) {
        setColumnNames(columnName);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getItem(row);
    }

}
