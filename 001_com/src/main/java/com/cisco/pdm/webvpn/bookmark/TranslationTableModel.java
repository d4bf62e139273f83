package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

import java.util.List;

/**
 * Table model of the imported translation tables: each row is the [language, translation table]
 * pair that the translation sources of ImportManager produce.
 */
class TranslationTableModel extends VectorTableModel {

	TranslationTableModel() {
		super();
		setColumnNames("Language", "Translation Table");
	}

	@Override
	public Object getValueAt(int row, int column) {
		List value = (List) getRowAt(row);
		// A column the row does not hold yields an empty string, as UsageTableModel does.
		return column < value.size() ? value.get(column) : "";
	}
}
