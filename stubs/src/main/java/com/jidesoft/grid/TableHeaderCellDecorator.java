/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableHeaderCellDecorator (commercial, not served
 * by any registry): paints extra marks on a table header cell.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

public interface TableHeaderCellDecorator {
	/** Room the decoration takes in the header cell. */
	Insets getInsets(Graphics g, JTableHeader header, int columnIndex, Rectangle rect);

	/** Paints the decoration over the header cell. */
	void paint(Graphics g, JTableHeader header, int columnIndex, Rectangle rect, boolean etched);
}
