package com.cisco.dmcommon.gui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out the visible children of a container in one column, top to bottom at their preferred
 * sizes with the given spacing between them. Each child is placed at the left, center or right
 * of the column's width, and the column as a whole at the top, center or bottom of the
 * container (any other alignment: left, top).
 */
public class ColumnLayout implements LayoutManager
{
    private final int horizontalAlignment;
    private final int verticalAlignment;
    private final int spacing;

    public ColumnLayout(LayoutMode horizontalAlignment, LayoutMode verticalAlignment, int spacing)
    {
        this.horizontalAlignment = horizontalAlignment.getAlignment();
        this.verticalAlignment = verticalAlignment.getAlignment();
        this.spacing = spacing;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return columnSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return columnSize(parent, true);
    }

    private Dimension columnSize(Container parent, boolean minimum)
    {
        int width = 0, height = 0, count = 0;
        for (Component c : parent.getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
            height += d.height;
            width = Math.max(width, d.width);
            count++;
        }
        if (count > 1)
            height += spacing * (count - 1);
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        Dimension column = preferredLayoutSize(parent);
        int free = parent.getHeight() - column.height;
        int y = in.top;
        if (verticalAlignment == SwingConstants.CENTER)
            y += free / 2;
        else if (verticalAlignment == SwingConstants.BOTTOM)
            y += free;
        int width = parent.getWidth() - in.left - in.right;
        for (Component c : parent.getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            int w = Math.min(d.width, width);
            int x = in.left;
            if (horizontalAlignment == SwingConstants.RIGHT)
                x += width - w;
            else if (horizontalAlignment == SwingConstants.CENTER)
                x += (width - w) / 2;
            c.setBounds(x, y, w, d.height);
            y += d.height + spacing;
        }
    }
}
