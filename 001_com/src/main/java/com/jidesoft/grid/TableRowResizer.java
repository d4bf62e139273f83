/*
 * Lets the user drag the border between two table rows to change the height of the upper row. The
 * listener is attached to the table itself: mousePressed picks the row from the pointer position,
 * mouseDragged applies the new height to that row on each move, and mouseReleased clears the drag
 * state. mouseMoved switches the cursor as the pointer enters or leaves a border band. For a
 * JideTable without various row heights, the final dragged height is applied to every row on
 * release, keeping the resized row's view position.
 */
package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Helper class for resizing a row in a <code>JTable</code> with the mouse.
 */
public class TableRowResizer extends TableResizer {

    /**
     * Predefined cursor.
     */
    public static Cursor _resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

    /**
     * _resizingRow is -1 when no drag is in progress; _mouseYOffset is the press y minus that
     * row's height, so the new height is the current y minus the offset.
     */
    private int _mouseYOffset, _resizingRow = -1;
    private boolean _variousRowHeights = true;
    private Cursor _otherCursor = _resizeCursor;
    private int _newHeight = -1;

    /**
     * The offset used for calculating whether the mouse pointer is in the resize region.
     */
    public static final int OFFSET = 3;

    private static final String KEY = "rowResizer";

    /**
     * Adds mouse listeners to the JTable to manage row resizing. The listener is stored as the client property "rowResizer" of the table.
     */
    public TableRowResizer(JTable table) {
        super(table);
    }

    @Override
    String getClientProperty() {
        return KEY;
    }

    @Override
    public MouseInputListener createMouseInputListener() {
        return new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Point p = e.getPoint();

                _resizingRow = getResizingRow(p);
                if (_resizingRow >= 0) {
                    // E.g. pressing at y=58 on a row 20 high gives offset 38; dragging to y=70
                    // then yields height 32, the 12-pixel drag distance added.
                    _mouseYOffset = p.y - _table.getRowHeight(_resizingRow);
                    e.consume();
                }

                if (_table instanceof JideTable) {
                    // Left unchanged for a plain JTable, so it keeps its value and the release
                    // step below never runs for it.
                    _variousRowHeights = ((JideTable) _table).isVariousRowHeightsSet() && ((JideTable) _table).isVariousRowHeights();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (!_variousRowHeights && _table instanceof JideTable) {
                    // _newHeight is only set while dragging a valid row, so a click without a drag
                    // changes nothing here.
                    if (_newHeight >= 1) {
                        int position = TableUtils.getViewPositionForRow(_table, _resizingRow);
                        _table.setRowHeight(_newHeight);
                        TableUtils.setViewPositionForRow(_table, _resizingRow, position);
                    }
                }

                _newHeight = -1;

                if (_resizingRow != -1) {
                    _resizingRow = -1;
                }
            }

            private void swapCursor() {
                // With row resizing disabled this blocks only the switch to the resize cursor;
                // restoring the earlier cursor still goes through.
                if (_table instanceof JideTable && !((JideTable) _table).isRowResizable() && _otherCursor == _resizeCursor) return;
                Cursor tmp = _table.getCursor();
                _table.setCursor(_otherCursor); // have to interact use swapCursor because getCursor will return resizeCursor if the mouse is at the edge even row resizing is disabled by JideTable.
                _otherCursor = tmp;
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                boolean onDivider = getResizingRow(e.getPoint()) >= 0;
                // Swapping only when these disagree keeps _otherCursor holding whichever cursor is
                // not currently shown.
                boolean inResizing = _table.getCursor() == _resizeCursor;
                if (onDivider != inResizing) {
                    swapCursor();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                int mouseY = e.getY();

                if (_resizingRow >= 0) {
                    int newHeight = mouseY - _mouseYOffset;
                    // Heights of zero or less are ignored, so the row keeps its last positive
                    // height.
                    if (newHeight > 0) {
                        _table.setRowHeight(_resizingRow, newHeight);
                        _newHeight = newHeight;
                    }
                    e.consume();
                }
            }
        };
    }

    /**
     * True from a press on a divider until the next release.
     */
    public boolean isResizing() {
        return _resizingRow >= 0;
    }

    private int getResizingRow(Point p) {
        return getResizingRow(p, _table.rowAtPoint(p));
    }

    private int getResizingRow(Point p, int row) {
        if (row == -1) {
            return -1;
        }
        int col = _table.columnAtPoint(p);
        if (col == -1) {
            return -1;
        }
        Rectangle r = _table.getCellRect(row, col, true);
        // Shrinks the rectangle by OFFSET at top and bottom, leaving a 3-pixel band at each edge
        // that counts as a divider.
        r.grow(0, -OFFSET);
        if (r.contains(p)) {
            return -1;
        }

        final int midPoint = r.y + r.height / 2;
        // E.g. a row at y=40, height 20: the shrunk rectangle starts at 43 with height 14,
        // midpoint 50; y=41 gives row-1 (the border above), y=58 gives row. In row 0's top band
        // this is -1, so no resize starts.
        int rowIndex = (p.y < midPoint) ? row - 1 : row;
        return rowIndex;
    }
}
