/*
 * Two-column table model for an HSI group's endpoints. Each row is an MgcpEndpointRef, shown as
 * its IP address and its interface.
 */
package com.cisco.pdm.b.inspect.hsi;

import com.cisco.pdm.pdmdata.gateway.MgcpEndpointRef;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.VectorTableModel;

class EndpointTableModel extends BoundTableModel
{
	public static final int IP_COLUMN = 0;
	public static final int INTERFACE_COLUMN = 1;


	public EndpointTableModel()
	{
		super();

		setColumnNames("IP Address", "Interface");
		setColumnClasses(VectorTableModel.ADDRESS_COLUMN, VectorTableModel.TEXT_COLUMN);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Rows are read straight from the row list by model index. The IP column uses the
		// endpoint's text form, the interface column uses its endpoint ID, and any other column
		// yields an empty string.
		MgcpEndpointRef endpointRef = (MgcpEndpointRef) getRows().get(rowIndex);

		if (columnIndex == IP_COLUMN)
		{
			return endpointRef.getEndpointText();
		}

		if (columnIndex == INTERFACE_COLUMN)
		{
			return endpointRef.getEndpointId();
		}

		return "";
	}
}
