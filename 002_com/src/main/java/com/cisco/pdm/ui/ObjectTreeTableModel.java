/*
 * Presents ResourcePartition rows in nine columns: object key, size, and then seven counters. A
 * counter equal to NOT_SET is shown as a blank cell instead of a number.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class ObjectTreeTableModel extends AbstractTableModel {

    /**
     * The sentinel -2 marks a counter with no value; for example, getAcl returning -2 shows an
     * empty cell, while 0 shows 0.
     */
    private static final int NOT_SET = -2;

    ObjectTreeTableModel() {
        super();
    }

    @Override
    public Object getValueAt(int row, int col) {

        com.cisco.pdm.pdmdata.config.ResourcePartition partition = (com.cisco.pdm.pdmdata.config.ResourcePartition)getRowObject(row);

        switch (col) {
            case 0:
               // The key is parsed as an int only to test for 99, which displays as Backup Tree;
               // other keys display as their original string. A non-numeric key makes parseInt
               // throw NumberFormatException.
               return Integer.parseInt(partition.getObjectKey()) == 99 ? "Backup Tree" : partition.getObjectKey();

            case 1:
               return partition.getSize();

            case 2:
               return partition.getRuleNat()    == NOT_SET ? "" : partition.getRuleNat();

            case 3:
               return partition.getAcl()        == NOT_SET ? "" : partition.getAcl();

            case 4:
               return partition.getFilter()     == NOT_SET ? "" : partition.getFilter();

            case 5:
               return partition.getFixup()      == NOT_SET ? "" : partition.getFixup();

            case 6:
               return partition.getEst()        == NOT_SET ? "" : partition.getEst();

            case 7:
               return partition.getAaa()        == NOT_SET ? "" : partition.getAaa();

            case 8:
               return partition.getConsole()    == NOT_SET ? "" : partition.getConsole();
        }

        // Column indexes outside 0 to 8 yield an empty string.
        return "";
    }
}
