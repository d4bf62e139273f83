/*
 * Table model that maps each column index to one field of the RouteDetails entry in that row. The
 * column names are passed to the base model as given.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;

public class StatsTableModel extends EntryTableModel {

    public static final int COL_NAME = 0;
    
    public static final int COL_VALUE = 1;
    
    public static final int COL_TYPE = 2;
    
    public static final int COL_COUNT = 3;
    
    public static final int COL_TOTAL = 4;
    
    public static final int COL_MAX = 5;
    
    public static final int COL_STATUS = 6;
    
    public StatsTableModel(String ...args) {
        super(args);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every entry must be a RouteDetails object. COL_VALUE returns description, COL_COUNT
        // value, COL_TOTAL extra, COL_MAX status and COL_STATUS source; any unknown index returns
        // an empty string.
        RouteDetails m = (RouteDetails)entries.get(rowIndex);
        
        switch (columnIndex) {
        case COL_NAME:
            return m.name;
        case COL_VALUE:
            return m.description;
        case COL_TYPE:
            return m.type;
        case COL_COUNT:
            return m.value;
        case COL_TOTAL:
            return m.extra;
        case COL_MAX:
            return m.status;
        case COL_STATUS:
            return m.source;
        default:
            return "";
        }
    }
}
