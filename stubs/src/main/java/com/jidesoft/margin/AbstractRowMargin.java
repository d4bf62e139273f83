/*
 * Stand-in for JIDE's com.jidesoft.margin.AbstractRowMargin (commercial, not served by any registry):
 * a margin beside the rows of a component, painting each visible row and the row painters over it.
 */
package com.jidesoft.margin;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ToolTipManager;

public abstract class AbstractRowMargin extends AbstractMargin {
	private final List<RowMarginPainter> painters = new ArrayList<RowMarginPainter>();

	protected AbstractRowMargin(RowMarginSupport support) {
		super(support);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void addRowMarginPainter(RowMarginPainter painter) {
		painters.add(painter);
		repaint();
	}

	public void removeRowMarginPainter(RowMarginPainter painter) {
		painters.remove(painter);
		repaint();
	}

	/** Paints one row's part of the margin. */
	public abstract void paintRowMargin(Graphics g, Rectangle rowRect, int row);

	/** The tool tip of a row; none by default. */
	public String getToolTipText(int row) {
		return null;
	}

	public String getToolTipText(MouseEvent e) {
		int row = ((RowMarginSupport) _marginSupport).positionToRow(e.getY());
		return row < 0 ? null : getToolTipText(row);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		RowMarginSupport support = (RowMarginSupport) _marginSupport;
		Insets in = getInsets();
		int first = Math.max(0, support.positionToRow(0));
		for (int row = first; row < support.getRowCount(); row++) {
			int y = support.rowToPosition(row);
			if (y > getHeight()) {
				break;
			}
			Rectangle rect = new Rectangle(in.left, y, getWidth() - in.left - in.right, support.getRowHeight(row));
			paintRowMargin(g, rect, row);
			for (RowMarginPainter p : painters) {
				p.paint(g, rect, row);
			}
		}
	}
}
