/*
 * Presents ClusterReplicationDelay rows in five columns: delay, source address, source service,
 * destination address and destination service. getColumnType reports each column's value class and
 * getValueAt pulls the matching getter from the row's entry.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

/**
 * Table model listing the cluster replication delay entries.
 */
class ReplicationTableModel extends AbstractTableModel {

    /**
     * Names are indexed by the COLUMN_ constants below, so both must keep the same order.
     */
    private static final String[] COLUMN_NAMES = {"Delay", "Source Address", "Source Service",
            "Destination Address", "Destination Service"};

    private static final int COLUMN_DELAY = 0;

    private static final int COLUMN_SOURCE_ADDRESS = 1;

    private static final int COLUMN_SOURCE_SERVICE = 2;

    private static final int COLUMN_DESTINATION_ADDRESS = 3;

    private static final int COLUMN_DESTINATION_SERVICE = 4;

    /**
     * ReplicationTableModel constructor.
     *
     * <p>Initialize the table model.
     */
    ReplicationTableModel() {
        super();
        setColumnNames(COLUMN_NAMES);
    }

    /**
     * Returns the value type of the given column.
     */
    public Class<?> getColumnType(int col) {
        // Any index outside 0 to 4 falls back to String, as getValueAt returns an empty string
        // there.
        Class<?> rc;
        if (col == COLUMN_DELAY) {
            rc = String.class;
        } else if (col == COLUMN_SOURCE_ADDRESS) {
            rc = AddressRef.class;
        } else if (col == COLUMN_SOURCE_SERVICE) {
            rc = ServiceObject.class;
        } else if (col == COLUMN_DESTINATION_ADDRESS) {
            rc = AddressRef.class;
        } else if (col == COLUMN_DESTINATION_SERVICE) {
            rc = ServiceObject.class;
        } else {
            rc = String.class;
        }
        return rc;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Every row is expected to hold a ClusterReplicationDelay.
        ClusterReplicationDelay daj = (ClusterReplicationDelay) getRowAt(row);
        Object rc;
        switch (col) {
            case COLUMN_DELAY:
                // The delay is turned into text to match the String type reported for this column,
                // so 5 becomes "5".
                rc = String.valueOf(daj.getDelay());
                break;
            case COLUMN_SOURCE_ADDRESS:
                rc = daj.getSourceAddress();
                break;
            case COLUMN_SOURCE_SERVICE:
                // Service cells can be null, since the editor stores a null service when its field
                // was left blank.
                rc = daj.getSourceService();
                break;
            case COLUMN_DESTINATION_ADDRESS:
                rc = daj.getDestinationAddress();
                break;
            case COLUMN_DESTINATION_SERVICE:
                rc = daj.getDestinationService();
                break;
            default:
                rc = "";
        }
        return rc;
    }

}
