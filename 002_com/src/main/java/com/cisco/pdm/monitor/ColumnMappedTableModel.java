/*
 * Fills each table cell from the session record's attributes named by that column's keys, keeping
 * non-null values joined by newlines and trimmed. setColumnKeys must run before any cell is read,
 * and a column past the key array shows an empty string.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;

class ColumnMappedTableModel extends EntryTableModel {
	String[][] columnKeys;

	void setColumnKeys(String[][] columnKeys) {
		this.columnKeys = columnKeys;
	}

	@Override
	public Object getValueAt(int row, int column) {
		AbstractSessionPanel.SessionRecord session = (AbstractSessionPanel.SessionRecord) entries.get(row);
		return getCellText(session, column);
	}

	protected String getCellText(AbstractSessionPanel.SessionRecord session, int column) {
		if (column >= columnKeys.length)
			return "";
		String[] keys = columnKeys[column];
		String value = "";
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Object tmp = session.attributes.get(key);
			if (tmp != null)
				value += tmp.toString() + '\n';
		}	
		return value.trim();
	}

}
