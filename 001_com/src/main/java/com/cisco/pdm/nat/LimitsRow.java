/*
 * Shows the limits held by a StaticRoute entry as a read-only table row: a depth-based index, the
 * source of the entry's owned TrafficRule, two yes/no flags and three numeric limits. Numeric
 * columns show Unlimited for zero or negative values, and copy builds a new row over a duplicated
 * entry.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

/**
 * Row showing the limits of an entry
 */
public class LimitsRow extends AbstractCryptoRow {

    public static final int COLUMN_INDEX=0;
    public static final int COLUMN_SETTING=1;
    public static final int COLUMN_ENABLED=2;
    public static final int COLUMN_MAX_SESSIONS=3;
    public static final int COLUMN_MAX_LOGINS=4;
    public static final int COLUMN_MAX_CONNECTIONS=5;
    public static final int COLUMN_MAX_USERS=6;

    public static final String UNLIMITED_TEXT = "Unlimited";
    public static final String YES_TEXT = "Yes";
    public static final String NO_TEXT = "No";

    public LimitsRow(StaticRoute entry) {
        super(entry, null);
    }

    @Override
    public Class getCellClassAt(int i) {
        if (i==COLUMN_SETTING) return AbstractNetworkObject.class;
        // Both flag columns use the yes/no cell class, matching the Yes or No text getValueAt
        // returns for them.
        if (i==COLUMN_ENABLED || i==COLUMN_MAX_USERS) return RowDataProvider.YES_NO_CLASS;
        return String.class;
    }

    @Override
    public Object getValueAt(int col) {
        if (col==COLUMN_INDEX) return String.valueOf(depth);
        // The cast expects the entry's owned object to be a TrafficRule; any other type throws
        // ClassCastException.
        if (col==COLUMN_SETTING) return ((TrafficRule)cryptoMap.getOwnedObject()).getSource();
        if (col==COLUMN_ENABLED) return cryptoMap.isDnsRewrite() ? YES_TEXT : NO_TEXT;
        if (col==COLUMN_MAX_SESSIONS) {
             int sessions = cryptoMap.getProtocol();
             // Example: 25 shows as "25", while 0 or -1 shows as Unlimited; the two limit columns
             // below follow the same rule.
             return sessions > 0? String.valueOf(sessions) : UNLIMITED_TEXT;
        }
        if (col==COLUMN_MAX_LOGINS) {
            int logins = cryptoMap.getPort();
            return logins > 0? String.valueOf(logins) : UNLIMITED_TEXT;
        }
        if (col==COLUMN_MAX_CONNECTIONS) {
            int conns = cryptoMap.getMaxConns();
            return conns > 0? String.valueOf(conns) : UNLIMITED_TEXT;
        }
        if (col==COLUMN_MAX_USERS) return cryptoMap.isEnabled() ? YES_TEXT : NO_TEXT;
        // Columns past COLUMN_MAX_USERS show an empty cell.
        return "";
    }

    public LimitsRow copy() {
        return new LimitsRow((StaticRoute)cryptoMap.duplicate());
    }
}
