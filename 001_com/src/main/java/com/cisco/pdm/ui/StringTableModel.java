/*
 * Table model whose rows are strings under one header; getValueAt ignores the column.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;

class StringTableModel extends VectorTableModel {
    
    StringTableModel(String hdr) { setColumnNames(hdr);
    }

    @Override
    public Object getValueAt(int row, int col) {
        return (String) getRowAt(row);
    }

}
