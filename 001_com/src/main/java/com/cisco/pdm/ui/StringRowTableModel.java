/*
 * Single-column table model whose rows are plain strings; each cell returns its row object,
 * whatever the column.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;

class StringRowTableModel extends VectorTableModel {

    StringRowTableModel(String colName) {
        super();

        setColumnNames(colName);
        setColumnClass(0, stringClass);
    }

    @Override
    public Object getValueAt(int rowIndex, int colIndex) {
        return (String) getRowAt(rowIndex);
    }
}
