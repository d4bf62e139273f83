/*
 * Single-column table model whose cells are the row objects themselves.
 */
package com.cisco.pdm.ipsec;

import com.cisco.dnd.VectorTableModel;

/**
 * This model displays strings.
 */
class StringTableModel extends VectorTableModel {
    StringTableModel(String columnName) {
        setColumnNames(columnName);
    }

    /**
     * Ignores the column and returns the whole row object.
     */
    @Override
    public Object getValueAt(int row, int column) {
        return getRowAt(row);
    }
}
