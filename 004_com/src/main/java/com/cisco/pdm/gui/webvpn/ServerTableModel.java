/*
 * Backs a table of single sign-on servers, with one SsoServer per row and six columns fixed by the
 * COL_ constants. loadServers fills the model from an ObjectIndex, and getValueAt turns each row
 * object into the cell for the requested column. The column constants, the header array and the
 * switch must stay in the same order.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.webvpn.ObjectIndex;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

import java.util.Enumeration;
import java.util.Vector;

class ServerTableModel extends DMTableModel {

    public static final int COL_SERVER_NAME =         0;
    public static final int COL_AUTH_TYPE =         1;
    public static final int COL_URL =                   2;
    public static final int COL_SECRET_KEY =         3;
    public static final int COL_MAX_RETRIES =         4;
    public static final int COL_REQUEST_TIMEOUT =         5;

    ServerTableModel() {
        // Set the column names.
        setColumnNames(new String[]{"Server\nName", "Authentication\nType", "URL", "Secret Key",
                                  "Maximum\nRetries", "Request Timeout\n(seconds)"});

        // Set the type of the authentication type column.
        setColumnClass(COL_AUTH_TYPE, setType);
    }

    // Loads new data into the server list.
    void loadServers(ObjectIndex newRules) {
        // A fresh Vector is built on each call, so setRows replaces every earlier row instead of
        // appending, and row order follows the index's key enumeration.
        Vector newEntries = null;

        newEntries = new Vector();

        // Loop through each entry and add it to the list.

        String key;

        for (Enumeration entries = newRules.keyEnumerator();
            entries.hasMoreElements(); ) {
            key = (String)entries.nextElement();
            newEntries.addElement((SsoServer)newRules.get(key));
        }

        // Now, set the rows for the new entries
        setRows(newEntries);
    }


    public Object getValueAt(int row, int col) {
        // Rows are expected to be SsoServer objects as stored by loadServers, and any other row
        // type fails this cast.
        SsoServer host = (SsoServer)getRow(row);

        switch (col) {
        case COL_SERVER_NAME:
            return host.getSsoName();
        case COL_AUTH_TYPE:
            return host.getAuthType();
        case COL_URL:
            return host.getAgentUrl();
        case COL_SECRET_KEY:
            return host.getPolicySecret();
        case COL_MAX_RETRIES:
            // The int values are boxed so they fit the Object return type.
            return new Integer(host.getMaxRetries());
        case COL_REQUEST_TIMEOUT:
            return new Integer(host.getRequestTimeout());
        }

        return "";
    }
}
