package tea.set;


/**
 * A component that scrolls its own content. A scroll pane holding one
 * registers itself and drives the scroll bars from the values the
 * source reports; each method takes Scrollbar.HORIZONTAL or VERTICAL.
 */
public interface ScrollSource {
    /**
     * Tell the source which scroll pane handles it.
     * @param scroller The scroll pane.
     */
    void registerScroller(Handler scroller);

    /** Current scroll position. */
    int getValue(int orientation);

    /** Scroll to a position. */
    void setValue(int orientation, int value);

    /** Extent of the visible part. */
    int getVisibleAmount(int orientation);

    /** Smallest scroll position. */
    int getMinimum(int orientation);

    /** Largest scroll position plus the visible extent. */
    int getMaximum(int orientation);

    /**
     * Step for an adjustment type (AdjustmentEvent.UNIT_INCREMENT,
     * BLOCK_INCREMENT ...).
     */
    int getIncrement(int orientation, int type);
}
