package com.cisco.pdm.policy.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Simple table model showing only single
 * column for names
 */
class NameTableModel extends BoundTableModel {
	
	/**
	 * new model
	 */
	public NameTableModel() {
		super();	
		// A single column, whose cells are the object keys.
		setColumnNames("Name");
		setColumnClasses(KEY_CLASS);
	}	
	
	
	
	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// Every cell shows the row object's key, whatever the column.
		return ((ConfigObject)getRowAt(row)).getObjectKey();
	}
}
