/*
 * Lets the user resize a JTable column by dragging its border inside the table body, with or
 * without a table header. The mouse listener records the column, its starting width and a mouse
 * offset on press, recomputes the width on each drag, and clears that state on release. Autoscroll
 * is disabled from press to release. The resizing column is kept in the header when there is one,
 * otherwise in a private field. For right-to-left tables in a scroll pane, mouse movement is
 * measured in screen coordinates and the view keeps its distance from the table's right end.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.AutoScroll;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * This class resizes the table column by dragging the column border inside the table. It works for tables with or
 * without a table header.
 */
public class TableColumnResizer extends TableResizer {
    /**
     * In left-to-right mode this is the press x minus the column width, so a drag width is mouseX
     * minus this value. For example, a press at 250 on a 100-wide column gives 150, and dragging
     * to 280 gives width 130. In right-to-left mode it is the press x in screen coordinates.
     */
    private int _mouseXOffset;

    public static Cursor _resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    /**
     * The cursor that swapCursor puts on the table next; it starts as the resize cursor.
     */
    private Cursor _otherCursor = _resizeCursor;

    public final static int OFFSET = 3;

    /**
     * For those tables without a table header, this field holds the resizing column.
     */
    private TableColumn _resizingColumn = null;

    /**
     * The column width before resizing. When this value is -1, it means the column is not being resized.
     */
    private int _originalWidth = -1;

    /**
     * The distance from the right end of the view to the right end of the table before resizing. This value is only
     * used for not-left-to-right table. When this value is -1, it means the column is not being resized.
     */
    private int _originalViewPosition = -1;

    /**
     * The client property key string used to store value in table component.
     */
    private static final String KEY = "columnResizer";

    /**
     * Constructor
     *
     * @param table the table you want to resize column
     */
    public TableColumnResizer(JTable table) {
        super(table);
    }

    String getClientProperty() {
        return KEY;
    }

    /**
     * Create the MouseInputListener which is responsible for altering the table column width with mouse.
     *
     * @return the mouse input listener.
     */
    public MouseInputListener createMouseInputListener() {
        return new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                AutoScroll autoScroll = AutoScroll.getAutoScroll(_table);
                if (autoScroll != null) {
                    autoScroll.setEnabled(false);
                }

                JTableHeader header = _table.getTableHeader();
                if (header != null) {
                    header.setDraggedColumn(null);
                    header.setResizingColumn(null);
                    header.setDraggedDistance(0);
                }

                Point p = e.getPoint();
                int tableColumnIndex = _table.columnAtPoint(p);
                // A press outside every column starts no resize, so _originalWidth stays -1 and
                // the release is not consumed.
                if (tableColumnIndex == -1) {
                    return;
                }
                TableColumn resizingColumn = TableUtils.getResizingColumn(_table, p, tableColumnIndex);
                if (!TableUtils.isTableColumnResizable(_table, resizingColumn)) {
                    return;
                }
                // With a header, the column is stored there, so isResizing and mouseDragged read
                // it from the header rather than _resizingColumn.
                if (header != null) {
                    header.setResizingColumn(resizingColumn);
                }
                else {
                    _resizingColumn = resizingColumn;
                }
                _originalWidth = resizingColumn.getWidth();

                // The scroll pane is looked for as the table's grandparent, with the viewport in
                // between; the view offset is recorded only when that pane is right-to-left.
                if (_table.getParent() != null && _table.getParent().getParent() != null) {
                    Container c = _table.getParent().getParent();
                    if (c != null && c instanceof JScrollPane && !c.getComponentOrientation().isLeftToRight()) {
                        JScrollPane sp = (JScrollPane) c;
                        JViewport viewport = sp.getViewport();
                        // For example, a table 1000 wide, a view x of 600 and a viewport 300 wide
                        // give 100 pixels between the view's right end and the table's right end.
                        _originalViewPosition = _table.getWidth() - (viewport.getViewPosition().x + viewport.getWidth());
                    }
                }
                if (_table.getComponentOrientation().isLeftToRight()) {
                    _mouseXOffset = p.x - resizingColumn.getWidth();
                }
                else {
                    // Right-to-left widths are derived from screen x differences, which are not
                    // measured against the table itself.
                    _mouseXOffset = convertPointToScreen(p, _table).x;
                }
                e.consume();
            }


            // Swaps the table cursor with _otherCursor. If they are already equal, the resize
            // cursor is swapped in instead. For a JideTable whose column resizing is off, nothing
            // happens when the table already shows _otherCursor.
            private void swapCursor() {
                if (_table instanceof JideTable && !((JideTable) _table).isColumnResizable()) {
                    if (_otherCursor == _table.getCursor()) {
                        return;
                    }
                }
                Cursor tmp = _table.getCursor();
                if (tmp == _otherCursor) {
                    _otherCursor = _resizeCursor;
                }
                _table.setCursor(_otherCursor);
                _otherCursor = tmp;
            }

            public void mouseMoved(MouseEvent e) {
                boolean shouldChangeCursor = TableUtils.isTableColumnResizable(_table, getResizingColumn(e.getPoint()));
                boolean shouldChangeBackToDefaultCursor = _table.getCursor() == _resizeCursor;
                // Swaps only when whether the column under the mouse is resizable differs from
                // whether the resize cursor is showing.
                if (shouldChangeCursor != shouldChangeBackToDefaultCursor) {
                    swapCursor();
                }
            }

            public void mouseDragged(MouseEvent e) {
                int mouseX = e.getX();
                JTableHeader header = _table.getTableHeader();
                TableColumn resizingColumn = header != null ?
                        header.getResizingColumn() :
                        _resizingColumn;

                boolean isLeftToRight = _table.getComponentOrientation().isLeftToRight();

                if (resizingColumn != null) {
                    int newWidth;
                    if (isLeftToRight) {
                        newWidth = mouseX - _mouseXOffset;
                    }
                    else {
                        // Moving left grows the column. For example, original width 100, offset
                        // 500 and current screen x 470 give 130.
                        newWidth = _originalWidth + (_mouseXOffset - convertPointToScreen(e.getPoint(), _table).x);
                    }

                    // Without a header, min and max are pinned to the new width so the table's own
                    // layout keeps exactly this width.
                    if (_table.getTableHeader() == null) {
                        resizingColumn.setMinWidth(newWidth);
                        resizingColumn.setMaxWidth(newWidth);
                    }
                    resizingColumn.setWidth(newWidth);

                    // Outside a viewport and scroll pane, the width still changes but the event is
                    // not consumed.
                    if (_table.getParent() == null || _table.getParent().getParent() == null) {
                        return;
                    }
                    Container c = _table.getParent().getParent();
                    if (c instanceof JScrollPane) {
                        if (!c.getComponentOrientation().isLeftToRight() && !isLeftToRight) {
                            JScrollPane sp = (JScrollPane) c;
                            JViewport viewport = sp.getViewport();
                            int viewPortWidth = viewport.getWidth();

                            Point viewPoint = viewport.getViewPosition();
                            // Restores the recorded distance from the right end, clamped at 0.
                            // Continuing the example, a table now 1030 wide with a viewport of 300
                            // and a distance of 100 puts the view at 630.
                            viewPoint.x = Math.max(0, (_table.getWidth() - (_originalViewPosition + viewPortWidth)));
                            viewport.setViewPosition(viewPoint);
                        }
                        // The drag is consumed only when the table sits in a scroll pane and a
                        // column is resizing.
                        e.consume();
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (_originalWidth != -1) {
                    e.consume(); // only consume the release when the press started a resize.
                }
                // Resetting to -1 marks that no resize is in progress for the next press and
                // release.
                _originalViewPosition = -1;
                _originalWidth = -1;
                JTableHeader header = _table.getTableHeader();
                if (header != null) {
                    header.setResizingColumn(null);
                    header.setDraggedColumn(null);
                }
                else {
                    _resizingColumn = null;
                }

                AutoScroll autoScroll = AutoScroll.getAutoScroll(_table);
                if (autoScroll != null) {
                    autoScroll.setEnabled(true);
                }
            }
        };
    }

    /**
     * True while a press has started a resize and no release has ended it, whether the column is
     * held by the header or by the field.
     */
    public boolean isResizing() {
        JTableHeader header = _table.getTableHeader();
        return (header != null && header.getResizingColumn() != null) || _resizingColumn != null;
    }

    private TableColumn getResizingColumn(Point p) {
        return TableUtils.getResizingColumn(_table, p, _table.columnAtPoint(p));
    }

    /**
     * Adds each component's offset to the point while walking up the parents. A JComponent adds
     * its x and y. A Window, JFrame or Applet adds its on-screen location, or its x and y if that
     * is unavailable, and ends the walk.
     */
    private Point convertPointToScreen(Point p, Component c) {
        int x, y;
        Point point = new Point(p);
        // loop up to container, translating each container to its parent's coordinate system
        do {
            if (c instanceof JComponent) {
                x = c.getX();
                y = c.getY();
            }
            else if (c instanceof Applet || c instanceof Window || c instanceof JFrame) {
                try {
                    Point xy = c.getLocationOnScreen();
                    x = xy.x;
                    y = xy.y;
                }
                catch (IllegalComponentStateException e) {
                    x = c.getX();
                    y = c.getY();
                }
            }
            else {
                x = c.getX();
                y = c.getY();
            }
            point.x += x;
            point.y += y;

            // A top-level container's screen location is already absolute, so its parents are not
            // added.
            if (c instanceof Window || c instanceof JFrame || c instanceof Applet) {
                break;
            }

            c = c.getParent();
        }
        while (c != null);

        return point;
    }
}
