package com.cisco.ui.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A border that paints only the top strip of a delegate titled border,
 * extended past the left and right edges. The left, right and bottom insets
 * are zero.
 */
public class GapBorder implements Border {
    
    /** width clipping margin. */
    static final int CLIP_MARGIN = 2;
    /** overall border width offset to delegate. */
    static final int BORDER_OFFSET = 5;
    /** border delegate. */
    Border delegate = UIManager.getBorder("TitledBorder.border");
    /** Shared instance. */
    public static final GapBorder INSTANCE = new GapBorder();
    /** the border insets. */
    Insets insets;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        
        Rectangle clipBounds = g.getClipBounds();
        // calculate the gap rectangle intersection
        Rectangle clipRectangle = clipBounds.intersection(new Rectangle(x-CLIP_MARGIN, y, width+2*CLIP_MARGIN, insets.top));

        if (!clipRectangle.isEmpty()) {
            g.setClip(clipRectangle);
            // The delegate is painted 5 pixels wider on each side, so its side edges fall outside
            // the clip and only the top line is drawn. insets must already be set, which happens
            // in getBorderInsets.
            delegate.paintBorder(c, g, x-BORDER_OFFSET, y, width+2*BORDER_OFFSET, height);
        }
        
        // restore the original clip
        g.setClip(clipBounds);
    }

    public Insets getBorderInsets(Component c) {
        // Computed from the first component and then cached. The same Insets object is returned
        // for every component using INSTANCE.
        if (insets == null) {
            insets = delegate.getBorderInsets(c);
            insets.bottom = insets.right = insets.left = 0;
        }
        return insets;
    }

    public boolean isBorderOpaque() {
        return delegate.isBorderOpaque();
    }

}
