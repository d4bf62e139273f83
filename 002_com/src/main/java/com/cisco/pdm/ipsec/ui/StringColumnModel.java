/*
 * Single-column table model in which every cell shows the row's entry object itself, whatever the
 * column index.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;

class StringColumnModel extends EntryTableModel {

    StringColumnModel(String header) {
        setColumnName(header);
    }

    public Object getValueAt(int row, int col) {
        return getRow(row);
    }
}
