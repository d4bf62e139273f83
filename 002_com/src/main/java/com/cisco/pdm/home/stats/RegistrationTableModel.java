/*
 * Table model showing RegistrationInfo entries one per row in six columns, choosing the getter for
 * each cell by comparing the column index with the COL_ constants.
 */
package com.cisco.pdm.home.stats;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.metrics.RegistrationInfo;

class RegistrationTableModel extends EntryTableModel {
    public static final int COL_URI = 0;
    public static final int COL_DOMAIN = 1;
    /**
     * These four indexes are static but not final, and getValueAt compares against their current
     * values on each call.
     */
    public static int COL_CONTACT = 2;
    public static int COL_PORT = 3;
    public static int COL_EXPIRES = 4;
    public static int COL_ON_BEHALF_OF = 5;

    /**
     * Header order matches indexes 0 to 5.
     */
    static final String[] COLUMN_NAMES = { "Registration Device URI", "Domain",
            "Contact", "Port", "Expires", "Registration On behalf of" };

    /** Default constructor. */
    RegistrationTableModel() {
        setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Each entry must be a RegistrationInfo; the row index goes straight into the entries
        // list.
        RegistrationInfo item = (RegistrationInfo) entries.get(row);
        if (column == COL_URI) {
            return item.getDeviceUri();
        } else if (column == COL_DOMAIN) {
            return item.getDomain();
        } else if (column == COL_CONTACT) {
            return item.getContact();
        } else if (column == COL_PORT) {
            return item.getPort();
        } else if (column == COL_EXPIRES) {
            return item.getExpires();
        } else if (column == COL_ON_BEHALF_OF) {
            return item.getOnBehalfOf();
        }

        // A column matching none of the indexes yields an empty string.
        return "";
    }
}
