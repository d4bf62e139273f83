/*
 * Single-column table model over firewall interfaces that returns each row's display name for any
 * column asked; the header title comes from the constructor.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.dnd.VectorTableModel;

class InterfaceTableModel extends VectorTableModel<FirewallInterface> {
    
    InterfaceTableModel(String columnName) {
        super();
        setColumnNames(columnName);
    }

    @Override
    public Object getValueAt(int row, int column) {
        FirewallInterface i = getRowAt(row);
        String s;
        
        s=i.getDisplayName();

        return s;

    }
}
