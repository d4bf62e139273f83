/*
 * Table model whose rows are AuthListenerConfig objects, shown in protocol, interface, port and
 * redirect columns. The protocol and redirect columns sort case-insensitively.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AuthListenerConfig;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class NatRuleTableModel2 extends AbstractTableModel {
    

    static final int COLUMN_PROTOCOL = 0;

    static final int COLUMN_INTERFACE = 1;

    static final int COLUMN_PORT = 2;

    static final int COLUMN_REDIRECT = 3;

    NatRuleTableModel2() {
        super();
        this.setColumnNames("Protocol", "Interface", "Port", "Redirect");
        this.setColumnComparator(COLUMN_PROTOCOL, caseInsensitiveComparator);
        this.setColumnComparator(COLUMN_REDIRECT, caseInsensitiveComparator);

    }

    @Override
    public Object getValueAt(int row, int column) {
        // Each row object must be an AuthListenerConfig, because the cast fails for anything else.
        AuthListenerConfig authlistenerConfig = (AuthListenerConfig) this.getRowObject(row);

        switch (column) {
        case COLUMN_PROTOCOL:
            return authlistenerConfig.getProtocol();

        case COLUMN_INTERFACE:
            return authlistenerConfig.getInterfaceName();

        case COLUMN_PORT:
            // When the protocol equals AuthListenerConfig.NO_LOGOUT_BUTTON, the port column shows
            // "0" instead of the stored port.
            if (authlistenerConfig.getProtocol().equals(AuthListenerConfig.NO_LOGOUT_BUTTON)) {
                return "0";
            }
            return authlistenerConfig.getPort();

        case COLUMN_REDIRECT:
            return authlistenerConfig.isRedirect() ? "Yes" : "No";

        // An unknown column index yields an empty string.
        default:
            return "";
        }

    }

}
