/*
 * Table model for the HSI groups of one H.225 map, with the columns group ID, IP address and
 * endpoints. Both the list tab's lower table and the map editor's group table use it.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.VectorTableModel;

class HsiGroupTableModel extends BoundTableModel
{
	private static final int GROUP_ID_COLUMN = 0;
	private static final int IP_ADDRESS_COLUMN = 1;
	private static final int ENDPOINTS_COLUMN = 2;

	public HsiGroupTableModel()
	{
		super();
		setColumnNames("HSI Group ID", "IP Address", "Endpoints");
		setColumnClasses(VectorTableModel.TEXT_COLUMN, VectorTableModel.TEXT_COLUMN, VectorTableModel.LIST_COLUMN);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Each row is an HsiGroup from the bound map.
		HsiGroup group = (HsiGroup) getRowAt(rowIndex);

		switch (columnIndex)
		{
			case GROUP_ID_COLUMN:
				return group.getGroupId();

			case IP_ADDRESS_COLUMN:
				return group.getEntryRef();

			case ENDPOINTS_COLUMN:
				// The endpoints column is declared as a LIST_COLUMN and is filled from
				// formatEntries. Any unknown column index yields an empty string.
				return group.formatEntries();

			default:
				return "";
		}
	}
}
