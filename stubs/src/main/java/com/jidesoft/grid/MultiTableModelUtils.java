/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.MultiTableModelUtils (commercial, not served by any registry):
 * counts the columns a MultiTableModel puts in one of its tables.
 */
package com.jidesoft.grid;

public class MultiTableModelUtils {
	public static int getColumnCount(MultiTableModel model, int columnType, int tableIndex) {
		int count = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnType(i) == columnType && model.getTableIndex(i) == tableIndex) {
				count++;
			}
		}
		return count;
	}
}
