/*
 * Part of the JIDE Grids stand-in: paints a CellSpanTable, each joined cell once over the area
 * of the cells it covers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Paints only the cells the clip touches, and each span only once, keyed by its top-left cell.
 * rowAt adds up row heights from the top, and a clip edge below the last row or right of the last
 * column falls back to that last one.
 */
class CellSpanTableUI extends BasicTableUI {
	public void paint(Graphics g, JComponent c) {
		CellSpanTable t = (CellSpanTable) c;
		Rectangle clip = g.getClipBounds();
		if (t.getRowCount() <= 0 || t.getColumnCount() <= 0) {
			return;
		}
		int r0 = Math.max(0, rowAt(t, clip.y));
		int r1 = rowAt(t, clip.y + clip.height - 1);
		r1 = r1 < 0 ? t.getRowCount() - 1 : r1;
		int c0 = Math.max(0, t.getColumnModel().getColumnIndexAtX(clip.x));
		int c1 = t.getColumnModel().getColumnIndexAtX(clip.x + clip.width - 1);
		c1 = c1 < 0 ? t.getColumnCount() - 1 : c1;
		Set<String> painted = new HashSet<String>();
		for (int row = r0; row <= r1; row++) {
			for (int col = c0; col <= c1; col++) {
				CellSpan span = t.getCellSpanAt(row, col);
				if (!painted.add(span.getRow() + ":" + span.getColumn())) {
					continue;
				}
				Rectangle rect = t.getCellRect(row, col, true);
				paintCell(g, t, rect, span.getRow(), span.getColumn());
			}
		}
		rendererPane.removeAll();
	}

	private static int rowAt(CellSpanTable t, int y) {
		int row = 0;
		for (int h = 0; row < t.getRowCount(); row++) {
			h += t.getRowHeight(row);
			if (h > y) {
				return row;
			}
		}
		return -1;
	}

	private void paintCell(Graphics g, CellSpanTable t, Rectangle rect, int row, int col) {
		Color grid = t.getGridColor();
		g.setColor(grid);
		int w = t.getIntercellSpacing().width;
		int h = t.getIntercellSpacing().height;
		if (t.getShowHorizontalLines()) {
			g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
		}
		if (t.getShowVerticalLines()) {
			g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
		}
		Rectangle inner = new Rectangle(rect.x, rect.y, rect.width - w, rect.height - h);
		if (t.isEditing() && t.getEditingRow() == row && t.getEditingColumn() == col) {
			Component editor = t.getEditorComponent();
			if (editor != null) {
				editor.setBounds(inner);
				editor.validate();
			}
			return;
		}
		Component comp = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
		CellRendererPane pane = rendererPane;
		pane.paintComponent(g, comp, t, inner.x, inner.y, inner.width, inner.height, true);
	}
}
