/*
 * Table model showing HSI groups in three text-style columns: group id, IP address and endpoints.
 * Each row is an HsiGroup, and getValueAt maps the column index to the matching accessor.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class HsiGroupTableModel extends BoundTableModel {
	
	private static final int GROUP_ID_COLUMN=0;
	private static final int IP_ADDRESS_COLUMN=1;
	private static final int ENDPOINTS_COLUMN=2;

	public HsiGroupTableModel() {
		super();
		setColumnNames("HSI Group ID", "IP Address", "Endpoints");
		setColumnClasses(ColumnTypes.TEXT, ColumnTypes.TEXT, ColumnTypes.LIST);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
    public Object getValueAt(final int row, final int col) {
		// Rows are expected to be HsiGroup objects; any other row type fails this cast.
		final HsiGroup group = (HsiGroup) getRowAt(row);
		switch (col) {
			case GROUP_ID_COLUMN:
				return group.getGroupId(); 
			case IP_ADDRESS_COLUMN:
				return group.getEntryRef(); 	
			case ENDPOINTS_COLUMN:
				// The endpoints column shows the group's entries as the single formatted value
				// from formatEntries.
				return group.formatEntries();
			default:
				// An index outside the three defined columns shows as an empty string.
				return "";
		}
		
	}
}
