/*
 * Table model that shows one ClusterInterface per row across four text columns: type or level,
 * maximum auto-rejoin, rejoin interval and interval variation. Each value is read from the row's
 * entry when the table asks for a cell.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.ClusterInterface;

class InterfaceLevelTableModel extends EntryTableModel<ClusterInterface> {
    private final int INTERFACE_COLUMN = 0;
    private final int MAX_REJOIN_COLUMN = 1;
    private final int REJOIN_INTERVAL_COLUMN = 2;
    private final int INTERVAL_VARIATION_COLUMN = 3;
    /**
     * Overwritten on every getValueAt call, so it only ever holds the entry of the cell most
     * recently read.
     */
    private ClusterInterface currentEntry;

    public InterfaceLevelTableModel() {
        super.setColumnNames("Interface Type / Level", "Maximum Auto-Rejoin", "Auto-rejoin Interval", "Interval Variation");
    }

    @Override
    public Object getValueAt(int row, int column) {
        int maxRejoin = 0;
        currentEntry = this.getEntry(row);
        switch (column) {
            case 0:
                if ("system".equalsIgnoreCase(this.currentEntry.getType())) {
                    return "System Level";
                } else {
                    return this.currentEntry.getType();
                }
            case 1:
                maxRejoin = this.currentEntry.getMaxRejoin();
                // A stored -1 is shown as "Unlimited"; any other count is returned as the number
                // itself, for example 3 shows as 3.
                return maxRejoin == -1 ? "Unlimited" : maxRejoin;
            case 2:
                // A zero interval is shown as an empty cell rather than 0; column 3 follows the
                // same rule.
                return this.currentEntry.getRejoinInterval() == 0 ? "" : this.currentEntry.getRejoinInterval();
            case 3:
                return this.currentEntry.getIntervalVariation() == 0 ? "" : this.currentEntry.getIntervalVariation();
            default:
                return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return String.class;
    }
}
