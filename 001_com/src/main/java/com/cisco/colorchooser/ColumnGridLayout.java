package com.cisco.colorchooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Layout manager for displaying components in a matrix grid, but filling
 * components down the columns (ie, vertically rather than horizontally.
 *
 */
class ColumnGridLayout implements LayoutManager, Serializable {

    /** Number of columns (ie, across) */
    int columns = 2;

    /** Number of rows (ie, down) */
    int rows = 2;

    /** Number of pixels between columns */
    int hgap = 2;

    /** Number of pixels between rows */
    int vgap = 2;

    /** Component count (not updated) */
    int count = 0;

    /** Map of component to row/column */
    Component[][] cells;

    /**
     * Cells are sized [rows][columns], but the layout code treats the first index as the
     * horizontal position and the second as the vertical one.
     */
    public ColumnGridLayout(int rows, int columns) {
        this.columns = columns;
        this.rows = rows;
        this.cells = new Component[rows][columns];
    }

    public void layoutContainer(Container target) {
        // Every cell must hold a component, so the container needs exactly rows * columns
        // children. Fewer leaves null cells, and the size lookups then throw NullPointerException.
        // More overflows the array.
        fillCells(target);

        // calculate max size of each column
        int[] rowHeights = new int[this.columns];

        for(int i=0; i < this.columns; i++) {
            // Each entry is the tallest preferred height among cells sharing the second index, at
            // least 1.
            rowHeights[i] = rowHeight(i);
        }

        // calculate max size of each row
        int[] colWidths = new int[this.rows];

        for(int i=0; i < this.rows; i++) {
            // Each entry is the widest preferred width among cells sharing the first index, at
            // least 1.
            colWidths[i] = columnWidth(i);
        }

        Insets insets = target.getInsets();

        int rowY = insets.top;
        int colX = 0;

        boolean isLtr = target.getComponentOrientation().isLeftToRight();

        if (isLtr) {
            // left to right
            colX = insets.left;

            // Each first index is a vertical strip placed at colX. Its cells are stacked downward
            // with vgap between them.
            for(int col=0; col < this.rows; col++) {
                rowY = insets.top;

                for(int row=0; row < this.columns; row++) {
                    Component cmp = this.cells[col][row];

                    cmp.setBounds(colX, rowY, colWidths[col], rowHeights[row]);
                    rowY += rowHeights[row] + vgap;
                }

                colX += colWidths[col] + hgap;
            }
        } else {
            // right to left
            colX = target.getWidth() - insets.right;

            for(int col=0; col < this.rows; col++) {
                rowY = insets.top;
                int startCol = colX - colWidths[col];

                for(int row=0; row < this.columns; row++) {
                    Component cmp = this.cells[col][row];

                    cmp.setBounds(startCol, rowY,
                                  colWidths[col], rowHeights[row]);
                    rowY += rowHeights[row] + vgap;
                }

                colX = startCol - hgap;
            }
        }
    }

    /**
     * Get minimum container dimensions for the flow layout to be
     *  satisfied.
     */
    public Dimension minimumLayoutSize(Container target) {
        // Sums the largest sizes plus gaps and insets. With rows = 2, columns = 3 and both gaps 2,
        // the width gains 1 * 2 and the height gains 2 * 2.
        fillCells(target);

        Insets insets = target.getInsets();
        int height = 0;
        int width = 0;

        for(int i=0; i < this.columns; i++) {
            height += rowHeight(i);
        }

        for(int i=0; i < this.rows; i++) {
            width += columnWidth(i);
        }

        height += (this.columns - 1) * vgap + insets.top + insets.bottom;
        width += (this.rows - 1) * hgap + insets.right + insets.left;

        return new Dimension(width, height);
    }

    /**
     * Get the preferred container size according to the component's
     *  preferred sizes.
     */
    public Dimension preferredLayoutSize(Container target) {
        // Minimum and preferred sizes are the same, and both come from the children's preferred
        // sizes.
        return minimumLayoutSize(target);
    }

    /**
     * Required by the layout interface.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Required by the layout interface.
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Maps components into cell array based on size of panel
     *
     * @param target Panel to lay out
     */
    private void fillCells(Container target) {
        Component[] components = target.getComponents();

        // Cells are not cleared first, so a cell left unassigned keeps whatever was there from an
        // earlier pass.
        for(int i=0; i < components.length; i++) {
            int row = 0;
            int col = 0;
            if( i != 0) {
                // Consecutive components step through the first index first. For rows = 2,
                // component 3 goes to [1][1] and component 4 to [0][2].
                col = i % this.rows;
                row = (i - col) / this.rows;
            }

            this.cells[col][row] = components[i];
        }
    }

    /**
     * @return size of largest component in row
     */
    private int columnWidth(int row) {
        int width = 1;

        for(int i=0; i < this.columns; i++) {
            int w = this.cells[row][i].getPreferredSize().width;

            if( w > width) {
                width = w;
            }
        }

        return width;
    }

    /**
     * @return size of largest component in column
     */
    private int rowHeight(int column) {
        int height = 1;

        for(int i=0; i < this.rows; i++) {
            int h = this.cells[i][column].getPreferredSize().height;

            if(h > height) {
                height = h;
            }
        }

        return height;
    }
}
