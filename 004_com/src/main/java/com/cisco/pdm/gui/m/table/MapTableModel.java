/*
 * Shows a NamedLimitedMap as a two-column key/value table whose rows are the map's entry objects.
 * Each insert, replace, remove or clear is applied to the map before the table rows.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;

import java.util.Map;
import java.util.Vector;

public class MapTableModel extends DMTableModel {

	public static final int KEY_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;

	protected NamedLimitedMap map;

	public void setMap(NamedLimitedMap map) {
		this.map = map;
		// populate rows from set
		Vector entries = new Vector();
		java.util.Set s = map.entrySet();
		for (Object obj: s)
			entries.addElement(obj);
		setRows(entries);
	}

	public NamedLimitedMap getMap() { return map; }

	/**
	 * Column 0 gives the entry's key as text and column 1 its value as text; any other column
	 * yields an empty string.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// row data is compiled from the associated map entry object
		Map.Entry entry = (Map.Entry)getRow(rowIndex);
		switch (columnIndex) {
		case KEY_COLUMN:
			return entry.getKey().toString();
		case VALUE_COLUMN:
			return entry.getValue().toString();
		}
		return "";
	}

	public void removeRow(int rowIndex) {
		// The key handed to the map is the string from getValueAt, not the entry's own key object.
		Object key = getValueAt(rowIndex, KEY_COLUMN);
		map.remove(key);
		super.removeRow(rowIndex);
	}

	public void clearRows() {
		map.clear();
		super.clearRows();
	}

	public void insertRow(int rowIndex, Object rowObject) {
		Map.Entry entry = (Map.Entry)rowObject;
		// Inserting a key already in the map fails before the map or the rows change. setRow below
		// requires the opposite, an existing key.
		if (map.containsKey(entry.getKey())) {
			// duplicates not allowed
			throw new IllegalArgumentException("Entry already exists");
		}
		map.put(entry.getKey(), entry.getValue());
		super.insertRow(rowIndex, entry);
	}

	public void setRow(int rowIndex, Object rowObject) {
		Map.Entry entry = (Map.Entry)rowObject;
		if (!map.containsKey(entry.getKey())) {
			throw new IllegalArgumentException("Entry non-existent");
		}
		map.put(entry.getKey(), entry.getValue());
		super.setRow(rowIndex, entry);
	}

}
