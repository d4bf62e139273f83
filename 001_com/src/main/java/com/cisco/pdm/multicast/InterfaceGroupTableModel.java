/*
 * Table model that shows one row per static multicast group on each named IGMP interface, built
 * from a KeyedCollection of IgmpInterface objects. setInterfaces must be called before any edit.
 * Insert, set and remove first apply the change to the interface found in that collection by the
 * row's object key, and only then update the row vector.
 */
package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.util.Enumeration;
import java.util.Vector;

class InterfaceGroupTableModel extends VectorTableModel {
    public static final int COLUMN_INTERFACE = 0;
    public static final int COLUMN_GROUP     = 1;
    
    /** Constructor */
    InterfaceGroupTableModel() {
        super();
        
        // Only the group column gets a special class, the address class; column 0 shows the
        // interface info object.
        setColumnNames(new String[] {"Interface", "Multicast Group Address"});
        setColumnClass(COLUMN_GROUP, ADDRESS_CLASS);
    }
    
    private KeyedCollection interfaces = null;

    public void setInterfaces(KeyedCollection interfaces) {
        this.interfaces = interfaces;
     
        // Rebuilds every row: an interface with groups a and b yields two rows, and one with no
        // groups yields none.
        Enumeration en = interfaces.getValueEnumeration();
        Vector rows = new Vector();
        
        while (en.hasMoreElements()) {
            IgmpInterface entry = (IgmpInterface) en.nextElement();
            
            // Interfaces without a name are skipped.
            if (entry.getInterfaceInfo().getNameIf() == null)
                continue;

            Enumeration en2 = entry.getStaticGroups().elements();
            while (en2.hasMoreElements())
                rows.addElement(new InterfaceGroupEntry(entry, (String) en2.nextElement()));
        }
        
        setRows(rows);
    }

    @Override
    public void insertRow(int row, Object rowObj) {
        InterfaceGroupEntry entry = (InterfaceGroupEntry) rowObj;
        
        ((IgmpInterface) interfaces.getByKey(entry.interfaceConfig.getObjectKey())).addStaticGroup(entry.groupAddress);
        super.insertRow(row, rowObj);
    }
    
    @Override
    public void setRow(int row, Object rowObj) {        
        InterfaceGroupEntry newEntry = (InterfaceGroupEntry) rowObj;
        InterfaceGroupEntry oldEntry = (InterfaceGroupEntry) getRowObject(row);

        IgmpInterface fromInterface = (IgmpInterface) interfaces.getByKey(oldEntry.interfaceConfig.getObjectKey());
        IgmpInterface toInterface   = (IgmpInterface) interfaces.getByKey(newEntry.interfaceConfig.getObjectKey());
        
        fromInterface.removeStaticGroup(oldEntry.groupAddress);
        toInterface.addStaticGroup(newEntry.groupAddress);

        super.setRow(row, rowObj);
    }

    @Override
    public void removeRow(int row) {
        InterfaceGroupEntry entry = (InterfaceGroupEntry) getRowObject(row);
        
        ((IgmpInterface) interfaces.getByKey(entry.interfaceConfig.getObjectKey())).removeStaticGroup(entry.groupAddress);
        super.removeRow(row);
    }
    
    /**
     * Return the value at specified location
     */
    @Override
    public Object getValueAt(int row, int column) {
        // Any other column gives an empty string.
        InterfaceGroupEntry entry = (InterfaceGroupEntry) getRowObject(row);
        
        switch (column) {
        case COLUMN_INTERFACE:  return entry.interfaceConfig.getInterfaceInfo();
        case COLUMN_GROUP:      return entry.groupAddress;
        }
        return "";
    }    
}
