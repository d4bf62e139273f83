/*
 * Maps each TrafficRuleRow to four display columns: interface, source, destination and service. A
 * service that is a NetworkService is converted to text on a single line, and other values are
 * shown as they are.
 */
package com.cisco.config.ui;

import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.policyview.ObjectListConverter;

/**
 * Table model for traffic selection rules.
 */
class ServiceTableModel extends BoundTableModel {
    static final int COL_INTERFACE = 0;
    static final int COL_SOURCE = 1;
    static final int COL_DESTINATION = 2;
    static final int COL_SERVICE = 3;
    /**
     * Has no name in setColumnNames and no case in getValueAt, so a request for this index falls
     * through the switch.
     */
    static final int COL_EXTRA = 4;

    /**
     * Creates a new instance of ServiceTableModel
     */
    ServiceTableModel() {
        super();

        setColumnNames("Interface", "Source", "Destination", "Service");
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Any column outside the four cases returns this empty string.
        Object value = ""; // initialize to empty string
        TrafficRuleRow row = (TrafficRuleRow) getRowAt(rowIndex);
        switch (columnIndex) {
            case COL_INTERFACE:
                value = row.getInterfaceName();
                break;

            case COL_SOURCE:
                value = row.getSource();
                break;
            case COL_DESTINATION:
                value = row.getDestination();
                break;

            case COL_SERVICE:
                // Newlines in the converted text are replaced by commas so a service with several
                // items fits in one cell, e.g. "a\nb" becomes "a,b".
                if (row.getService() instanceof NetworkService)
                    value = new ObjectListConverter().toString(row.getService(), null).replace('\n', ',');
                else {
                    // Values that are not a NetworkService, such as the empty string or protocol
                    // object TrafficRuleRow can return, are shown unchanged.
                    value = row.getService();
                }
                break;

        }
        return value;

    }

}
