package com.cisco.pdm.isis;

import com.cisco.dnd.VectorTableModel;

/**
 * Table model over a list of strings, shown in one column whose header is the constructor
 * argument.
 */
class StringTableModel extends VectorTableModel<String> {
    /**
     * Create the table with a single column header.
     */
    public StringTableModel(String name) {
        setColumnNames(name);
    }

    /**
     * Returns the String at the given row; the column index is ignored.
     * @param rowIndex A row number.
     * @param columnIndex Column number, ignored.
     * @return A String at the given row number.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getRowAt(rowIndex);
    }
}
