package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

/**
 * Table model listing GTP maps by name and description.
 */
class GtpMapTableModel extends BoundTableModel {
	public static final int NAME_COLUMN = 0;
	public static final int DESCRIPTION_COLUMN = 1;

	/* Column header text labels. */
	private static final String columnNames[] = {
		"GTP Map Name",
		"Description"};

	GtpMapTableModel() {
		super();
		setColumnNames(columnNames);
	}
	
	/* Get the column value of the GTP map in this row. */
	public Object getValueAt(int row, int column) {
		// Every row must be a GtpMap or this cast throws. Any column other than name or
		// description yields an empty string.
		GtpMap r = (GtpMap) getRowAt(row);
		switch (column) {
			case NAME_COLUMN :
				return r.getName();
			case DESCRIPTION_COLUMN :
				return r.getDescription();
		}
		return "";
	}
}
