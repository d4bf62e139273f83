package com.cisco.ui.swing.table.dnd;

/**
 * Column classes of table models: the table picks the renderer and editor of a column by its
 * class (numbers right-aligned, booleans as check boxes, text as labels).
 */
public final class ColumnClasses
{
	public static final Class<?> TEXT_COLUMN = String.class;
	public static final Class<?> labelClass = String.class;
	public static final Class<?> NUMBER_COLUMN = Number.class;
	public static final Class<?> RATIO_COLUMN = Number.class;
	public static final Class<?> BOOLEAN_COLUMN = Boolean.class;
	/** A text column whose cells are edited in place. */
	public static final Class<?> EDITABLE = String.class;

	private ColumnClasses()
	{
	}
}
