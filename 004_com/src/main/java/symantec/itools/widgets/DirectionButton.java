/*
 * Draws a filled arrow on a bevel button. renderBuffer lets AbstractBevelButton paint the face
 * into the buffer first, then adds a triangle inside the bevel and the arrow insets, shifted by
 * pressOffset. setDirection and setArrowInsets repaint so that the next render uses the new
 * values.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.beans.PropertyVetoException;

/**
 * A bevel button showing a solid arrow that points left (0), right (1),
 * up (2) or down (3). The arrow fills the face inside the arrow insets.
 */
public class DirectionButton extends AbstractBevelButton {

    /**
     * Any other value draws as LEFT, because the switch's default case handles it.
     */
    public static final int LEFT  = 0;
    public static final int RIGHT = 1;
    public static final int UP    = 2;
    public static final int DOWN  = 3;

    protected int direction;
    protected int arrowLeft = 2;
    protected int arrowRight = 2;
    protected int arrowTop = 2;
    protected int arrowBottom = 2;

    public DirectionButton() {
        this(LEFT);
    }

    public DirectionButton(int direction) {
        this.direction = direction;
    }

    public void setDirection(int direction) throws PropertyVetoException {
        if (this.direction != direction) {
            this.direction = direction;
            repaint();
        }
    }

    public int getDirection() {
        return direction;
    }

    /** Space, in pixels, between the bevel and the arrow on each side. */
    public void setArrowInsets(int left, int right, int top, int bottom) {
        arrowLeft = left;
        arrowRight = right;
        arrowTop = top;
        arrowBottom = bottom;
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(bevelHeight * 2 + 15, bevelHeight * 2 + 15);
    }

    protected void renderBuffer() {
        super.renderBuffer();

        Dimension d = getSize();
        // The bevel plus one pixel is taken off each side, then the insets. For example, a
        // 19-pixel-wide button with bevelHeight 2 and insets of 2 gives w = 19 - 6 - 4 = 9, with
        // left at 5 plus pressOffset.
        int left = bevelHeight + 1 + arrowLeft + pressOffset;
        int top = bevelHeight + 1 + arrowTop + pressOffset;
        int w = d.width - 2 * (bevelHeight + 1) - arrowLeft - arrowRight;
        int h = d.height - 2 * (bevelHeight + 1) - arrowTop - arrowBottom;
        // When the insets leave no room, no arrow is drawn and only the bevelled face shows.
        if (w <= 0 || h <= 0)
            return;

        // The arrow is a triangle whose base is the longer usable side.
        int[] xs = new int[3];
        int[] ys = new int[3];
        switch (direction) {
            // The tip sits at h / 2 or w / 2, so integer division puts it one pixel nearer the top
            // or left when the size is odd.
            case RIGHT:
                xs[0] = left;         ys[0] = top;
                xs[1] = left;         ys[1] = top + h;
                xs[2] = left + w;     ys[2] = top + h / 2;
                break;
            case UP:
                xs[0] = left;         ys[0] = top + h;
                xs[1] = left + w;     ys[1] = top + h;
                xs[2] = left + w / 2; ys[2] = top;
                break;
            case DOWN:
                xs[0] = left;         ys[0] = top;
                xs[1] = left + w;     ys[1] = top;
                xs[2] = left + w / 2; ys[2] = top + h;
                break;
            default:
                xs[0] = left + w;     ys[0] = top;
                xs[1] = left + w;     ys[1] = top + h;
                xs[2] = left;         ys[2] = top + h / 2;
                break;
        }
        Color c = isEnabled() ? SystemColor.controlText : SystemColor.controlShadow;
        bufferGraphics.setColor(c);
        // Drawing the outline after the fill covers the triangle's edge pixels as well as its
        // interior.
        bufferGraphics.fillPolygon(xs, ys, 3);
        bufferGraphics.drawPolygon(xs, ys, 3);
    }
}
