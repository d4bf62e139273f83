/*
 * Table model for cluster replication delays. It has five named columns, and getValueAt reads each
 * cell from the ClusterReplicationDelay at that row, using the column constants.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class ReplicationTableModel extends BoundTableModel {
	
	private static final String COLUMN_NAMES[] = { "Delay", "Source Address",
			"Source Service", "Destination Address", "Destination Service" };
	
	private static final int DELAY_COLUMN = 0;
	private static final int SOURCE_ADDRESS_COLUMN = 1;
	private static final int SOURCE_SERVICE_COLUMN = 2;
	private static final int DESTINATION_ADDRESS_COLUMN = 3;
	private static final int DESTINATION_SERVICE_COLUMN = 4;


	ReplicationTableModel() {
		super();
		setColumnNames(COLUMN_NAMES);
	}

    /**
     * Columns not matched below, including the destination service column, fall back to
     * String.class.
     */
    public Class<?> getColumnType(int column) {
        if (column == DELAY_COLUMN) {
            return String.class;
        } else if (column == SOURCE_ADDRESS_COLUMN) {
            return AbstractNetworkObject.class;
        } else if (column == SOURCE_SERVICE_COLUMN) {
            return AbstractNetworkObject.class;
        } else if (column == DESTINATION_ADDRESS_COLUMN) {
            return NetworkService.class;
        }
        return String.class;
    }

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each row object must be a ClusterReplicationDelay, or this cast throws
		// ClassCastException.
		ClusterReplicationDelay replication = (ClusterReplicationDelay)getRowAt(rowIndex);
		switch (columnIndex) {
		case DELAY_COLUMN:
			// The delay is returned as text, so a delay of 5 shows as "5".
			return String.valueOf(replication.getDelay());
		case SOURCE_ADDRESS_COLUMN:
			return replication.getSource();
		case DESTINATION_ADDRESS_COLUMN:
			return replication.getDestination();
		case SOURCE_SERVICE_COLUMN:
			return replication.getSourcePort();
		case DESTINATION_SERVICE_COLUMN:
			return replication.getDestinationPort();
		}
		// Any column index outside the five constants yields an empty string rather than throwing.
		return "";
	}
}
