/*
 * Declares a scroll model read and set per orientation, with constants for the two orientations
 * and for the parts of a scroller.
 */
package tea.set;

public interface ScrollModel {
    int VERTICAL = 1;
    int HORIZONTAL = 0;
    /**
     * Part codes overlap orientation codes (THUMB and VERTICAL are both 1), so keep the two groups
     * apart.
     */
    int DECREMENT_BUTTON = 3;
    int INCREMENT_BUTTON = 4;
    int TRACK_BEFORE = 2;
    int THUMB = 1;

    void registerScroller(Handler handler);
    int getMinimum(int orientation);
    int getMaximum(int orientation);
    int getValue(int orientation);
    int getVisibleAmount(int orientation);
    int getIncrement(int orientation, int direction);
    void setValue(int orientation, int value);
}
