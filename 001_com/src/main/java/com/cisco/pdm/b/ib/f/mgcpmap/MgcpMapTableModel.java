/*
 * Row model for the map list: each row is an MgcpMap, shown as its name and its command queue
 * size.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class MgcpMapTableModel extends BoundTableModel {
    static final int NAME_COLUMN = 0;
    static final int SIZE_COLUMN = 1;
    
    MgcpMapTableModel() {
        super();
        setColumnNames(new String[] {"Name", "Command Queue Size"});
        setColumnClasses(
                new Class[] {
                    VectorTableModel.TEXT_CLASS,
                    VectorTableModel.VALUE_CLASS});
    }

    @Override
    public Object getValueAt(int row, int column) {
        MgcpMap map = (MgcpMap)getRowAt(row);
        switch(column) {
        case NAME_COLUMN:
            return map.getMapName();
            
        case SIZE_COLUMN:
            // The size is returned as text; a column index other than the two constants yields an
            // empty string.
            return String.valueOf(map.getCommandQueueSize());
        }
        return "";
    }
}
