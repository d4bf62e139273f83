package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

import java.util.List;

/**
 * Table model of AnyConnect customization objects: each row is the [platform, type, name] node
 * ImportManager gives; the table shows the platform and the name.
 */
class ScriptTableModel extends VectorTableModel {

	ScriptTableModel() {
		super();
		setColumnNames("Platform", "Object Name");
	}

	@Override
	public Object getValueAt(int row, int column) {
		List node = (List) getRowAt(row);
		switch (column) {
			case 0:
				return node.get(0);
			case 1:
				return node.get(2);
			default:
				return "";
		}
	}
}
