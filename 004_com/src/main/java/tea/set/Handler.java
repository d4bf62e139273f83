package tea.set;

import java.awt.Component;

/**
 * Interface to handlers.
 */
public interface Handler {
    /** No alignment. */
    int NONE = 0x0;

    /** Align component left. */
    int LEFT = 0x1;

    /** Align component top. */
    int TOP = LEFT;

    /** Align component right. */
    int RIGHT = 0x2;

    /** Align component bottom. */
    int BOTTOM = 0x4;

    /** Align component center. */
    int CENTER = 0x8;

    /**
     * Set handler size.
     * @param width The width in pixels.
     * @param height The height in pixels.
     */
    public void setSize(int width, int height);

    /**
     * Get handler state.
     */
    public int getState();

    /**
     * Set handler state.
     */
    public void setAlignment(int align);

    /**
     * Resize component.
     * @param dRight size movement to the right.
     * @param dBottom size movement to the bottom.
     */
    public void resize(int dRight, int dBottom);

    /**
     * Move component.
     * @param dLeft amount to move to the left.
     * @param dTop amount to move to the top.
     */
    public void translate(int dLeft, int dTop);

    /**
     * Move scroll position.
     * @param dHorizontal amount to move to the horizontal position.
     * @param dVertical amount to move to the vertical position.
     */
    public void scroll(int dHorizontal, int dVertical);

    /**
     * Starts a transaction.
     */
    public void start();

    /**
     * Stops a transaction.
     */
    public void stop();

    /**
     * Set target component.
     * @param component The component.
     */
    public void setTarget(Component component);
}
