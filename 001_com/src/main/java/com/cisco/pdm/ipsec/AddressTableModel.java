/*
 * A single-column list table model in which every cell returns the whole row object and ignores
 * the column index.
 */
package com.cisco.pdm.ipsec;

import com.cisco.common.gui.table.list.ListTableModel;

class AddressTableModel extends ListTableModel {
    AddressTableModel(String columnName) {
        setColumnNames(columnName);
    }
    @Override
    public Object getValueAt(int row, int col) {
        return getRow2(row);
    }
}
