/*
 * Shows the networks of every EIGRP process as one flat table with two columns, process ID and
 * address/netmask text. setData stores the manager through the base class and rebuilds the rows
 * from it. addEntry and removeEntry send each row change to the process whose ID the network
 * carries, so the table and the process data stay in step.
 */
package com.cisco.pdm.eigrp;

import java.util.Enumeration;
import java.util.Vector;

import com.cisco.pdm.pdmdata.eigrp.AreaNetwork;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Table model listing the networks of all EIGRP processes.
 */
class EigrpNetworkTableModel extends EigrpTableModelBase
{
    static final int COLUMN_PROCESS = 0;
    static final int COLUMN_NETWORKS = 1;
    
    EigrpNetworkTableModel() {
        setColumnNames("EIGRP Process", "Networks");
        setColumnClass(0, processColumnClass);
        setColumnClass(1, networksColumnClass);
    }
    
    @Override
    public void setData(KeyedCollection data) {
        super.setData(data);
        
        Vector rows = new Vector();
        // Rows are gathered process by process, so table order follows the manager's enumeration
        // order, and a process with no networks adds no rows.
        Enumeration e = process.getValueEnumeration();
        while (e.hasMoreElements()) {
            AreaNetwork[] networks = ((EigrpProcess)e.nextElement()).getDistributeListArray();
            for (int i = 0; i < networks.length; i++) {
                rows.addElement(networks[i]);
            }
        }
        super.setRows(rows);
    }
    
    @Override
    public void addEntry(Object entry) {
        AreaNetwork network = (AreaNetwork)entry;
        // The owning process is found from the network's own process ID, because the rows hold
        // only AreaNetwork objects and no reference to their process.
        EigrpProcess p = process.getByProcessId(network.getProcessId());
        p.addDistributeList(network);
    }
    
    @Override
    public void removeEntry(Object entry) {
        AreaNetwork network = (AreaNetwork)entry;
        EigrpProcess p = process.getByProcessId(network.getProcessId());
        p.removeDistributeList(network);
    }
    
    @Override
    public Object getValueAt(int row, int i) {
        AreaNetwork network = (AreaNetwork)getRowAt(row);
        switch (i) {
            case COLUMN_PROCESS:
                return new Integer(network.getProcessId());
            case COLUMN_NETWORKS:
                return describeNetwork(network);
            default:
                return "";
        }                
    }
    
    private static String describeNetwork(AreaNetwork network) {
        return "" + network.getAddress().toString() + " / " 
		+ network.getNetmask() + "\n";
    }
}
