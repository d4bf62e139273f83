/*
 * Table model that shows one row per FirewallInterface: the interface name, then whether POP3S,
 * IMAP4S and SMTPS are enabled, as 'Yes' or 'No' text.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

class MailPortsTableModel extends EntryTableModel {

    /**
     * The column indexes are private final ints with constant initializers, which makes them
     * compile-time constants and so valid case labels in getValueAt.
     */
    private final int interfaceColumn = 0;

    private final int pop3sColumn = 1;

    private final int imap4sColumn = 2;

    private final int smtpsColumn = 3;
    public final String yesText = "Yes";
    public final String noText = "No";



    MailPortsTableModel() {
        setColumnNames("Interface", "POP3S Enabled",
                "IMAP4S Enabled","SMTPS Enabled"
        );
        setColumnTypes(textColumnType, flagColumnType, flagColumnType, flagColumnType);
    }


    /**
     * Copies the array into a Vector in order. An empty array gives an empty table, and a null
     * array throws at interfaces.length.
     */
    void setRows(FirewallInterface[] interfaces) {
        Vector vector = new Vector();
        for (int i = 0; i < interfaces.length; i++) {
            vector.addElement(interfaces[i]);
        }
        setEntries(vector);
    }

    /**
     * For example, an interface with only POP3S on reads its name, 'Yes', 'No', 'No'; any column
     * past 3 reads as empty text.
     */
    public Object getValueAt(int row, int column) {
        FirewallInterface iface = (FirewallInterface) getEntryAt(row);
        switch (column) {

            case interfaceColumn:
                return iface.getNameIf();
            case pop3sColumn:
                return iface.isPop3sEnabled() ? yesText : noText;
            case imap4sColumn:
                    return iface.isImap4sEnabled() ? yesText : noText;
            case smtpsColumn:
                    return iface.isSmtpsEnabled() ? yesText : noText;

            default:
                return "";

        }
    }

}
