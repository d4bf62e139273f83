/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.StringCellEditor: a TextFieldCellEditor for text.
 */
package com.jidesoft.grid;

public class StringCellEditor extends TextFieldCellEditor {
	public StringCellEditor() {
		super(String.class);
	}
}
