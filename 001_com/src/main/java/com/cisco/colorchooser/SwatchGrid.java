/*
 * Paints a grid of color cells from a row-major array and maps mouse points back to cells for
 * tooltips. The constructor calls the initValues and initSizes hooks, empty here, which must fill
 * colors, cellSize, gridSize and gap before any paint or size query. Columns are mirrored in
 * right-to-left orientation only for RecentSwatchPanel, and painting and hit testing apply the
 * same rule.
 */
package com.cisco.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

 class SwatchGrid extends JPanel {
    protected Color[] colors;
    protected Dimension cellSize;
    protected Dimension gridSize;
    protected Dimension gap;
    public SwatchGrid() {
        initValues();
        initSizes();
        // A non-null tooltip text registers the grid with Swing's tooltip manager, so
        // getToolTipText(MouseEvent) is asked on hover.
        setToolTipText("");
        setOpaque(true);
        setBackground(Color.white);
        // Do not steal keyboard focus.
        setRequestFocusEnabled(false);
    }

    public boolean isFocusable() {
        return false;
    }

    protected void initValues() {}

    public void paintComponent(Graphics g) {
        
	g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());        
	for (int row = 0; row < gridSize.height; row++) {
            for (int column = 0; column < gridSize.width; column++) {
		g.setColor(cellColor(column, row));
                int x;
                if (!getComponentOrientation().isLeftToRight() && this instanceof RecentSwatchPanel) {
                    x = (gridSize.width - column - 1) * (cellSize.width + gap.width);
                }
                else {
                    x = column * (cellSize.width + gap.width);
                }
                int y = row * (cellSize.height + gap.height);
                g.fillRect(x, y, cellSize.width, cellSize.height);
                g.setColor(Color.black);
                // Black right and bottom edge lines, drawn one pixel inside the cell.
                g.drawLine(x + cellSize.width - 1, y, x + cellSize.width - 1, y + cellSize.height - 1);
                g.drawLine(x, y + cellSize.height - 1, x + cellSize.width - 1, y + cellSize.height - 1);
            }
        }
    }

    public Dimension getPreferredSize() {
        // Four columns 10 wide with gap 1 give 4 * 11 - 1 = 43.
        int w = gridSize.width * (cellSize.width + gap.width) - 1;
        int h = gridSize.height * (cellSize.height + gap.height) - 1;
	return new Dimension(w, h);
    }
    
    protected void initSizes() {}

    public String getToolTipText(MouseEvent e) {
        Color color = colorAt(e.getX(), e.getY());
	return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
    }

    /**
     * A point in a gap counts as the cell before it. With cells 10 wide and gap 1, x = 25 gives
     * column 2, or 4 - 2 - 1 = 1 in a mirrored 4-column grid.
     */
    public Color colorAt(int x, int y) {
        int column;
        if (!getComponentOrientation().isLeftToRight() && this instanceof RecentSwatchPanel) {
            column = gridSize.width - x / (cellSize.width + gap.width) - 1;
        }
        else {
            column = x / (cellSize.width + gap.width);
        }
	int row = y / (cellSize.height + gap.height);
	return cellColor(column, row);
    }

    private Color cellColor(int column, int row) {
        // Colors are stored row by row. A disabled grid returns colors through
        // ColorUtils.toGrayscale, so tooltips then show the converted values too.
        Color c = colors[row * gridSize.width + column];
        return isEnabled() ? c : ColorUtils.toGrayscale(c);
    }
}
