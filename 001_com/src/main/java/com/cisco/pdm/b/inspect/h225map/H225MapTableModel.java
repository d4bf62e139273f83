/*
 * Single-column table model that lists H.225 maps by name for H225MapListTab.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.pdmdata.gateway.H225Map;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.VectorTableModel;

class H225MapTableModel extends BoundTableModel
{
	static final int NAME_COLUMN = 0;


	H225MapTableModel()
	{
		super();
		setColumnNames("Name");
		setColumnClasses(VectorTableModel.TEXT_COLUMN);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Each row is an H225Map, and any column other than NAME_COLUMN yields an empty string.
		H225Map row = (H225Map) getRowAt(rowIndex);

		switch (columnIndex)
		{
			case NAME_COLUMN:
				return row.getMapName();

			default:
				return "";
		}
	}
}
