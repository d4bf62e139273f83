/*
 * Table model listing the entries of an AuthServerGroup collection, one row per entry with a
 * non-empty name, showing the name, the server type and whether fallback is used. Server types are
 * displayed the same way the fallback listener shows them in its combo: "none" becomes the None
 * entry, and fallback text is blank for None or LOCAL.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.AuthServerGroup;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for the list of AAA server groups on
 * the AAA Servers tab.
 */
class ServerGroupTableModel extends com.cisco.pdm.gui.m.table.DataTableModel {
    /**
     * Column indices; they must match the order of the column names set in the constructor.
     */
    static final int COL_INTERFACE    = 0;
    static final int COL_SERVER_GROUP = 1;
    static final int COL_FALLBACK     = 2;

    ServerGroupTableModel() {
        setColumnNames(new String[] {
            "Interface",
            "Server Group",
            "Use Fallback"
        });

        setColumnClasses(new Class[] {
            stringType,
            stringType,
            stringType
        });
    }

    public void setData(HashCollection data) {
        this.data = data;

        Vector rows = new Vector();
        Enumeration keys = data.keyEnumerator();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // Entries are fetched by the string form of each key.
            AuthServerGroup group = (AuthServerGroup) data.get(key.toString());
            // Entries with a null or empty name get no row.
            if (group.getName() != null && group.getName().length() != 0) {
                rows.addElement( group );
            }

        }
        setRows( rows );
    }

    public Object getValueAt(int row, int column) {
        AuthServerGroup group = (AuthServerGroup) getRow( row );

        switch (column) {
            case COL_INTERFACE:
                return group.getName();

            case COL_SERVER_GROUP:
                return getServerGroup( group );

            case COL_FALLBACK:
                return getFallbackText( group );
        }

        // Any unknown column index shows an empty string.
        return "";
    }

    private String getServerGroup(AuthServerGroup group) {
        String type = group.getServerType();
        // The model's "none" is displayed as the None entry.
        if ( "none".equals( type ) ) {
            type = ServerComboBase.NONE_ITEM;
        }
        return type;
    }

    private String getFallbackText(AuthServerGroup group) {
        String stype = getServerGroup( group );
        // The server type must not be null here, since equals is called on it. Example: a type of
        // "radius-grp" with a null server name shows "No", while LOCAL shows an empty cell.
        return (stype.equals( ServerComboBase.NONE_ITEM )
                || stype.equals( ServerComboBase.LOCAL_ITEM ))
                ? ""
                : ((group.getServerName() == null)
                    ? "No"
                    : "Yes");
    }
}
