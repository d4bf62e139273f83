package com.cisco.toolkit.swing.components.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Table model of a list of objects, one per row; subclasses show their fields through getValueAt.
 */
public class ObjectTableModel extends EntryTableModel<Object>
{
	/** Column class of check box columns. */
	public static final Class<?> BOOLEAN_TYPE = Boolean.class;

	public ObjectTableModel()
	{
	}

	public ObjectTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
