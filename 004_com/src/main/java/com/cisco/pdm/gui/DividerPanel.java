/*
 * Paints a thin etched vertical divider; its size lives in its own width and height fields, set by
 * setSize and read by getSize, getPreferredSize and paint.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ColorUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

final class DividerPanel extends Panel {

    public DividerPanel() {
    }

    /**
     * Only records the values; super.setSize is not called, so getSize and paint see exactly these
     * numbers.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(4, 5);
    }

    /**
     * Each dimension is raised to its minimum separately: setSize(0, 100) gives a preferred size
     * of 4 by 100.
     */
    public Dimension getPreferredSize() {
        Dimension size = getSize();
        Dimension minimumSize = getMinimumSize();
        return new Dimension(Math.max(size.width, minimumSize.width), Math.max(size.height, minimumSize.height));
    }

    // Draws two adjacent vertical lines in shaded colours so the divider looks etched.
    public void paint(Graphics g) {
        // Drawing uses a copy of g, so that copy is disposed in the finally block.
        Graphics g2 = g.create();
        Dimension size = getSize();
        if(g2 != null)
            try {
                g2.setColor(ColorUtil.subtleVariant(getBackground()));
                // With width 4 the two lines fall at x 2 and x 3, each running from y 1 to height
                // minus 1.
                g2.drawLine(size.width / 2, 1, size.width / 2, size.height - 1);
                g2.setColor(ColorUtil.contrastingText(getBackground()));
                g2.drawLine(1 + size.width / 2, 1, 1 + size.width / 2, size.height - 1);
            } catch(Exception exception) {
                exception.printStackTrace();
            } finally {
                g2.dispose();
            }
    }

    Graphics graphics = getGraphics();
    private int width;
    private int height;
}
