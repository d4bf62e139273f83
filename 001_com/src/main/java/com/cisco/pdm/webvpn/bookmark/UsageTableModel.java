/*
 * Column 0 shows each row's stored name string, and any other column index returns an empty string
 * rather than null.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

/**
 * Single-column table model listing names under the given title
 */
class UsageTableModel extends VectorTableModel {
	private static final int COLUMN_NAME = 0;

	UsageTableModel(String title) {
		super();

		setColumnNames(title);
	}

	@Override
	public Object getValueAt(int row, int column) {
		String name = (String) getRowAt(row);


		switch (column) {
			case COLUMN_NAME:
				return name;

			default:
				return "";
		}
	}
}
