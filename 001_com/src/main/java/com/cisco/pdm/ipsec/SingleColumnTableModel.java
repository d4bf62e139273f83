package com.cisco.pdm.ipsec;

import com.cisco.dnd.VectorTableModel;

/**
 * A one-column table of strings under the given title; each row object is the string shown.
 */
class SingleColumnTableModel extends VectorTableModel {

    SingleColumnTableModel(String title) {
        setColumnNames(title);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getRowAt(row);
    }
}
