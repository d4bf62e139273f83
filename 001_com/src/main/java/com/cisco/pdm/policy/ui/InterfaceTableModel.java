/*
 * Table model that shows an ObjectRegistry of ClientInterfaceAddress entries as interface/address
 * rows. setInterfaces copies the registry's values into the row vector. removeRow and insertRow
 * then change both the rows and the registry, so the two stay in step. setInterfaces must be
 * called before any row edit, because the registry field starts null.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ClientInterfaceAddress;
import com.cisco.pdm.pdmdata.policy.ObjectRegistry;
import com.cisco.dnd.VectorTableModel;

import java.util.Enumeration;

class InterfaceTableModel extends VectorTableModel {
    final static int INTERFACE_COLUMN = 0;
    final static int ADDRESS_COLUMN = 1;

    private ObjectRegistry interfaces;

    InterfaceTableModel() {
        setColumnNames("Interface", "Address");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every row is cast to ClientInterfaceAddress. A column index other than the two constants
        // yields an empty string.
        ClientInterfaceAddress iface = (ClientInterfaceAddress)getRowAt(rowIndex);
        switch (columnIndex) {
            case INTERFACE_COLUMN:
                return iface.getInterfaceName();

            case ADDRESS_COLUMN:
                return iface.getAddress().toString();
        }

        return "";
    }

    void setInterfaces(ObjectRegistry interfaces) {
        this.interfaces = interfaces;
        // Replaces rather than appends: existing rows are dropped, then the registry's values are
        // copied in its enumeration order.
        rows.clear();

        Enumeration e = interfaces.getValueEnumeration();
        while (e.hasMoreElements()) {
            ClientInterfaceAddress iface = (ClientInterfaceAddress)e.nextElement();
            rows.addElement(iface);
        }
    }

    @Override
    public void removeRow(int row) {
        // The row object is read before super.removeRow shifts the vector. Reading it afterwards
        // would remove a different object from the registry.
        interfaces.removeObject((ClientInterfaceAddress)getRowAt(row));
        super.removeRow(row);
    }

    @Override
    public void insertRow(int rowIndex, Object value) {
        // The value must be a ClientInterfaceAddress. It goes into the table rows first and then
        // into the registry.
        super.insertRow(rowIndex, value);
        interfaces.addObject((ClientInterfaceAddress)value);
    }

    public ObjectRegistry getInterfaces() {
        return interfaces;
    }
}
