/*
 * Table model that shows cloud route entries in five columns: route table name, resource group,
 * route name, prefix and next hop.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class CloudRouteTableModel extends AbstractTableModel
{
    /**
     * These indexes must match the order of the names passed to setColumnNames in the constructor.
     */
    private static final int COL_TABLE_NAME = 0;
    private static final int COL_RESOURCE_GROUP = 1;
    private static final int COL_ROUTE_NAME = 2;
    private static final int COL_PREFIX = 3;
    private static final int COL_NEXT_HOP = 4;

    CloudRouteTableModel() {
        setColumnNames("Route-Table Name", "Resource Group", "Route Name", "Prefix", "Next-Hop");
    }

    @Override
    public Object getValueAt(int rowIndex,int columnIndex) {
        // Every row must be a CloudRouteEntry, or this cast throws ClassCastException. For
        // example, column 3 returns the entry's prefix, and any column outside 0 to 4 yields an
        // empty string.
        CloudRouteEntry entry = (CloudRouteEntry) getRow(rowIndex);
        switch(columnIndex) {
        case COL_TABLE_NAME:
            return entry.getRouteTable();
        case COL_RESOURCE_GROUP:
            return entry.getRouteGroup();
        case COL_ROUTE_NAME:
            return entry.getRouteName();
        case COL_PREFIX:
            return entry.getPrefix();
        case COL_NEXT_HOP:
            return entry.getNextHop();
        default:
            return "";

        }
    }

}
