package com.cisco.dnd;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * This class has a set of static methods that may conveniently be used to
 * scroll a JViewPort to a specific location.
 **/
public abstract class ScrollUtils {
    /**
     * Scroll modes for scrollToRect and the *WithMode methods. They only matter when the target is
     * larger than the view on an axis.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIT = 1;
    public static final int MODE_START = 2;
    public static final int MODE_CENTER = 3;
    public static final int MODE_END = 4;

    public static final int VERTICAL_NONE = MODE_NONE;
    public static final int VERTICAL_TOP = MODE_FIT;
    public static final int VERTICAL_CENTER = 2;
    public static final int VERTICAL_BOTTOM = MODE_END;

    /**
     * Shifting by 3 moves the horizontal flags to 8, 16 and 32, clear of the vertical bits 1, 2
     * and 4, so one int can carry both axes. For example, HORIZONTAL_CENTER | VERTICAL_BOTTOM is
     * 20.
     */
    public static final int HORIZONTAL_LEFT = VERTICAL_TOP << 3;
    public static final int HORIZONTAL_CENTER = VERTICAL_CENTER << 3;
    public static final int HORIZONTAL_RIGHT = VERTICAL_BOTTOM << 3;

    private ScrollUtils() { // this class cannot be instantiated.
    }

    /**
     * Splits a combined flag word into its horizontal and vertical parts. If more than one flag of
     * an axis is set, the masked value matches no case in alignVisibleRect, so that axis is not
     * moved. For example, HORIZONTAL_LEFT | HORIZONTAL_CENTER gives 24.
     */
    public static void alignVisibleRectByFlags(JComponent component, int flags) {
        alignVisibleRect(component, flags & (HORIZONTAL_LEFT | HORIZONTAL_CENTER | HORIZONTAL_RIGHT),
                flags & (VERTICAL_TOP | VERTICAL_CENTER | VERTICAL_BOTTOM));
    }

    /**
     * Scrolls to an edge or to the middle of the whole component. horizontalMode takes the
     * HORIZONTAL_* values and verticalMode takes the VERTICAL_* values; any other value, including
     * 0, keeps the current offset on that axis. Only the size from the bounds is used, because the
     * visible rect is in the component's own coordinates, where the content starts at 0.
     */
    public static void alignVisibleRect(JComponent component, int horizontalMode, int verticalMode) {
        Rectangle visibleRect = component.getVisibleRect();
        Rectangle bounds = component.getBounds();

        switch (verticalMode) {
            case VERTICAL_BOTTOM:
                visibleRect.y = bounds.height - visibleRect.height;
                break;
            case VERTICAL_CENTER:
                // With a height of 1000 and a visible height of 200, centering gives y = 400 and
                // VERTICAL_BOTTOM gives y = 800.
                visibleRect.y = (bounds.height - visibleRect.height) / 2;
                break;
            case VERTICAL_TOP:
                visibleRect.y = 0;
                break;
        }

        switch (horizontalMode) {
            case HORIZONTAL_LEFT:
                visibleRect.x = 0;
                break;
            case HORIZONTAL_CENTER:
                visibleRect.x = (bounds.width - visibleRect.width) / 2;
                break;
            case HORIZONTAL_RIGHT:
                visibleRect.x = bounds.width - visibleRect.width;
        }

        component.scrollRectToVisible(visibleRect);
    }

    /**
     * Potentially scrolls the passed rect so that it is visible.
     **/
    public static void scrollToRect(JComponent component, Rectangle rect, int mode) {
        // The same mode is applied to both axes.
        scrollToRectWithModes(component, rect, mode, mode);
    }

    /**
     * Potentially scrolls the passed rect so that it is visible.
     * The horizontal and vertical scroll modes, respectively,
     * affect the horizontal and vertical locations of rect.
     **/
    public static void scrollToRectWithModes(JComponent component, Rectangle rect,
                                             int horizontalScrollMode, int verticalScrollMode) {
        // Works on a copy, so the caller's rect is never changed.
        Rectangle viewRect = component.getVisibleRect();
        Rectangle desiredRect = new Rectangle(rect);

        // A rect no larger than the view on this axis is left as is, and scrollRectToVisible
        // scrolls just far enough to show it. MODE_NONE also keeps the full size.
        if ((desiredRect.width > viewRect.width) && (horizontalScrollMode != MODE_NONE)) {
            // MODE_FIT only acts when the rect already covers the whole view on this axis. It then
            // cuts the rect to the current view so this axis does not move; otherwise the
            // oversized rect goes to scrollRectToVisible unchanged.
            if (horizontalScrollMode == MODE_FIT) {
                // if passed rect runs off both sides of viewRect, then scroll to containment.
                if (desiredRect.x <= viewRect.x &&
                        desiredRect.x + desiredRect.width >= viewRect.x + viewRect.width) {
                    desiredRect.x = viewRect.x;
                    desiredRect.width = viewRect.width;
                }
            } else {
                // MODE_START matches neither branch, so x stays at the rect's start and only the
                // leading view-wide part is kept. For x = 100, width 500 and a view width of 200,
                // MODE_CENTER gives x = 250 and MODE_END gives x = 400.
                if (horizontalScrollMode == MODE_CENTER) {
                    desiredRect.x = desiredRect.x + (desiredRect.width - viewRect.width) / 2;
                } else if (horizontalScrollMode == MODE_END) {
                    desiredRect.x = desiredRect.x + desiredRect.width - viewRect.width;
                }
                desiredRect.width = viewRect.width;
            }
        }

        // The vertical axis follows the same rules as the horizontal one, with y and height in
        // place of x and width.
        if ((desiredRect.height > viewRect.height) && (verticalScrollMode != MODE_NONE)) {
            if (verticalScrollMode == MODE_FIT) {
                // if passed rect runs off both sides of viewRect, then scroll to containment.
                if (desiredRect.y <= viewRect.y &&
                        desiredRect.y + desiredRect.height >= viewRect.y + viewRect.height) {
                    desiredRect.y = viewRect.y;
                    desiredRect.height = viewRect.height;
                }
            } else {
                if (verticalScrollMode == MODE_CENTER) {
                    desiredRect.y = desiredRect.y + (desiredRect.height - viewRect.height) / 2;
                } else if (verticalScrollMode == MODE_END) {
                    desiredRect.y = desiredRect.y + desiredRect.height - viewRect.height;
                }
                desiredRect.height = viewRect.height;
            }
        }

        // Skips the scroll when the adjusted rect is already fully visible, so a target that is
        // already shown never moves the view.
        if (!viewRect.contains(desiredRect)) {
            component.scrollRectToVisible(desiredRect);
        }
    }

    /**
     * Potentially scrolls the horizontal portion of passed rect so as
     * to be visible.
     *
     * @param component is the component in question.
     * @param rect      is the rect to potentially be made visible.
     **/
    public static void scrollToRectHorizontally(JComponent component, Rectangle rect) {
        scrollHorizontalRangeIntoView(component, rect.x, rect.x + rect.width);
    }

    /**
     * Potentially scrolls the horizontal range between passed x coordinates
     * to be displayed in component.
     *
     * @param component is the component in question.
     * @param startX    is the start location of range to scroll into view.
     * @param endX      is the end of the same range.
     **/
    public static void scrollHorizontalRangeIntoView(JComponent component, int startX, int endX) {
        // Starts from the visible rect so its y and height stay unchanged and only the horizontal
        // position can change.
        Rectangle viewRect = component.getVisibleRect();

        // Both ends are inclusive: a range touching either edge of the view counts as visible and
        // causes no scroll.
        if (viewRect.x <= startX &&
                viewRect.x + viewRect.width >= endX) {
            return;
        }

        viewRect.x = startX;
        viewRect.width = endX - startX;

        component.scrollRectToVisible(viewRect);
    }

    /**
     * Potentially jumps to the passed rect such that the orientation of the rect's
     * x and width values is consistent with passed scrollMode.
     *
     * @param component  is the component in question.
     * @param rect       is the rect to potentially be made visible.
     * @param scrollMode is one of MODE_NONE, MODE_FIT, MODE_START, MODE_CENTER or MODE_END.
     *                   These dictate how the rect should be made to appear so long as it is
     *                   visible.
     **/
    public static void scrollToRectHorizontallyWithMode(JComponent component, Rectangle rect,
                                                        int scrollMode) {
        scrollHorizontalRangeWithMode(component, rect.x, rect.x + rect.width, scrollMode);
    }

    /**
     * Scrolls the horizontal range between startX and endX
     * so as to display a portion of this range in the component.
     *
     * @param component  is the component in question.
     * @param startX     is the start location of range to scroll into view.
     * @param endX       is the end of the same range.
     * @param scrollMode is one of MODE_NONE, MODE_FIT, MODE_START, MODE_CENTER or MODE_END.
     *                   These dictate how the rect should be made to appear so long as it is
     *                   visible.
     **/
    public static void scrollHorizontalRangeWithMode(JComponent component, int startX, int endX,
                                                     int scrollMode) {
        // Copies the visible rect so the desired rect keeps the current y and height. Only the x
        // range is replaced, so this never scrolls vertically.
        Rectangle boundsRect = component.getVisibleRect();
        Rectangle desiredRect = new Rectangle(boundsRect);

        desiredRect.x = startX;
        desiredRect.width = endX - startX;

        // Same rules as in scrollToRectWithModes: only a range wider than the view is trimmed, and
        // MODE_START keeps the part that begins at startX.
        if ((desiredRect.width > boundsRect.width) && (scrollMode != MODE_NONE)) {
            if (scrollMode == MODE_FIT) {
                // if passed rect runs off both sides of boundsRect, then scroll to containment.
                if (desiredRect.x <= boundsRect.x &&
                        desiredRect.x + desiredRect.width >= boundsRect.x + boundsRect.width) {
                    desiredRect.x = boundsRect.x;
                    desiredRect.width = boundsRect.width;
                }
            } else {
                if (scrollMode == MODE_CENTER) {
                    desiredRect.x = desiredRect.x + (desiredRect.width - boundsRect.width) / 2;
                } else if (scrollMode == MODE_END)// must be end mode
                {
                    desiredRect.x = desiredRect.x + desiredRect.width - boundsRect.width;
                }

                desiredRect.width = boundsRect.width;
            }
        }

        if (!boundsRect.contains(desiredRect)) {
            component.scrollRectToVisible(desiredRect);
        }
    }

    /**
     * Potentially scrolls the vertical portion of passed rect so as
     * to be visible.
     *
     * @param component is the component in question.
     * @param rect      is the rect to potentially be made visible.
     **/
    public static void scrollToRectVertically(JComponent component, Rectangle rect) {
        scrollVerticalRangeIntoView(component, rect.y, rect.y + rect.height);
    }

    /**
     * Potentially scrolls the vertical range between passed y coordinates
     * to be displayed in component.
     *
     * @param component is the component in question.
     * @param startY    is the start location of range to scroll into view.
     * @param endY      is the end of the same range.
     **/
    public static void scrollVerticalRangeIntoView(JComponent component, int startY, int endY) {
        // Starts from the visible rect so its x and width stay unchanged and only the vertical
        // position can change.
        Rectangle viewRect = component.getVisibleRect();

        if (viewRect.y <= startY &&
                viewRect.y + viewRect.height >= endY) {
            return;
        }

        viewRect.y = startY;
        viewRect.height = endY - startY;

        component.scrollRectToVisible(viewRect);
    }

    /**
     * Potentially jumps to the passed rect such that the orientation of the rect's
     * y and height values is consistent with passed scrollMode.
     *
     * @param component  is the component in question.
     * @param rect       is the rect to potentially be made visible.
     * @param scrollMode is one of MODE_NONE, MODE_FIT, MODE_START, MODE_CENTER or MODE_END.
     *                   These dictate how the rect should be made to appear so long as it is
     *                   visible.
     **/
    public static void scrollToRectVerticallyWithMode(JComponent component, Rectangle rect,
                                                      int scrollMode) {
        scrollVerticalRangeWithMode(component, rect.y, rect.y + rect.height, scrollMode);
    }

    /**
     * Scrolls the vertical range between startY and endY
     * so as to display a portion of this range in the component.
     *
     * @param component  is the component in question.
     * @param startY     is the start location of range to scroll into view.
     * @param endY       is the end of the same range.
     * @param scrollMode is one of MODE_NONE, MODE_FIT, MODE_START, MODE_CENTER or MODE_END.
     *                   These dictate how the rect should be made to appear so long as it is
     *                   visible.
     **/
    public static void scrollVerticalRangeWithMode(JComponent component, int startY, int endY,
                                                   int scrollMode) {
        // Copies the visible rect so the desired rect keeps the current x and width. Only the y
        // range is replaced, so this never scrolls horizontally.
        Rectangle boundsRect = component.getVisibleRect();
        Rectangle desiredRect = new Rectangle(boundsRect);

        desiredRect.y = startY;
        desiredRect.height = endY - startY;

        if ((desiredRect.height > boundsRect.height) && (scrollMode != MODE_NONE)) {
            if (scrollMode == MODE_FIT) {
                // if passed rect runs off both sides of boundsRect, then scroll to containment.
                if (desiredRect.y <= boundsRect.y &&
                        desiredRect.y + desiredRect.height >= boundsRect.y + boundsRect.height) {
                    desiredRect.y = boundsRect.y;
                    desiredRect.height = boundsRect.height;
                }
            } else {
                if (scrollMode == MODE_CENTER) {
                    desiredRect.y = desiredRect.y + (desiredRect.height - boundsRect.height) / 2;
                } else if (scrollMode == MODE_END)// must be end mode
                {
                    desiredRect.y = desiredRect.y + desiredRect.height - boundsRect.height;
                }

                desiredRect.height = boundsRect.height;
            }
        }

        if (!boundsRect.contains(desiredRect)) {
            component.scrollRectToVisible(desiredRect);
        }
    }

    /**
     * Roughly centers the passed cell location within the visible
     * portion of component and prevents the portion from scrolling off the limits.
     *
     * @param component is the component over which rect is to displayed.
     * @param rect      is the rectangle to be centered.
     * @param checkSize if true, the component's insets are ignored when limiting
     *                  the scrolled area to the component's bounds.
     **/
    public static void centerRectInView(JComponent component, Rectangle rect, boolean checkSize) {
        Rectangle visibleRect = component.getVisibleRect();

        // Moves the view so that the rect's center lines up with the view's center. For rect x =
        // 500, width 100 and a view width of 300, x becomes 500 - (300 - 100) / 2 = 400, showing
        // 400 to 700. Integer division rounds toward zero, so an odd difference leaves the rect
        // one pixel off center.
        visibleRect.x = rect.x - (visibleRect.width - rect.width) / 2;
        visibleRect.y = rect.y - (visibleRect.height - rect.height) / 2;

        // getBounds is in the parent's coordinates. Replacing x and y with the insets puts the
        // limits in the component's own coordinates, and the size shrinks by the insets on both
        // sides.
        Rectangle boundsRect = component.getBounds();
        Insets insets = checkSize ? ZERO_INSETS : component.getInsets();

        boundsRect.x = insets.left;
        boundsRect.y = insets.top;
        boundsRect.width -= insets.left + insets.right;
        boundsRect.height -= insets.top + insets.bottom;

        // if left of desired viewport is beyond the left bounds
        if (visibleRect.x < boundsRect.x) {
            visibleRect.x = boundsRect.x;
        }

        // if right of desired viewport is beyond the right bounds
        if (visibleRect.x + visibleRect.width > boundsRect.x + boundsRect.width) {
            visibleRect.x = boundsRect.x + boundsRect.width - visibleRect.width;
        }

        // if top of desired viewport is above the top bounds
        if (visibleRect.y < boundsRect.y) {
            visibleRect.y = boundsRect.y;
        }

        // if bottom of desired viewport is beyond the bottom bounds
        if (visibleRect.y + visibleRect.height > boundsRect.y + boundsRect.height) {
            visibleRect.y = boundsRect.y + boundsRect.height - visibleRect.height;
        }

        component.scrollRectToVisible(visibleRect);
    }

    /**
     * Roughly centers the passed x and width values within the visible
     * portion of component and prevents the visible portion from scrolling off the limits.
     *
     * @param component is the component over which rect is to displayed.
     * @param rect      is the rectangle to be centered horizontally.
     * @param checkSize if true, the component's insets are ignored when limiting
     *                  the scrolled area to the component's bounds.
     **/
    public static void centerRectHorizontally(JComponent component,
                                              Rectangle rect,
                                              boolean checkSize) {
        centerHorizontalRange(component, rect.x, rect.x + rect.width, checkSize);
    }

    /**
     * Roughly centers the horizontal range between passed x coordinates
     * within the visible portion of component and prevents the visible
     * portion from scrolling off the limits.
     *
     * @param component is the component in question.
     * @param startX    is the start location of range to center in view.
     * @param endX      is the end of the same range.
     * @param checkSize if true, the component's insets are ignored when limiting
     *                  the scrolled area to the component's bounds.
     **/
    public static void centerHorizontalRange(JComponent component, int startX, int endX, boolean checkSize) {
        Rectangle boundsRect = component.getBounds();
        Insets insets = checkSize ? ZERO_INSETS : component.getInsets();

        boundsRect.x = insets.left;
        boundsRect.y = insets.top;
        boundsRect.width -= insets.left + insets.right;
        boundsRect.height -= insets.top + insets.bottom;

        Rectangle visibleRect = component.getVisibleRect();

        // This equals startX - (visibleWidth - rangeWidth) / 2. A range from 500 to 600 in a view
        // 300 wide gives x = 400.
        visibleRect.x = startX - (visibleRect.width + startX - endX) / 2;

        // if left of desired viewport is beyond the left bounds
        if (visibleRect.x < boundsRect.x) {
            visibleRect.x = boundsRect.x;
        }

        // if right of desired viewport is beyond the right bounds
        if (visibleRect.x + visibleRect.width > boundsRect.x + boundsRect.width) {
            visibleRect.x = boundsRect.x + boundsRect.width - visibleRect.width;
        }

        component.scrollRectToVisible(visibleRect);
    }

    /**
     * Roughly centers the passed y and height values within the visible
     * portion of component and prevents the visible portion from scrolling off the limits.
     *
     * @param component is the component over which rect is to displayed.
     * @param rect      is the rectangle to be centered vertically.
     * @param checkSize if true, the component's insets are ignored when limiting
     *                  the scrolled area to the component's bounds.
     **/
    public static void centerRectVertically(JComponent component, Rectangle rect, boolean checkSize) {
        centerVerticalRange(component, rect.y, rect.y + rect.height, checkSize);
    }

    /**
     * Roughly centers the vertical range between passed y coordinates
     * within the visible portion of component and prevents the visible
     * portion from scrolling off the limits.
     *
     * @param component is the component in question.
     * @param startY    is the start location of range to center in view.
     * @param endY      is the end of the same range.
     * @param checkSize if true, the component's insets are ignored when limiting
     *                  the scrolled area to the component's bounds.
     **/
    public static void centerVerticalRange(JComponent component, int startY, int endY, boolean checkSize) {
        Rectangle boundsRect = component.getBounds();
        Insets insets = checkSize ? ZERO_INSETS : component.getInsets();

        boundsRect.x = insets.left;
        boundsRect.y = insets.top;
        boundsRect.width -= insets.left + insets.right;
        boundsRect.height -= insets.top + insets.bottom;

        Rectangle visibleRect = component.getVisibleRect();

        // This equals startY - (visibleHeight - rangeHeight) / 2. A range from 500 to 600 in a
        // view 300 high gives y = 400.
        visibleRect.y = startY - (visibleRect.height + startY - endY) / 2;

        // if top of desired viewport is above the top bounds
        if (visibleRect.y < boundsRect.y) {
            visibleRect.y = boundsRect.y;
        }

        // if bottom of desired viewport is beyond the bottom bounds
        if (visibleRect.y + visibleRect.height > boundsRect.y + boundsRect.height) {
            visibleRect.y = boundsRect.y + boundsRect.height - visibleRect.height;
        }

        component.scrollRectToVisible(visibleRect);
    }

    /**
     * Checks whether or not passed rect is within the visible portion of component.
     **/
    public static boolean isRectVisible(JComponent component, Rectangle rect) {
        return component.getVisibleRect().contains(rect);
    }

    /**
     * Checks whether or not the passed x coordinate range is within the visible portion of component.
     **/
    public static boolean isHorizontalRangeVisible(JComponent component, int startX, int endX) {
        Rectangle visibleRect = component.getVisibleRect();

        // Both ends are inclusive, so a range that touches the view's edges counts as visible.
        return visibleRect.x <= startX &&
                visibleRect.x + visibleRect.width >= endX;
    }

    /**
     * Checks whether or not x coordinate range of passed rect is within the visible portion of component.
     **/
    public static boolean isRectHorizontallyVisible(JComponent component, Rectangle rect) {
        Rectangle visibleRect = component.getVisibleRect();

        return visibleRect.x <= rect.x &&
                visibleRect.x + visibleRect.width >= rect.x + rect.width;
    }

    /**
     * Checks whether or not the passed y coordinate range is within the visible portion of component.
     **/
    public static boolean isVerticalRangeVisible(JComponent component, int startY, int endY) {
        Rectangle visibleRect = component.getVisibleRect();

        return visibleRect.y <= startY &&
                visibleRect.y + visibleRect.height >= endY;
    }

    /**
     * Checks whether or not y coordinate range of passed rect is within the visible portion of component.
     **/
    public static boolean isRectVerticallyVisible(JComponent component, Rectangle rect) {
        Rectangle visibleRect = component.getVisibleRect();

        return visibleRect.y <= rect.y &&
                visibleRect.y + visibleRect.height >= rect.y + rect.height;
    }

    /**
     * Gets the table row area of the passed row within the passed table,
     * spanning the table's width inside its insets.
     **/
    public static Rectangle getRowRect(JTable table, int rowIndex) {
        // A column of -1 is outside the table, so only the y and height of this rect are kept. The
        // x and width are replaced so the row spans the table inside its insets, and the true
        // argument includes intercell spacing.
        Rectangle rowRect = table.getCellRect(rowIndex, -1, true);
        Insets insets = table.getInsets();

        rowRect.x = insets.left;
        rowRect.width = table.getWidth() - insets.left - insets.right;

        return rowRect;
    }

    /**
     * Gets the table row area encompassing row cell areas from the first to last given row.
     **/
    public static Rectangle getRowRangeRect(JTable table, int firstRow, int lastRow) {
        Rectangle rowRect = table.getCellRect(firstRow, -1, true);
        Rectangle lastRect = table.getCellRect(lastRow, -1, true);
        Insets insets = table.getInsets();

        // The union spans both rows and every row between them, whichever of firstRow and lastRow
        // is larger.
        rowRect = rowRect.union(lastRect);

        rowRect.x = insets.left;
        rowRect.width = table.getWidth() - insets.left - insets.right;

        return rowRect;
    }

    /**
     * Scrolls the table row at rowIndex into the view of its viewport.
     **/
    public static void scrollTableRowIntoView(JTable table, int rowIndex) {
        scrollToRectVertically(table, getRowRect(table, rowIndex));
    }

    /**
     * Scrolls the given table row range in a manner consistent
     * with the given scroll mode.
     **/
    public static void scrollTableRowRangeWithMode(JTable table,
                                                   int firstRow,
                                                   int lastRow, int scrollMode) {
        scrollToRectVerticallyWithMode(table, getRowRangeRect(table, firstRow, lastRow), scrollMode);
    }

    /**
     * This instance is shared by every checkSize call. Insets fields are public, so it must not be
     * modified.
     */
    private final static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
}
