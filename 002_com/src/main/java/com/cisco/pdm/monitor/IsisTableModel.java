package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * The ISIS neighbors table: one IsisNeighbor per row, its fields in the order of the column
 * names IsisNeighborsPanel gives.
 */
class IsisTableModel extends EntryTableModel<IsisNeighbor> {

    IsisTableModel(String... columnNames) {
        super(columnNames);
    }

    @Override
    public Object getValueAt(int row, int column) {
        IsisNeighbor neighbor = getEntry(row);
        switch (column) {
        case 0:
            return neighbor.systemId;
        case 1:
            return neighbor.type;
        case 2:
            return neighbor.interfaceName;
        case 3:
            return neighbor.ipAddress;
        case 4:
            return neighbor.state;
        case 5:
            return neighbor.holdTime;
        case 6:
            return neighbor.circuitId;
        default:
            return "";
        }
    }
}
