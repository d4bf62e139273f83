package com.cisco.dmcommon.gui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out the visible children of a container in one row, left to right at their preferred
 * sizes with the given spacing between them. The row as a whole is placed to the left, center or
 * right of the container (SwingConstants.LEFT, CENTER, RIGHT), and each child at the top,
 * center or bottom of the row's height (TOP, CENTER, BOTTOM; any other value centers).
 */
public class RowLayout implements LayoutManager
{
    private final int horizontalAlignment;
    private final int verticalAlignment;
    private final int spacing;

    public RowLayout(int horizontalAlignment, int verticalAlignment, int spacing)
    {
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.spacing = spacing;
    }

    public RowLayout(LayoutMode horizontalAlignment, LayoutMode verticalAlignment, int spacing)
    {
        this(horizontalAlignment.getAlignment(), verticalAlignment.getAlignment(), spacing);
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return rowSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return rowSize(parent, true);
    }

    private Dimension rowSize(Container parent, boolean minimum)
    {
        int width = 0, height = 0, count = 0;
        for (Component c : parent.getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
            width += d.width;
            height = Math.max(height, d.height);
            count++;
        }
        if (count > 1)
            width += spacing * (count - 1);
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        Dimension row = preferredLayoutSize(parent);
        int free = parent.getWidth() - row.width;
        int x = in.left;
        if (horizontalAlignment == SwingConstants.CENTER)
            x += free / 2;
        else if (horizontalAlignment == SwingConstants.RIGHT)
            x += free;
        int height = parent.getHeight() - in.top - in.bottom;
        for (Component c : parent.getComponents())
        {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            int h = Math.min(d.height, height);
            int y = in.top;
            if (verticalAlignment == SwingConstants.BOTTOM)
                y += height - h;
            else if (verticalAlignment != SwingConstants.TOP)
                y += (height - h) / 2;
            c.setBounds(x, y, d.width, h);
            x += d.width + spacing;
        }
    }
}
