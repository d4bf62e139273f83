/*
 * Draws a grid of colored cells from a row-major color array and maps mouse positions back to
 * cells for RGB tooltips. The array and the cell, grid and gap sizes come from initColors and
 * initSizes, which are empty here and run from the constructor, so a subclass must supply all four
 * before painting or sizing. Columns are mirrored only for a RightToLeftSwatchGrid under
 * right-to-left orientation.
 */
package com.cisco.dmcommon.gui.widgets.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A color palette chooser for <code>JColorChooser</code>.
 */
class SwatchGrid extends JPanel {
	protected Color colors[];
	protected Dimension cellSize;
	protected Dimension gridSize;
	protected Dimension gap;



	public SwatchGrid() {
		initColors();
		initSizes();
		// With this set, getToolTipText(MouseEvent) below supplies the text for each cell.
		setToolTipText( ""); // register for events
		setOpaque(true);
		setBackground(Color.white);
		setRequestFocusEnabled(false);
	}



	/** this component is not focusable. */
	public boolean isFocusable() {
		return false;
	}


	protected void initColors() { }


	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		for (int row = 0; row < gridSize.height; row++) {
			for (int column = 0; column < gridSize.width; column++) {
				// color
				g.setColor(cellColor(column, row));

				// bounds
				int x, y;
				// With 10-pixel cells, 1-pixel gaps and 31 columns, column 3 starts at x 33, or
				// when mirrored at (31 - 3 - 1) × 11 = 297.
				if (getComponentOrientation().isLeftToRight() || !( this instanceof RightToLeftSwatchGrid)) {
					x = column * (cellSize.width + gap.width);
					y = row * (cellSize.height + gap.height);
				} else {
					x = ((gridSize.width - column) - 1)
							* (cellSize.width + gap.width);
					y = row * (cellSize.height + gap.height);
				}


				g.fillRect(x, y, cellSize.width, cellSize.height);

				// draw right and bottom lines
				g.setColor(Color.black);
				g.drawLine(x + cellSize.width - 1, y, x + cellSize.width - 1,
						y+ cellSize.height - 1);
				g.drawLine(x, y + cellSize.height - 1, x + cellSize.width - 1,
						y + cellSize.height - 1);
			}
		}
	}


	public Dimension getPreferredSize() {
		// The last gap is dropped: 31 columns of 10 + 1 give 340.
		int width = gridSize.width * (cellSize.width + gap.width) - 1;
		int height = gridSize.height * (cellSize.height + gap.height) - 1;
		return new Dimension(width, height);
	}


	protected void initSizes() { }


	public String getToolTipText(MouseEvent event) {
		Color color = colorAt(event.getX(), event.getY());
		return new StringBuffer().append(color.getRed()).append(", ").append(
				color.getGreen()).append(", ").append(color.getBlue()).toString();
	}


	public Color colorAt(int x, int y) {
		int column;
		// Integer division puts a point inside a gap into the cell to its left or above; x 25 with
		// an 11-pixel pitch gives column 2.
		if (getComponentOrientation().isLeftToRight() || !( this instanceof RightToLeftSwatchGrid))
			column = x / (cellSize.width + gap.width);
		else
			column = ((gridSize.width - x / (cellSize.width + gap.width)) - 1);
		return cellColor(column, y / (cellSize.height + gap.height));
	}


	private Color cellColor(int column, int row) {
		// Row-major: row 2, column 5 of a 31-wide grid reads index 67.
		Color tempColor = colors[(row * gridSize.width + column)];
		return isEnabled() ? tempColor : DisabledColors.toDisabled(tempColor);
	}


}
