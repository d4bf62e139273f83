/*
 * Table row model that shows one object reference as a row of seven columns: name, address,
 * enabled flag, three numeric limits and a logging flag. getCellClassAt tells the table how to
 * render each column, and getValueAt turns the underlying object's values into display text.
 */
package com.cisco.pdm.nat;

import com.cisco.common.ui.table.cell.CellTypes;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.ObjectRef;

public class NetworkObjectTableModel extends BaseFilterView {
    public static final int COL_NAME = 0;
    public static final int COL_OBJECT_TYPE = 1;
    public static final int COL_ENABLED = 2;
    public static final int COL_MAX_CONNECTIONS = 3;
    public static final int COL_TIMEOUT = 4;
    public static final int COL_MAX_SESSIONS = 5;
    public static final int COL_LOGGING = 6;

    public static final String UNLIMITED = "Unlimited";
    public static final String YES = "Yes";
    public static final String NO = "No";

    public NetworkObjectTableModel(ObjectRef objectRef) {
        super(objectRef, null);
    }

    @Override
    public Class getCellClassAt(int col) {
        // Column 1 is COL_OBJECT_TYPE and renders as an address; the two flag columns use the
        // yes/no cell type and the rest are plain strings.
        if (col == 1) return AddressRef.class;
        else if (col == COL_ENABLED || col == COL_LOGGING) return CellTypes.YES_NO;
        return String.class;
    }

    @Override
    public Object getValueAt(int col) {
        if (col == COL_NAME) return String.valueOf(key);
        else if (col == COL_OBJECT_TYPE) {
            // The object behind the row is cast to LeafItem, so this column expects leaf items.
            LeafItem li = (LeafItem) source.getObject();
            return li.getAddress();
        } else if (col == COL_ENABLED) {
            return source.isEnabled() ? YES : NO;
        } else if (col == COL_MAX_CONNECTIONS) {
            // A limit of zero or less means no limit, so 0 shows "Unlimited" and 50 shows "50";
            // the timeout and session columns follow the same rule.
            int limit = source.getMaxConnections();
            return limit > 0 ? String.valueOf(limit) : UNLIMITED;
        } else if (col == COL_TIMEOUT) {
            int limit = source.getTimeout();
            return limit > 0 ? String.valueOf(limit) : UNLIMITED;
        } else if (col == COL_MAX_SESSIONS) {
            int limit = source.getMaxSessions();
            return limit > 0 ? String.valueOf(limit) : UNLIMITED;
        } else if (col == COL_LOGGING) {
            return source.isLoggingEnabled() ? YES : NO;
        }
        // Any column number outside 0 to 6 yields an empty string.
        return "";
    }

    public NetworkObjectTableModel copy() {
        // The new model is built on what cloneObject returns, not on source itself.
        NetworkObjectTableModel objectCopy = new NetworkObjectTableModel((ObjectRef) source.cloneObject());
        return objectCopy;
    }
}
