/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.HeaderLineWrapModel (commercial, not served by any
 * registry): a table model telling how the header cells wrap their text: the rows each column's
 * header text takes and its preferred width (values below 1 leave the default).
 */
package com.jidesoft.grid;

public interface HeaderLineWrapModel {
	int getPreferredRows(int columnIndex);

	int getMaximumRows(int columnIndex);

	int getMinimumRows(int columnIndex);

	int getPreferredWidth(int columnIndex);
}
