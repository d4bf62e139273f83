/*
 * Two-column table model listing MgcpEndpointRef rows as an address column and an interface
 * column. getValueAt picks the endpoint text or the endpoint id depending on the column.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class IpInterfaceTableModel extends BoundTableModel {
	static public final int IP_ADDRESS_COLUMN		= 0;
	static public final int INTERFACE_COLUMN		= 1;
	
	public IpInterfaceTableModel() {
		super();
		setColumnNames("IP Address", "Interface");
		setColumnClasses(ColumnTypes.ADDRESS, ColumnTypes.TEXT);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
    @Override
    public Object getValueAt(final int rowNo, final int colNo) {
    	// Rows are read straight from the row list and cast to MgcpEndpointRef, so every row must
    	// be of that type.
    	final MgcpEndpointRef ref = (MgcpEndpointRef) getRows().get(rowNo);
    	if (colNo == IP_ADDRESS_COLUMN) {
    		return ref.getEndpointText();
    	}
    	else if (colNo == INTERFACE_COLUMN) {
    		// The interface column shows the endpoint id.
    		return ref.getEndpointId();
    	}
    	else {
    		// Any other column index shows an empty string.
    		return "";
    	}
    }

}
