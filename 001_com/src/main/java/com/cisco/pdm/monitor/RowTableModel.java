/*
 * Table model whose rows are ConfigEntry objects, showing eight of their fields as columns 0 to 7
 * under column names supplied by the caller.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;

public class RowTableModel extends VectorTableModel {
	public static final int COLUMN_0 = 0;
	public static final int COLUMN_1 = 1;
	public static final int COLUMN_2 = 2;
	public static final int COLUMN_3 = 3;
	public static final int COLUMN_4 = 4;
	public static final int COLUMN_5 = 5;
	public static final int COLUMN_6 = 6;
	public static final int COLUMN_7 = 7;

	RowTableModel(String...columnNames) {
		super(columnNames);
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		// Every row must be a ConfigEntry or the cast throws; any column index past 7 gives an
		// empty string.
		ConfigEntry entry = (ConfigEntry) rows.get(row);
		switch (col) {
			case COLUMN_0:
				return entry.name;
			case COLUMN_1:
				return entry.value;
			case COLUMN_2:
				return entry.type;
			case COLUMN_3:
				return entry.mode;
			case COLUMN_4:
				return entry.address;
			case COLUMN_5:
				return entry.mask;
			case COLUMN_6:
				return entry.gateway;
			case COLUMN_7:
				return entry.description;
		}
		return "";
	}
}
