package com.cisco.common.swing.widgets.table;

import com.cisco.common.swing.components.table.EntryTableModel;

/**
 * Column classes of the list tables: a ListTable draws and sorts a column by its class (text on
 * several lines, addresses part by part, numbers by value and right-aligned).
 */
public final class ColumnTypes
{
	public static final Class<?> TEXT = String.class;
	public static final Class<?> MULTI_LINE = EntryTableModel.MULTI_LINE;
	public static final Class<?> LIST = EntryTableModel.STRING_SET_CLASS;
	public static final Class<?> ADDRESS = EntryTableModel.ADDRESS_CLASS;
	public static final Class<?> COUNT = Integer.class;
	public static final Class<?> ID_TYPE = Integer.class;
	public static final Class<?> RATIO = String.class;
	public static final Class<?> SETTING_TYPE = String.class;
	public static final Class<?> versionType = String.class;
	public static final Class<?> roleType = String.class;

	private ColumnTypes()
	{
	}
}
