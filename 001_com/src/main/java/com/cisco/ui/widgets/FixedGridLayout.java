/*
 * Lays out the visible components of a container in one row of equal cells, each as wide and tall
 * as the largest preferred width and height, with gap pixels between cells. The preferred and
 * minimum sizes are the same, and layoutContainer uses them to place the row by the horizontal and
 * vertical alignments. It keeps its own copies of the gap and alignments it also passes to
 * AlignedFlowLayout.
 */
package com.cisco.ui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Places the visible components in a single row of equal cells, each as large as the largest
 * component, and aligns the row in the container like AlignedFlowLayout.
 */
public class FixedGridLayout extends AlignedFlowLayout
{
    private int gap;
    private Alignment horizontalAlignment;
    private Alignment verticalAlignment;

    public FixedGridLayout(Alignment horizontalAlignment, Alignment verticalAlignment, int gap)
    {
        super(horizontalAlignment, verticalAlignment, gap);
        this.gap = gap;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    /** Size of one cell: the largest preferred width and height of the visible components. */
    private Dimension cellSize(Container target)
    {
        Dimension cell = new Dimension(0, 0);
        for (int i = 0; i < target.getComponentCount(); ++i) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                cell.width = Math.max(cell.width, d.width);
                cell.height = Math.max(cell.height, d.height);
            }
        }
        return cell;
    }

    private int visibleCount(Container target)
    {
        int n = 0;
        for (int i = 0; i < target.getComponentCount(); ++i) {
            if (target.getComponent(i).isVisible())
                n++;
        }
        return n;
    }

    @Override
    public Dimension preferredLayoutSize(Container target)
    {
        Insets insets = target.getInsets();
        Dimension cell = cellSize(target);
        int n = visibleCount(target);
        // Three visible components with cell width 50 and gap 4 give 3*50 + 2*4 = 158. With none
        // visible, Math.max keeps the width at 0 instead of -gap.
        int width = n * cell.width + Math.max(0, n - 1) * gap;
        return new Dimension(width + insets.left + insets.right, cell.height + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container target)
    {
        // The layout reports no smaller size than its preferred one.
        return preferredLayoutSize(target);
    }

    @Override
    public void layoutContainer(Container target)
    {
        Insets insets = target.getInsets();
        Dimension cell = cellSize(target);
        Dimension pd = preferredLayoutSize(target);
        Dimension ms = target.getSize();

        int x = insets.left;
        // CENTER adds half the spare width. A container 300 wide with a preferred width of 158
        // gives x = insets.left + 150 - 79 = insets.left + 71.
        if (horizontalAlignment == Alignment.CENTER)
            x += (ms.width / 2) - (pd.width / 2);
        else if (horizontalAlignment == Alignment.RIGHT)
            x += ms.width - pd.width;

        int y = insets.top;
        // CENTER and BOTTOM set y outright, so insets.top is not added. BOTTOM subtracts
        // insets.bottom instead.
        if (verticalAlignment == Alignment.CENTER)
            y = (ms.height / 2) - (cell.height / 2);
        else if (verticalAlignment == Alignment.BOTTOM)
            y = ms.height - cell.height - insets.bottom;

        for (int i = 0; i < target.getComponentCount(); ++i) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                // Each visible component is stretched to the full cell, whatever its own preferred
                // size. Hidden ones keep their bounds and take no cell.
                c.setBounds(x, y, cell.width, cell.height);
                x += cell.width + gap;
            }
        }
    }
}
