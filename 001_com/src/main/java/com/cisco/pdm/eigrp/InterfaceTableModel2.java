/*
 * Flattens the passive interface entries of every EIGRP process into one table, giving each a row
 * with its interface name, process number and passive flag. setData rebuilds the rows from the
 * process collection. addEntry and removeEntry pass each change on to the process that matches the
 * entry's own process id, so the rows reflect a change only after setData runs again.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.PassiveInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for processing the passive interfaces in the editors for
 * processes.
 * 
 */
class InterfaceTableModel2 extends EigrpTableModelBase
{
    /** 
     * Column constant 
     */
    static final int INTERFACE_COLUMN = 0;
    
    /** 
     * Column constant 
     */
    static final int PROCESS_COLUMN = 1;
    
    /** 
     * Column constant 
     */
    static final int PASSIVE_COLUMN = 2;

    /**
     * The process column is numeric and the passive column is text; the interface column keeps the
     * base class default.
     */
    InterfaceTableModel2() {
        setColumnNames("Interface", "EIGRP Process", "Passive");
        setColumnClass(PROCESS_COLUMN, this.numericClass);
        setColumnClass(PASSIVE_COLUMN, this.textClass);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setData(KeyedCollection collection) {
        // The inherited process field is read right after the super call, so that call has to come
        // first.
        super.setData(collection);

        Vector rows = new Vector();
        Enumeration e = process.getValueEnumeration();
        while (e.hasMoreElements()) {
            EigrpProcess eigrpProcess = (EigrpProcess)e.nextElement();
            // Rows are grouped process by process, in the order the enumeration gives the
            // processes.
            PassiveInterface[] passiveInterfaces = eigrpProcess.getSummaryArray();
            for (int i = 0; i < passiveInterfaces.length; ++i) {
                rows.addElement(passiveInterfaces[i]);
            }
        }
        super.setRows(rows);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void addEntry(Object o) {
        PassiveInterface passiveInterface = (PassiveInterface)o;
        // The process is found by the entry's own process id, so the entry goes to that process
        // and not to whichever row is selected.
        EigrpProcess eigrpProcess = process.getByProcessId(passiveInterface.getProcessId());
        eigrpProcess.addSummary(passiveInterface);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void removeEntry(Object o) {
        PassiveInterface passiveInterface = (PassiveInterface)o;
        EigrpProcess eigrpProcess = process.getByProcessId(passiveInterface.getProcessId());
        eigrpProcess.removeSummary(passiveInterface);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PassiveInterface row = (PassiveInterface)getRowAt(rowIndex);

        switch (columnIndex) {
        case INTERFACE_COLUMN:
            return row.getName();
        case PROCESS_COLUMN:
            // Boxed as an Integer to suit the numeric column class.
            return new Integer(row.getProcessId());
        case PASSIVE_COLUMN:
            // Shown as the text "true" or "false"; any column index outside the three gives an
            // empty string.
            return "" + row.isPassive();
        default:
            return "";
        }
    }
}
