/*
 * Table model that lists EIGRP neighbors in three columns: AS, address and interface. setData
 * flattens the neighbor sets of all processes in the inherited process collection into one row
 * vector. addEntry and removeEntry send a neighbor to the process whose id it carries.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Neighbor;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

class EigrpNeighborTableModel extends EigrpTableModelBase {
    private static final int AS_COLUMN = 0;
    private static final int NEIGHBOR_COLUMN = 1;
    private static final int INTERFACE_COLUMN = 2;
    
    EigrpNeighborTableModel() {
        setColumnNames("EIGRP AS", "Neighbor", "Interface");
        // The AS column is declared as integerClass to match the Integer that getValueAt returns
        // for it.
        setColumnClass(AS_COLUMN, integerClass);
    }
    
    // Uses the neighbors of every EIGRP process as the rows.
    @Override
    public void setData(KeyedCollection data) {
        // The base setData runs first, then the rows are rebuilt from scratch on each call.
        super.setData(data);
        Vector x = new Vector();
        Enumeration i = process.getValueEnumeration();
        EigrpProcess proc;
        Neighbor[] neighbors;
        while (i.hasMoreElements()) {
            proc = (EigrpProcess)i.nextElement();
            neighbors = (Neighbor[]) proc.getNeighborSet().getObjects().toArray(new Neighbor[0]);
            for (int j = 0; j < neighbors.length; j++) {
                x.addElement(neighbors[j]);
            }
        }
        super.setRows(x);
    }
    

    @Override
    public void addEntry(Object entry) {
        Neighbor n = (Neighbor)entry;
        // The neighbor's own process id picks the target process; the row vector is not changed
        // here.
        process.getByProcessId(n.getProcessId()).addNeighbor(n);
    }
    
    @Override
    public void removeEntry(Object entry) {
        Neighbor n = (Neighbor)entry;
        process.getByProcessId(n.getProcessId()).removeNeighbor(n);
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        Neighbor n = (Neighbor)getRowAt(row);
        
        switch (column) {
            case AS_COLUMN:
                return new Integer(n.getProcessId());
            case NEIGHBOR_COLUMN:
                return n.getAddress();
            case INTERFACE_COLUMN:
                // An empty stored interface name falls back to lookupInterfaceName.
                return n.getInterfaceName().length() > 0 ? n.getInterfaceName() : n.lookupInterfaceName();
            default:
                // Any other column index yields an empty string.
                return "";
        }
    }
    
}
