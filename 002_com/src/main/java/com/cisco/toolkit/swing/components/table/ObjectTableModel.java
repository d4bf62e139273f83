package com.cisco.toolkit.swing.components.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Table model of a list of objects, one per row; subclasses show their fields through getValueAt.
 */
public class ObjectTableModel extends EntryTableModel<Object>
{
	/** Column class of yes/no columns: their models give the text "Yes" or "No" (AntiSpoofingTableModel). */
	public static final Class<?> BOOLEAN_TYPE = String.class;

	public ObjectTableModel()
	{
	}

	public ObjectTableModel(String... columnNames)
	{
		super(columnNames);
	}
}
