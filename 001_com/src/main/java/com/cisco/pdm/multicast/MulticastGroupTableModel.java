/*
 * Shows every IGMP join group as an interface and group address row, and writes row edits back to
 * the interfaces. loadGroups keeps the collection it is given and turns each interface's join
 * groups into one GroupMembership per group. insertRow, setRow and removeRow find the matching
 * IgmpInterface in that collection by object key and change its join group list before updating
 * the rows. loadGroups must therefore run before any of them.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.util.Enumeration;
import java.util.Vector;

class MulticastGroupTableModel extends com.cisco.dnd.VectorTableModel {
    public static final int COL_INTERFACE = 0,
            COL_GROUP_ADDRESS = 1;

    private KeyedCollection multicastTable = null;

    protected boolean editable = true;

    MulticastGroupTableModel() {
        super();

        setColumnNames(new String[]{
                "Interface",
                "Multicast Group Address"});

        setColumnClass(COL_GROUP_ADDRESS, CLASS_ADDRESS);
    }

    public void loadGroups(KeyedCollection multicastTable) {
        // The collection is kept for later key lookups by insertRow, setRow and removeRow.
        this.multicastTable = multicastTable;

        Enumeration enum1 = multicastTable.getValueEnumeration();

        Vector rows = new Vector();

        while (enum1.hasMoreElements()) {
            IgmpInterface entry = (IgmpInterface) enum1.nextElement();

            // Interfaces with a null nameif are left out, so their join groups never show as rows.
            if (entry.getInterfaceInfo().getNameIf() != null) {
                Enumeration groups = entry.getJoinGroups().elements();

                while (groups.hasMoreElements()) {
                    String group = (String) groups.nextElement();

                    rows.addElement(new GroupMembership(entry, group));
                }
            }
        }

        setRows(rows);
    }

    @Override
    public void insertRow(int row, Object object) {
        GroupMembership entry = (GroupMembership) object;
        // The lookup by key makes the change land on the instance held in the collection, even if
        // the row object carries a different instance with the same key.
        IgmpInterface config = (IgmpInterface) multicastTable.getByKey(entry.interfaceConfig.getObjectKey());

        config.addJoinGroup(entry.groupAddress);

        super.insertRow(row, object);
    }

    @Override
    public void setRow(int row, Object object) {
        GroupMembership entry = (GroupMembership) object;
        GroupMembership oldEntry = (GroupMembership) getRowAt(row);

        IgmpInterface oldConfig = (IgmpInterface) multicastTable.getByKey(oldEntry.interfaceConfig.getObjectKey());

        IgmpInterface config = (IgmpInterface) multicastTable.getByKey(entry.interfaceConfig.getObjectKey());

        // The old address comes off the old interface before the new one is added. A row can move
        // to another interface this way: its group leaves the old interface and joins the new one.
        oldConfig.removeJoinGroup(oldEntry.groupAddress);
        config.addJoinGroup(entry.groupAddress);

        super.setRow(row, object);
    }

    @Override
    public void removeRow(int row) {
        GroupMembership entry = (GroupMembership) getRowAt(row);
        IgmpInterface config = (IgmpInterface) multicastTable.getByKey(entry.interfaceConfig.getObjectKey());

        // The interface is updated before the row is removed, while getRowAt still returns this
        // entry.
        config.removeJoinGroup(entry.groupAddress);

        super.removeRow(row);
    }

    @Override
    public Object getValueAt(int row, int col) {
        GroupMembership entry = (GroupMembership) getRowAt(row);

        switch (col) {
            case COL_INTERFACE:
                // Returns the interface info object rather than a string, so the table's renderer
                // decides how the interface is shown.
                return entry.interfaceConfig.getInterfaceInfo();

            case COL_GROUP_ADDRESS:
                return entry.groupAddress;

            default:
                return "";
        }
    }
}
