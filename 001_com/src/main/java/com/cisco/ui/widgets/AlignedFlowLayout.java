package com.cisco.ui.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout that places all visible components in a single row, in order,
 * and provides vertical alignment in addition to horizontal alignment.
 * Vertical alignment aligns each component within the height of the
 * container.
 */
public class AlignedFlowLayout implements LayoutManager
{
    /**
     * Reused unchanged between every pair of visible components during layout.
     */
    private int gap;
    private Alignment verticalAlignment;
    private Alignment horizontalAlignment;
    private static int defaultGap = 5;

    /**
     * Construct a layout with default values of horizontal and vertical
     * alignment (ie. Alignment.CENTER) and default 5 pixels between component
     * gaps.
     */
    public AlignedFlowLayout() 
    {
        this(Alignment.CENTER, Alignment.CENTER, defaultGap);
    }

    /**
     * Construct a layout with default values of horizontal and vertical
     * alignment (ie. Alignment.CENTER) and the specified space for gaps
     * between components.
     * @param gap space in pixels between components.
     */
    public AlignedFlowLayout(int gap) 
    {
        this(Alignment.CENTER, Alignment.CENTER, gap);
     }

    /**
     * Construct a layout with specified values of horizontal and vertical
     * alignment and default 5 space for gaps between components.
     * @param horizontalAlignment the horizontal Alignment for components.
     * @param verticalAlignment the vertical Alignment for components.
     */
    public AlignedFlowLayout(Alignment horizontalAlignment,
                             Alignment verticalAlignment) {
        this(horizontalAlignment, verticalAlignment, defaultGap);
    }

    /**
     * Construct a layout with specified values of horizontal and vertical
     * alignment and the specified space for gaps between components.
     * @param horizontalAlignment the horizontal Alignment for components.
     * @param verticalAlignment the vertical Alignment for components.
     * @param gap space in pixels between components.
     */
    public AlignedFlowLayout(Alignment horizontalAlignment,
                             Alignment verticalAlignment,
                             int gap) {

        // Any gap below 0, or any alignment outside the listed ones (including null), throws
        // IllegalArgumentException. Horizontal alignment only takes LEFT, CENTER or RIGHT, and
        // vertical only TOP, CENTER or BOTTOM.
        require(gap >= 0);
        require(
                horizontalAlignment==Alignment.LEFT ||
                horizontalAlignment==Alignment.CENTER ||
                horizontalAlignment==Alignment.RIGHT);
        require(
                verticalAlignment==Alignment.TOP ||
                verticalAlignment==Alignment.CENTER ||
                verticalAlignment==Alignment.BOTTOM);

        this.gap = gap;
        this.verticalAlignment = verticalAlignment;
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Adds the specified component to the layout. Not used by this class.
     * @param name the name of the component.
     * @param comp the component to be added.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component from the layout. Not used by this class.
     * @param comp the component to remove.
     */
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Returns the preferred dimensions for this layout given the components
     * in the specified target container.
     * @param target The container which needs to be laid out.
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {

        Insets insets = target.getInsets();
        int nvisible = 0;
        Dimension dim = new Dimension(0, 0);
        int ncomponents = target.getComponentCount();
        Component c;

        for (int i = 0; i < ncomponents; ++i) {
            c = target.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                dim.width += d.width;
                dim.height = Math.max(d.height, dim.height);
                // A gap is added for every visible component except the first visible one. For example,
                // three visible buttons 40, 60 and 50 wide with gap 5 give 40+60+50+5+5 = 160,
                // plus the left and right insets.
                if (nvisible++ > 0)
                    dim.width += gap;
            }
        }
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    /**
     * Returns the minimum dimensions for this layout given the components
     * in the specified target container.
     * @param target The container which needs to be laid out.
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {

        Insets insets = target.getInsets();
        int nvisible = 0;
        Dimension dim = new Dimension(0, 0);
        int ncomponents = target.getComponentCount();
        Component c;

        for (int i = 0; i < ncomponents; ++i) {
            c = target.getComponent(i);
            if (c.isVisible()) {
                Dimension d = c.getMinimumSize();
                dim.width += d.width;
                dim.height = Math.max(d.height, dim.height);
                // Minimum size counts gaps the same way as the preferred size, but sums minimum
                // widths.
                if (nvisible++ > 0)
                    dim.width += gap;
            }
        }
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    /**
     * <p>Lay out all the visible components according to the specified 
     * horizontal and vertical alignment and gap between components.
     * </p>
     * @param target The parent container.
     */
    @Override
    public void layoutContainer(Container target) {

        Insets insets = target.getInsets();
        int ncomponents = target.getComponentCount();
        int x = insets.left;
        int y = 0;

        // The horizontal offset uses the container's preferred width, which includes the insets.
        // If the container is narrower than that, CENTER and RIGHT give a negative offset and the
        // row starts left of the left inset.
        Dimension pd = target.getPreferredSize();
        Dimension ms = target.getSize();

        if (horizontalAlignment == Alignment.CENTER) {
            // For example, a container 300 wide with preferred width 160 moves the row right by
            // 150 - 80 = 70. LEFT adds nothing and starts at insets.left.
            x += (ms.width / 2) - (pd.width / 2);
        }

        if (horizontalAlignment == Alignment.RIGHT) {
            x += ms.width - pd.width;
        }

        for (int i = 0; i < ncomponents; ++i) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                // Components always get their preferred size and are never shrunk or stretched to
                // fit the container.
                Dimension d = c.getPreferredSize();

                // Vertical position is computed per component, so components of different heights
                // share a common centre line, top or bottom.
                if (verticalAlignment == Alignment.CENTER) {
                    y = (ms.height / 2) - (d.height / 2);
                }

                else if (verticalAlignment == Alignment.TOP) {
                    y = insets.top;
                }

                else if (verticalAlignment == Alignment.BOTTOM) {
                    y = ms.height - d.height - insets.bottom;
                }

                c.setBounds(x, y, d.width, d.height);
                x += d.width + gap;
            }
        }
    }

    /**
     * Utility method to require that a precondition evaluates to true
     * @see java.lang.IllegalArgumentException
     * @param precondition - the boolean condition to check 
     */
    protected void require(boolean precondition)
    {   if (!precondition)
            throw new IllegalArgumentException("boolean expression false");
    }

}
