/*
 * Turns mouse and key input on a grouping table header into group-order toggles, column reordering
 * and changes to the list of group columns. A press records the column under the pointer: either a
 * column from the column model, or a synthetic TableColumn whose model index is a group sequence
 * number. A move past the threshold builds a translucent snapshot with a shadow. Each later drag
 * event moves the snapshot and computes a drop indicator, and the release either reorders the
 * column model or rebuilds the group column list. Escape cancels through a KeyEventDispatcher
 * registered only while a drag runs. All drag state lives in fields shared by these steps, and
 * resetAll returns it to idle.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicGroupTableHeaderUIDelegate;
import com.jidesoft.swing.ShadowFactory;
import com.jidesoft.utils.ReflectionUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Event handler for the GroupTable header. It handles all the mouse events related to the table header, including
 * column reordering and column grouping.
 */
public class GroupTableInputListener implements MouseListener, MouseMotionListener, KeyListener {

    /**
     * Header this listener serves; every geometry query, repaint, model lookup and drag-state
     * change goes through it.
     */
    private final GroupTableHeader _header;

    /**
     * Drag threshold in pixels: the pointer must move more than this along either axis from the
     * press point before a drag starts.
     */
    private final static int OFFSET = 2;
    // drop side values, as returned by sideOf
    private final static int LEFT = 7;
    private final static int RIGHT = 3;
    /**
     * Shadow offset from the snapshot, set by computeShadowPosition each time drawItem paints;
     * with the 90 degree angle it becomes 0 across and 6 down, and it also widens every repaint
     * rectangle of the snapshot.
     */
    private int _distanceX = 0;
    private int _distanceY = 0;
    /**
     * Top-left of the floating snapshot in header coordinates, equal to the clamped pointer minus
     * _deltaX and _deltaY.
     */
    private int _positionX = 0;
    private int _positionY = 0;
    /**
     * _isAboutToDrag covers the span from a press to the threshold; _isDragging covers the span
     * from then until release or cancel.
     */
    private boolean _isDragging = false;
    /**
     * Set by each dragging call: true when the clamped point lies outside the header or a lone
     * normal column is dragged, and endDragging then changes nothing. resetAll leaves this field
     * and _dropAllowed as they were.
     */
    private boolean _shouldCancel = true;
    /**
     * Last result of isDropAllowed; it gates both the indicator drawn in drawItem and any change
     * made in endDragging.
     */
    private boolean _dropAllowed = true;
    /**
     * Offset from the snapshot's top-left to the press point, so the image keeps the same grab
     * spot under the pointer while it moves.
     */
    private int _deltaX;
    private int _deltaY;
    /**
     * Snapshot of the dragged header cell and the shadow made from it; both are created in
     * beginDragging and flushed in resetAll.
     */
    private BufferedImage _image;
    private BufferedImage _shadow;
    private boolean _isAboutToDrag = false;
    /**
     * Press point, the reference for the OFFSET threshold test and the grab offset.
     */
    private Point _startLocation;
    /**
     * Drop indicator: a 2-pixel bar at a column edge, half of a grouped cell, or a leading slot in
     * an empty grouping bar; null when there is no target.
     */
    private Rectangle _dropArea = null;
    /**
     * LEFT, RIGHT or -1, as produced by sideOf or forced by the neighbour rules in dragging.
     */
    private int _dropSide = -1;
    /**
     * Either the pressed column from the column model, or a new TableColumn whose model index
     * holds the group sequence number; viewIndexForColumn returning -1 is how later steps tell the
     * grouped case apart.
     */
    private TableColumn _draggedColumn;
    /**
     * Created once and reused; registered when a drag starts and removed on release or cancel.
     */
    private KeyEventDispatcher _keyEventDispatcher;


    /**
     * Construct a GroupTableInputListener.
     *
     * @param header GroupTableHeader
     */
    public GroupTableInputListener(GroupTableHeader header) {
        _header = header;
    }

    /**
     * Toggles the order of the clicked grouped column and regroups. It reads every group column
     * and its order, replaces the clicked entry's order with the toggled one, and stops without
     * change if toggleSortOrder gives back the same value. Otherwise it snapshots the table and
     * sortable preferences, resets and reapplies the group columns, regroups and restores both
     * snapshots.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.isConsumed()) {
            return;
        }

        if (!SwingUtilities.isLeftMouseButton(e) || e.isShiftDown() || e.isAltDown()) {
            return; // Only Left Button Or Only Left Button plus Ctrl
        }

        if (SystemInfo.isMacOSX() && e.isControlDown()) {
            return;
        }

        // A point outside every grouped cell gives -1 and the click is ignored below.
        int column = _header.groupedColumnAtPoint(e.getPoint());

        final GroupModelProvider gtm = _header.getGroupTableModel();
        if (gtm == null) {
            return;
        }
        int groupColumnCount = gtm.getGroupColumnCount();

        if (column < 0) {
            return;
        }

        // when user click on filter icon, we don't want to trigger sorting.
        Point point = e.getPoint();
        if (column >= 0) {
            Rectangle rect = _header.getGroupedHeaderRect(column);
            // The grouped cell is passed to the decorator as the negative index -2 - column, so
            // cell 0 becomes -2 and cell 1 becomes -3, never clashing with a view column index.
            Insets ins = _header.getFilterableTableHeaderCellDecorator().getInsets(null, _header, -2 - column, rect);
            if (ins != null) {
                // The icon zone is ins.right wide in both orientations, at the right edge in
                // left-to-right layout and at the left edge otherwise. Example: rect x=100, width
                // 80, right inset 16, left-to-right: clicks with x from 164 to 179 inside the
                // cell's height return without sorting.
                int startInset = _header.getComponentOrientation().isLeftToRight() ? ins.left : ins.right;
                int endInset = _header.getComponentOrientation().isLeftToRight() ? ins.right : ins.left;
                if (_header.getComponentOrientation().isLeftToRight()) {
                    if (point.x >= rect.x + rect.width - endInset && point.x < rect.x + rect.width &&
                            point.y >= rect.y && point.y < rect.y + rect.height) {
                        return; // click on the filter icon, don't do sorting
                    }
                }
                else {
                    if (point.x >= rect.x && point.x < rect.x + startInset &&
                            point.y >= rect.y && point.y < rect.y + rect.height) {
                        return; // click on the filter icon, don't do sorting
                    }
                }
            }
        }

        int[] modelColumns = new int[groupColumnCount];
        int[] orders = new int[groupColumnCount];
        for (int i = 0; i < modelColumns.length; i++) {
            modelColumns[i] = gtm.getGroupColumnAt(i);
            orders[i] = gtm.getGroupColumnOrder(i);
            if (i == column) {
                int newOrder = _header.toggleSortOrder(orders[i]);
                // An unchanged order means the column cannot be sorted; returning here leaves the
                // model untouched because nothing has been written yet.
                if (newOrder == orders[i]) {
                    // Sortable property is false
                    return;
                }
                else {
                    orders[i] = newOrder;
                }
            }
        }
        // Preferences are captured before the group columns change and reapplied after
        // groupAndRefresh, so whatever the regroup resets is put back from the snapshot.
        String tablePreferenceByName = saveTablePreference();
        String tableSortablePreferenceByName = saveSortableTablePreference();
        // The grouping is cleared to null before the new arrays are set, so the model passes
        // through an empty grouping first.
        gtm.setGroupColumns(null, null);
        gtm.setGroupColumns(modelColumns, orders);

        // Only tables implementing GroupHeaderTableProvider get this call, and it comes before the
        // model regroups.
        if (_header.getTable() instanceof GroupHeaderTableProvider) {
            ((GroupHeaderTableProvider)_header.getTable()).prepareBeforeGroup();
        }

        gtm.groupAndRefresh();
        loadTablePreference(tablePreferenceByName);
        loadSortableTablePreference(tableSortablePreferenceByName);

        // consume the event so that table header listener won't receive it.
        // this event could happen when user release to mouse at a different column
        // when the drag column is trimmed to the source column.
        e.consume(); // once this event is consumed, the listener for table header will not receive the event. That means it won't sort the column again which will cancel our change.

    }

    /**
     * Arms a possible drag. A press during a pending or active drag, or while a column is being
     * resized, is ignored. A pressed normal column becomes _draggedColumn unless the actual model
     * reports it not draggable. A pressed grouped cell gets a synthetic column, but only when the
     * group model is a TableModelWrapper. A press on neither resets everything. A null
     * _draggedColumn later makes beginDragging give up.
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (_isAboutToDrag || _isDragging || _header.getResizingColumn() != null) {
                return;
            }

            _isAboutToDrag = true;
            _startLocation = e.getPoint();
            int column = _header.columnAtPoint(_startLocation);
            if (column == -1) {
                column = _header.groupedColumnAtPoint(_startLocation);
                if (column == -1) {
                    resetAll();
                }
                else {
                    GroupModelProvider tableModel = _header.getGroupTableModel();
                    if (tableModel instanceof TableModelWrapper) {
                        int modelColumn = tableModel.getGroupColumnAt(column);

                        // The synthetic column's model index is the group sequence number, not a
                        // model column, and this class never adds it to the column model, so
                        // viewIndexForColumn gives -1 for it. Its header value is the actual
                        // model's name for that column, so the snapshot shows the right title.
                        _draggedColumn = new TableColumn(column);
                        _draggedColumn.setHeaderValue(((TableModelWrapper)tableModel).getActualModel().getColumnName(modelColumn));
                    }
                }
            }
            else {
                // columns that are not draggable can't be dragged
                boolean draggable = true;
                // Draggability is checked on the innermost model implementing
                // ColumnDraggableSupport, after mapping the view column to that model's column
                // index.
                TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), ColumnDraggableSupport.class);
                if (actualTableModel instanceof ColumnDraggableSupport) {
                    int actualColumn = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _header.getTable().convertColumnIndexToModel(column), actualTableModel);
                    if (!((ColumnDraggableSupport) actualTableModel).isColumnDraggable(actualColumn)) {
                        draggable = false;
                    }
                }
                if (draggable) {
                    _draggedColumn = _header.getColumnModel().getColumn(column);
                }
            }
        }
    }


    /**
     * Always removes the Escape dispatcher first. A drag that actually started is completed, and
     * anything else, such as a plain click, just clears the pending state.
     */
    public void mouseReleased(MouseEvent e) {
        removeGlobalEventHandler();
        if (_isDragging) {
            endDragging(e.getPoint());
        }
        else {
            resetAll();
        }
    }

    /**
     * Keeps the grouped-cell rollover highlight in step with the pointer; -1 means no grouped cell
     * and clears it.
     */
    public void mouseEntered(MouseEvent e) {
        int column = _header.groupedColumnAtPoint(e.getPoint());
        _header.setGroupedRollOverColumn(column);
    }

    public void mouseExited(MouseEvent e) {
        _header.setGroupedRollOverColumn(-1);
    }

    public void mouseMoved(MouseEvent e) {
        int column = _header.groupedColumnAtPoint(e.getPoint());
        _header.setGroupedRollOverColumn(column);
    }

    /**
     * The first event that moves more than OFFSET from the press along either axis starts the
     * drag: a press at (10,5) reaching (13,5) qualifies. If a column resize is under way, the
     * pending drag is dropped instead. That event only starts the drag, and dragging runs from the
     * next event on.
     */
    public void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // mouse event received here is based on JTable. we need to convert it to based
        // on JTableHeader
        Point p;
        p = e.getPoint();
        p = SwingUtilities.convertPoint((Component)e.getSource(), p, _header);

        if (_isAboutToDrag) {
            if (Math.abs(p.x - _startLocation.x) > OFFSET || Math.abs(p.y - _startLocation.y) > OFFSET) {
                if (_header.getResizingColumn() == null) {
                    _isDragging = true;
                    // The dispatcher is registered before the snapshot is built and stays
                    // registered even if beginDragging finds no column; mouseReleased removes it
                    // either way.
                    addGlobalEventHandler();
                    beginDragging(_startLocation);
                }
                else {
                    resetAll();
                }
                // Cleared in both branches so the threshold test runs only once per press.
                _isAboutToDrag = false;
            }
        }
        else if (_isDragging) {
            dragging(p);
        }
    }

    /**
     * Add global KeyEventDispatcher.
     */
    private void addGlobalEventHandler() {
        // A KeyEventDispatcher sees key events before the focused component, so Escape cancels
        // even when the header lacks focus. Returning false lets each event continue its normal
        // delivery. A SecurityException from the focus manager is rethrown unchecked.
        try {
            if (_keyEventDispatcher == null) {
                _keyEventDispatcher = new KeyEventDispatcher() {
                    public boolean dispatchKeyEvent(KeyEvent e) {
                        handleKeyEvent(e);
                        return false;
                    }
                };
            }
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(_keyEventDispatcher);
        }
        catch (SecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Remove global KeyEventDispatcher.
     */
    private void removeGlobalEventHandler() {
        // Does nothing while the dispatcher has not been created yet; a SecurityException is
        // rethrown unchecked.
        try {
            if (_keyEventDispatcher != null) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(_keyEventDispatcher);
            }
        }
        catch (SecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Escape cancels only while a drag is active; other keys pass through untouched.
     */
    private void handleKeyEvent(AWTEvent event) {
        if (isDragging()) {
            if (event instanceof KeyEvent) {
                if (((((KeyEvent)event).getKeyCode() == KeyEvent.VK_ESCAPE))) {
                    cancelDragging();
                }
            }
        }
    }

    public void keyTyped(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelDragging();
        }
    }

    /**
     * When this object receives key presses as a KeyListener, Escape cancels without the
     * isDragging check that handleKeyEvent makes; on an idle listener cancelDragging just resets
     * the already idle state.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelDragging();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    boolean isDragging() {
        return _isDragging;
    }

    /**
     * Builds the floating snapshot. It locates the dragged cell (a view column rectangle, or a
     * grouped cell rectangle for the synthetic column), records the grab offset, paints that cell
     * into a translucent image through the header's UI delegate and derives a shadow from it.
     * Example: cell at (100,20) and press at (130,28) give a delta of (30,8), so the image stays
     * 30 px left of and 8 px above the pointer.
     */
    private void beginDragging(Point position) {
        if (_draggedColumn == null) {
            _isDragging = false;
            return;
        }
        int index = viewIndexForColumn(_draggedColumn);
        Rectangle r;
        if (index != -1) {
            r = _header.getHeaderRect(index);
        }
        else {
            r = _header.getGroupedHeaderRect(_draggedColumn.getModelIndex());
        }
        Point p = r.getLocation();

        _positionX = p.x;
        _positionY = p.y;

        _deltaX = position.x - _positionX;
        _deltaY = position.y - _positionY;

        _image = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(r.width, r.height, Transparency.TRANSLUCENT);
        Rectangle rectangle = new Rectangle(0, 0, r.width, r.height);

        // The cell is painted only when the delegate stored under this client property is a
        // BasicGroupTableHeaderUIDelegate; otherwise the new translucent image stays transparent.
        Object delegate = _header.getClientProperty("TableHeaderUIDelegate.instance");
        if (delegate instanceof BasicGroupTableHeaderUIDelegate) {
            // The filter decorator properties are fetched reflectively and parked in a client
            // property while the cell paints; the finally block clears the property again however
            // painting ends, so later header painting does not see it.
            Object properties = ReflectionUtils.callAnyWithoutException(delegate, BasicAutoFilterTableHeaderUIDelegate.class, "getFilterCellDecoratorProperties", new Class[0], new Object[0]);
            _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", properties);

            try {
                if (index != -1) {
                    // Normal cells go through paintCell with their view index, and grouped cells
                    // go through paintGroupCell with the sequence number, both into a rectangle at
                    // 0,0 the size of the cell.
                    ReflectionUtils.callAnyWithoutException(delegate, BasicAutoFilterTableHeaderUIDelegate.class, "paintCell",
                            new Class[]{Graphics.class, Rectangle.class, int.class, Object.class, boolean.class, boolean.class, boolean.class},
                            new Object[]{_image.getGraphics(), rectangle, index, _draggedColumn.getHeaderValue(), true, true, true});
                }
                else {
                    ReflectionUtils.callAnyWithoutException(delegate, BasicGroupTableHeaderUIDelegate.class, "paintGroupCell",
                            new Class[]{Graphics.class, Rectangle.class, int.class, Object.class, boolean.class, boolean.class},
                            new Object[]{_image.getGraphics(), rectangle, _draggedColumn.getModelIndex(), _draggedColumn.getHeaderValue(), true, true});

                }
            }
            finally {
                _header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
            }
        }

        _shadow = new ShadowFactory(5, 0.5f, Color.BLACK).createShadow(_image);

        // Set only after both images exist, because dragging and drawItem use them without null
        // checks.
        _isDragging = true;
    }

    /**
     * Refuses a drop only for a normal column when the drop area is null or starts above the
     * actual header row, and the ColumnTableModelWrapper reports that column's actual index as not
     * groupable. Grouped columns (view index -1) and drop areas inside the column row are always
     * allowed. Subclasses can override this to add rules.
     */
    protected boolean isDropAllowed(TableColumn column, Rectangle dropArea, int dropSide) {
        int index = viewIndexForColumn(column);
        if (index >= 0 && index < _header.getColumnModel().getColumnCount()) {
            if (dropArea == null || dropArea.y < _header.getActualHeaderY()) {
                GroupModelProvider tableModel = _header.getGroupTableModel();
                boolean isGroupable = true;
                if (tableModel instanceof ColumnTableModelWrapper) {
                    isGroupable = tableModel.isColumnGroupable(((ColumnTableModelWrapper)tableModel).getActualColumnAt(column.getModelIndex()));
                }
                return isGroupable;
            }
        }
        return true;
    }

    /**
     * Adjust the point to the origin point within the JTableHeader area.
     *
     * @param origin - the origin point.
     * @return Point
     */
    private Point fitToTableHeaderBounds(Point origin) {
        // Clamps the point so a box the size of the dragged cell, placed at it, stays inside the
        // header bounds, whose x and y are floored at 0. For bounds at 0,0 that are 500 wide and a
        // cell 80 wide, x ends up between 0 and 420.
        int draggedDistance = viewIndexForColumn(_draggedColumn);
        Rectangle bounds = _header.getBounds();
        bounds.x = Math.max(bounds.x, 0);
        bounds.y = Math.max(bounds.y, 0);
        Rectangle dragged = _header.getHeaderRect(draggedDistance);
        Point p = new Point(origin);
        p.x = Math.min(Math.max(p.x, bounds.x), bounds.x + bounds.width - dragged.width);
        p.y = Math.min(Math.max(p.y, bounds.y), bounds.y + bounds.height - dragged.height);
        return p;
    }


    /**
     * Runs on each drag event after the threshold. It clamps the pointer, moves the snapshot and
     * decides whether the drop would be cancelled. It then picks one of three targets: live
     * reordering in the column row for a normal column, an edge bar for a grouped column over the
     * column row, or a slot in the grouping bar. Finally it refreshes _dropAllowed, repaints old
     * and new areas, and scrolls the table when the pointer passes a visible edge.
     */
    private void dragging(Point p) {
        Point origin = fitToTableHeaderBounds(p);

        // The old position and drop area are kept so their stale pixels can be repainted below.
        int x = _positionX;
        int y = _positionY;
        Rectangle oldDropArea = _dropArea;

        _positionX = origin.x - _deltaX;
        _positionY = origin.y - _deltaY;

        int colLocation = viewIndexForColumn(_draggedColumn);

        Rectangle tableHeaderBounds = _header.getBounds();

        // Because && binds tighter than ||, colLocation >= 0 applies only to the one-column test:
        // a grouped column is not cancelled when a single view column remains.
        _shouldCancel = (origin.x < 0 || origin.x >= tableHeaderBounds.width ||
                origin.y < 0 || origin.y >= tableHeaderBounds.height || (_header.getColumnModel().getColumnCount() <= 1) && colLocation >= 0);

        if (_shouldCancel) {
            resetDropArea();
        }
        else {
            boolean ltr = _header.getComponentOrientation().isLeftToRight();

            int column = _header.columnAtPoint(origin);
            // Hands a normal column to the header's own reordering; drawItem then returns early,
            // so the snapshot and indicator are not drawn while the header shows the moving
            // column.
            if (column != -1 && colLocation >= 0 && _header.getReorderingAllowed()) {
                // drag and drop within normal column area, reorder the column.
                _header.setDraggedColumn(_draggedColumn);
            }
            else if (column != -1 && colLocation < 0) {
                // drag grouped column into normal column area
                Rectangle origColumn = _header.getHeaderRect(column);
                // sideOf splits the cell at its midpoint; a point outside the cell gives -1 and
                // clears the indicator.
                _dropSide = sideOf(origin, origColumn);
                switch (_dropSide) {
                    case LEFT:
                        // colLocation is -1 in this branch, so this test matches only in
                        // right-to-left layout on the left half of view column 0, where no
                        // indicator is shown.
                        if (!ltr && colLocation == column - 1) {
                            resetDropArea();
                        }
                        else if (colLocation == column) {
                            resetDropArea();
                        }
                        else {
                            // The bar is 2 pixels wide, straddles the cell's left edge and is one
                            // pixel taller: a cell at x=200, y=0, height 24 gives (199, -1, 2,
                            // 25).
                            _dropArea = new Rectangle(origColumn.x - 1, origColumn.y - 1, 2, origColumn.height + 1);
                        }
                        break;
                    case RIGHT:
                        if (ltr && colLocation == column + 1) {
                            resetDropArea();
                        }
                        else if (colLocation == column) {
                            resetDropArea();
                        }
                        else {
                            // Same bar on the right edge: a cell at x=200 and width 80 gives a bar
                            // starting at x=279.
                            _dropArea = new Rectangle(origColumn.x + origColumn.width - 1, origColumn.y - 1, 2, origColumn.height + 1);
                        }
                        break;
                    default:
                        resetDropArea();
                }
            }
            else {
                // drag normal columns or grouped columns into grouping table area
                boolean groupedColumnDragged = colLocation == -1;
                int draggedSequenceNumber = -1; // column index in group table model

                // A normal column that is also one of the group columns counts as grouped, with
                // its position in the group list as sequence number, so the same-cell and
                // neighbour tests below treat it like its grouped cell.
                if (!groupedColumnDragged) {
                    GroupModelProvider tableModel = _header.getGroupTableModel();
                    if (tableModel instanceof ColumnTableModelWrapper) {
                        int columnIn = ((ColumnTableModelWrapper)tableModel).getActualColumnAt(_draggedColumn.getModelIndex());
                        // A negative actual column means no mapping; the method returns at once,
                        // skipping the drop-allowed update and repaints for this event.
                        if (columnIn < 0) {
                            resetDropArea();
                            return;
                        }
                        for (int i = 0; i < tableModel.getGroupColumnCount(); i++) {
                            if (tableModel.getGroupColumnAt(i) == columnIn) {
                                groupedColumnDragged = true;
                                draggedSequenceNumber = i;
                                break;
                            }
                        }
                    }
                }
                else {
                    // For the synthetic grouped column the model index already is the sequence
                    // number.
                    draggedSequenceNumber = _draggedColumn.getModelIndex();
                }

                int columnIndex = _header.groupedColumnAtPoint(origin);
                if (columnIndex != -1) {
                    // On top of one grouped column
                    if (groupedColumnDragged && columnIndex == draggedSequenceNumber) {
                        // drag and drop on the same column
                        resetDropArea();
                    }
                    else {
                        // On top of another grouped column
                        clearDraggedColumn();
                        // The drag is now a grouping drop, so clearDraggedColumn just above
                        // switches off any live reordering shown by the header.
                        Rectangle origColumn = _header.getGroupedHeaderRect(columnIndex);
                        // Over a direct neighbour, the side is forced to the one away from the
                        // dragged cell, because the near side is its current slot. Example: with
                        // groups A,B,C in left-to-right layout, dragging C (2) over B (1) always
                        // shows B's left half, meaning before B.
                        if (groupedColumnDragged && columnIndex == draggedSequenceNumber - 1) {
                            _dropSide = ltr ? LEFT : RIGHT;
                        }
                        else if (groupedColumnDragged && columnIndex == draggedSequenceNumber + 1) {
                            _dropSide = ltr ? RIGHT : LEFT;
                        }
                        else {
                            _dropSide = sideOf(origin, origColumn);
                        }
                        calculateDropArea(origColumn);
                    }
                }
                else if (origin.y < _header.getActualHeaderY()) {
                    // Beyond group table, behind any grouped column
                    int groupColumnCount = _header.getGroupTableModel() == null ? 0 : _header.getGroupTableModel().getGroupColumnCount();
                    // Over the empty part of the bar, the indicator goes on the trailing half of
                    // the last grouped cell, meaning append, unless the dragged column already is
                    // last.
                    if (groupColumnCount > 0) {
                        if (groupColumnCount - 1 != draggedSequenceNumber) {
                            // the dragged column is not already the last group
                            clearDraggedColumn();
                            Rectangle origColumn = _header.getGroupedHeaderRect(groupColumnCount - 1);
                            _dropSide = ltr ? RIGHT : LEFT;
                            calculateDropArea(origColumn);
                        }
                        else {
                            resetDropArea();
                        }
                    }
                    else {
                        // no column group, just get the width of the dragged column
                        clearDraggedColumn();
                        // With no groups, the indicator marks the leading slot at the header
                        // margin, as wide as the dragged column and as tall as the actual header
                        // row; in right-to-left layout it starts at the right margin.
                        _dropSide = ltr ? LEFT : RIGHT;
                        Insets margin = _header.getMargin();
                        if (ltr) {
                            _dropArea = new Rectangle(margin.left, margin.top, _draggedColumn.getWidth(), _header.getActualHeaderHeight());
                        }
                        else {
                            _dropArea = new Rectangle(_header.getWidth() - margin.right, margin.top, _draggedColumn.getWidth(), _header.getActualHeaderHeight());
                        }
                    }
                }
                else {
                    resetDropArea();
                }
            }
        }

        // Evaluated for whatever target was chosen above, including none; drawItem and endDragging
        // both read the result.
        _dropAllowed = isDropAllowed(_draggedColumn, _dropArea, _dropSide);
        // Repaints the union of the old and new snapshot rectangles, each widened by the shadow
        // offset, so no trail is left behind.
        Rectangle oldShadowRect = new Rectangle(x, y, _shadow.getWidth() + _distanceX, _shadow.getHeight() + _distanceY);
        Rectangle newShadowRect = new Rectangle(_positionX, _positionY, _shadow.getWidth() + _distanceX, _shadow.getHeight() + _distanceY);
        _header.repaint(newShadowRect.union(oldShadowRect));

        if (oldDropArea != null) {
            _header.repaint(oldDropArea);
        }
        if (_dropArea != null) {
            _header.repaint(_dropArea);
        }

        // check for null _header.getTable()
        if (_header.getTable() != null) {
            // auto scroll dragging column to visible
            if (origin.x >= _header.getVisibleRect().x + _header.getVisibleRect().width) {
                // Makes a 2x1 rectangle at the pointer's x visible while keeping the table's
                // current vertical position, which pans horizontally once the pointer passes the
                // visible right or left edge of the header.
                _header.getTable().scrollRectToVisible(new Rectangle(origin.x - 1, _header.getTable().getVisibleRect().y, 2, 1));
            }
            else if (origin.x < _header.getVisibleRect().x) {
                _header.getTable().scrollRectToVisible(new Rectangle(origin.x - 1, _header.getTable().getVisibleRect().y, 2, 1));
            }
        }
    }

    /**
     * Resets the header's own column drag (column and distance) and invalidates and repaints both
     * header and table so they redraw without it.
     */
    private void clearDraggedColumn() {
        _header.setDraggedColumn(null);
        _header.setDraggedDistance(0);
        _header.invalidate();
        _header.repaint();
        if (_header.getTable() != null) {
            _header.getTable().invalidate();
            _header.getTable().repaint();
        }
    }

    /**
     * The grouped-cell indicator covers the half named by _dropSide: for a cell at x=40 and width
     * 100, LEFT covers x 40 to 89 and RIGHT covers x 90 to 139. Any other side clears the
     * indicator.
     */
    private void calculateDropArea(Rectangle origColumn) {
        switch (_dropSide) {
            case LEFT:
                _dropArea = new Rectangle(origColumn.x, origColumn.y, origColumn.width / 2, origColumn.height);
                break;
            case RIGHT:
                _dropArea = new Rectangle(origColumn.x + origColumn.width / 2, origColumn.y, origColumn.width / 2, origColumn.height);
                break;
            default:
                resetDropArea();
        }
    }

    /**
     * Finds a column by identity and returns its view index, or -1; the synthetic grouped column,
     * which this class never adds to the model, gives -1. The scan is linear in the column count.
     */
    private int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = _header.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Returns the listener to idle: clears the header's drag, the indicator, positions, flags and
     * dragged column, and flushes both images. It does not remove the Escape dispatcher; callers
     * that need that do it first.
     */
    private void resetAll() {
        clearDraggedColumn();
        resetDropArea();
        _positionX = 0;
        _positionY = 0;
        _deltaX = 0;
        _deltaY = 0;
        _startLocation = null;
        _isAboutToDrag = false;
        _isDragging = false;
        _draggedColumn = null;

        if (_image != null) {
            _image.flush();
            _image = null;
        }

        if (_shadow != null) {
            _shadow.flush();
            _shadow = null;
        }
    }

    private void resetDropArea() {
        _dropArea = null;
        _dropSide = -1;
    }

    /**
     * The snapshot and indicator areas are repainted before resetAll zeroes the positions and
     * drops the area; in the other order the repaint would hit the wrong spot and leave the image
     * on screen.
     */
    private void cancelDragging() {
        removeGlobalEventHandler();
        clearDragImage();
        resetAll();
    }

    /**
     * Only schedules repaints of where the snapshot and indicator were; resetAll releases the
     * images themselves.
     */
    private void clearDragImage() {
        if (_shadow != null && _image != null) {
            Rectangle oldImageRect = new Rectangle(_positionX, _positionY, _shadow.getWidth() + _distanceX, _shadow.getHeight() + _distanceY);
            _header.repaint(oldImageRect);
        }

        if (_dropArea != null) {
            _header.repaint(_dropArea);
        }
    }

    /**
     * Applies the drop. Nothing changes when _shouldCancel is set or _dropAllowed is false.
     * Otherwise it works out the dragged column's group sequence number and the target slot. The
     * drop is then handled either in the grouping bar (add, remove or move a group column) or in
     * the column row (ungroup a grouped column and/or move a view column). Every path ends in
     * resetAll.
     */
    private void endDragging(Point p) {
        p = fitToTableHeaderBounds(p);
        clearDragImage();
        if (!_shouldCancel && _dropAllowed) {
            // View index of the dragged column, -1 for the synthetic grouped one; it is reassigned
            // further down when an ungrouped column reappears in the view.
            int draggedColumnSequenceNumber = viewIndexForColumn(_draggedColumn);
            boolean ltr = _header.getComponentOrientation().isLeftToRight();

            // determine seq number in group model (Beware the view column index will be different)
            int draggedSequenceNumber = -1; // column index in group table model
            GroupModelProvider tableModel = _header.getGroupTableModel();
            if (tableModel == null) {
                resetAll();
                return;
            }
            int groupColumnCount = tableModel.getGroupColumnCount();
            // A normal column gets a sequence number only if it is one of the group columns;
            // otherwise the number stays -1, which later selects adding a new group.
            if (draggedColumnSequenceNumber >= 0) {
                if (tableModel instanceof ColumnTableModelWrapper) {
                    int columnIn = ((ColumnTableModelWrapper)tableModel).getActualColumnAt(_draggedColumn.getModelIndex());
                    if (columnIn < 0) {
                        resetAll();
                        return;
                    }
                    for (int i = 0; i < tableModel.getGroupColumnCount(); i++) {
                        if (tableModel.getGroupColumnAt(i) == columnIn) {
                            draggedSequenceNumber = i;
                            break;
                        }
                    }
                }
            }
            else {
                draggedSequenceNumber = _draggedColumn.getModelIndex();
            }

            int seqNoOfColumnDroppedOn  = _header.groupedColumnAtPoint(p);

            // calculate new position in group table model
            if (seqNoOfColumnDroppedOn == -1) {
                // Not over a grouped cell: with no groups the slot is 0. Otherwise, in
                // left-to-right layout, a point before the right edge of the last cell maps to the
                // first slot and a point past it to the end; with three groups the end is 3.
                // Right-to-left layout mirrors this.
                if (groupColumnCount == 0) {
                    seqNoOfColumnDroppedOn = 0;
                }
                else {
                    Rectangle lastColumn = _header.getGroupedHeaderRect(groupColumnCount - 1);
                    // header bar is larger than all the grouped columns. check which side
                    if (ltr) {
                        if (p.x < lastColumn.x + lastColumn.width) {
                            seqNoOfColumnDroppedOn = 0; // insert it to the left side
                        }
                        else {
                            seqNoOfColumnDroppedOn = groupColumnCount; // insert it to the right side
                        }
                    }
                    else {
                        if (p.x > lastColumn.x) {
                            seqNoOfColumnDroppedOn = 0; // insert it to the right side
                        }
                        else {
                            seqNoOfColumnDroppedOn = groupColumnCount; // insert it to the left side
                        }
                    }
                }
            }
            else {
                // Check if we need to insert in front of or behind this column
                if (ltr && _dropSide == RIGHT || !ltr && _dropSide == LEFT) {
                    // when moving column left, insert after
                    if (draggedSequenceNumber == -1 || draggedSequenceNumber > seqNoOfColumnDroppedOn) {
                        // Trailing half: a new column, or a group coming from further back, goes
                        // one past the target, capped at the group count. A group coming from
                        // before the target keeps the raw index, which lies past the target once
                        // it is removed. Example with groups A,B,C: C (2) onto A's trailing half
                        // gives 1 (A,C,B), and A (0) onto C's trailing half stays 2 (B,C,A).
                        seqNoOfColumnDroppedOn = Math.min(groupColumnCount, seqNoOfColumnDroppedOn + 1);
                    }
                }
                else {
                    // when moving column right, insert before
                    if (draggedSequenceNumber != -1 && draggedSequenceNumber < seqNoOfColumnDroppedOn) {
                        // Leading half: a group moving forward past the target is placed one
                        // earlier to offset its own removal. Example: A (0) onto C's leading half
                        // gives 1, so the remaining B,C becomes B,A,C.
                        seqNoOfColumnDroppedOn = Math.max(0, seqNoOfColumnDroppedOn - 1);
                    }
                }
            }

            // check for scenario "drop into table header, then drag and move up, and finally mouse up"
            if (draggedColumnSequenceNumber >= 0 && seqNoOfColumnDroppedOn < 0 && !_header.getReorderingAllowed()) {
                resetAll();
                return;
            }

            if (p.y < _header.getActualHeaderY()) { // it is inside _header, need to determine the sequence number
                if (draggedSequenceNumber < 0 && (tableModel instanceof ColumnTableModelWrapper)) { // drag normal columns into grouping area
                    String preference = saveTablePreference();
                    String sortablePreference = saveSortableTablePreference();
                    int columnIn = ((ColumnTableModelWrapper)tableModel).getActualColumnAt(_draggedColumn.getModelIndex());

                    // Existing groups keep their columns and orders; the new column is inserted at
                    // the slot when the slot lies inside the list and appended otherwise, with
                    // order value 1. Example: groups A,B and slot 1 give A,X,B.
                    List<Integer> columns = new ArrayList<Integer>(groupColumnCount + 1);
                    List<Integer> orders = new ArrayList<Integer>(groupColumnCount + 1);
                    // existing group columns and their sort order
                    for (int i = 0; i < groupColumnCount; i++) {
                        columns.add(tableModel.getGroupColumnAt(i));
                        orders.add(tableModel.getGroupColumnOrder(i));
                    }

                    if (seqNoOfColumnDroppedOn != -1 && seqNoOfColumnDroppedOn < groupColumnCount) {
                        // dragged normal column into a group (between two group columns)
                        columns.add(seqNoOfColumnDroppedOn, columnIn);
                        orders.add(seqNoOfColumnDroppedOn, 1);
                    }
                    else {
                        // dragged to the left/right
                        columns.add(columnIn);
                        orders.add(1);
                    }

                    int[] newGroupColumns = new int[columns.size()];
                    int[] newGroupOrders = new int[orders.size()];

                    for (int i = 0; i < newGroupColumns.length; i++) {
                        newGroupColumns[i] = columns.get(i);
                        newGroupOrders[i] = orders.get(i);
                    }

                    // Same sequence as in mouseClicked: clear the grouping, set the new arrays,
                    // prepare the table, regroup, then restore both preference snapshots.
                    tableModel.setGroupColumns(null, null);
                    tableModel.setGroupColumns(newGroupColumns, newGroupOrders);

                    if (_header.getTable() instanceof GroupHeaderTableProvider) {
                        ((GroupHeaderTableProvider)_header.getTable()).prepareBeforeGroup();
                    }

                    tableModel.groupAndRefresh();

                    loadTablePreference(preference);
                    loadSortableTablePreference(sortablePreference);
                }
                else if (seqNoOfColumnDroppedOn == -1) { // move out of _header
                    if (draggedSequenceNumber != tableModel.getGroupColumnCount() - 1) { // if only one grouped column and is dragged out again, do nothing
                        String preference = saveTablePreference();
                        String sortablePreference = saveSortableTablePreference();
                        // Rebuilds the group list without the dragged group's column, keeping the
                        // rest in their order with their orders.
                        int columnIn = tableModel.getGroupColumnAt(draggedSequenceNumber);

                        List<Integer> columns = new ArrayList<Integer>(groupColumnCount + 1);
                        List<Integer> orders = new ArrayList<Integer>(groupColumnCount + 1);
                        // existing group columns and their sort order
                        for (int i = 0; i < tableModel.getGroupColumnCount(); i++) {
                            int columnIndex = tableModel.getGroupColumnAt(i);
                            if (columnIndex != columnIn) {
                                columns.add(columnIndex);
                                orders.add(tableModel.getGroupColumnOrder(i));
                            }
                        }

                        int[] newGroupColumns = new int[columns.size()];
                        int[] newGroupOrders = new int[orders.size()];

                        for (int i = 0; i < newGroupColumns.length; i++) {
                            newGroupColumns[i] = columns.get(i);
                            newGroupOrders[i] = orders.get(i);
                        }

                        tableModel.setGroupColumns(null, null);
                        tableModel.setGroupColumns(newGroupColumns, newGroupOrders);

                        if (_header.getTable() instanceof GroupHeaderTableProvider) {
                            ((GroupHeaderTableProvider)_header.getTable()).prepareBeforeGroup();
                        }

                        tableModel.groupAndRefresh();

                        loadTablePreference(preference);
                        loadSortableTablePreference(sortablePreference);
                    }
                }
                else {
                    if (seqNoOfColumnDroppedOn != draggedSequenceNumber) {
                        String preference = saveTablePreference();
                        String sortablePreference = saveSortableTablePreference();
                        List<Integer> columns = new ArrayList<Integer>(groupColumnCount + 1);
                        List<Integer> orders = new ArrayList<Integer>(groupColumnCount + 1);

                        // existing group columns and their sort order
                        for (int i = 0; i < groupColumnCount; i++) {
                            columns.add(tableModel.getGroupColumnAt(i));
                            orders.add(tableModel.getGroupColumnOrder(i));
                        }
                        // The dragged entry and its order are removed and reinserted together at
                        // the slot, which is clamped to the shortened list's end: for A,B,C and
                        // slot 3, removing A leaves two entries, the slot becomes 2, and the
                        // result is B,C,A.
                        int columnIn = columns.remove(draggedSequenceNumber);
                        int order = orders.remove(draggedSequenceNumber);
                        if (seqNoOfColumnDroppedOn >= columns.size()) {
                            seqNoOfColumnDroppedOn = columns.size();
                        }
                        columns.add(seqNoOfColumnDroppedOn, columnIn);
                        orders.add(seqNoOfColumnDroppedOn, order);

                        int[] newGroupColumns = new int[columns.size()];
                        int[] newGroupOrders = new int[orders.size()];

                        for (int i = 0; i < newGroupColumns.length; i++) {
                            newGroupColumns[i] = columns.get(i);
                            newGroupOrders[i] = orders.get(i);
                        }

                        tableModel.setGroupColumns(null, null);
                        tableModel.setGroupColumns(newGroupColumns, newGroupOrders);

                        if (_header.getTable() instanceof GroupHeaderTableProvider) {
                            ((GroupHeaderTableProvider)_header.getTable()).prepareBeforeGroup();
                        }

                        tableModel.groupAndRefresh();

                        loadTablePreference(preference);
                        loadSortableTablePreference(sortablePreference);
                    }
                }
            }
            else {
                // No change for group table
                JTable table = _header.getTable();

                // View column under the release point. Its trailing half moves the target one to
                // the right, which can pass the last index and is clamped further down.
                int targetColumn = _header.columnAtPoint(p);

                if (targetColumn >= 0 && (ltr && _dropSide == RIGHT || !ltr && _dropSide == LEFT)) { // may not be larger than columnCount -1
                    targetColumn++;
                }
                boolean offsetTargetColumn = false;

                // drag grouped column to normal column area
                if (draggedColumnSequenceNumber == -1 && (tableModel instanceof ColumnTableModelWrapper)) {
                    // drag grouped columns into normal column as normal column
                    if (tableModel.isDisplayGroupColumns()) {
                        // When the model also shows group columns as normal columns, the target is
                        // moved one left and flagged so that it can be kept at or after the group
                        // column count below.
                        offsetTargetColumn = true;
                        targetColumn--;
                    }

                    String preference = saveTablePreference();
                    String sortablePreference = saveSortableTablePreference();
                    int columnIn = tableModel.getGroupColumnAt(_draggedColumn.getModelIndex());

                    int originalColumnPreferredWidth = -1; // this is the original preferredWidth from grouped column.
                    if (_header.getUI() instanceof DelegateTableHeaderUI &&
                            ((DelegateTableHeaderUI)_header.getUI()).getHeaderUIDelegate() instanceof BasicGroupTableHeaderUIDelegate) {
                        // The width the column had while grouped is read before regrouping, from
                        // the group header delegate of a DelegateTableHeaderUI; with any other UI
                        // it stays -1 and no width is restored.
                        originalColumnPreferredWidth = ((BasicGroupTableHeaderUIDelegate)((DelegateTableHeaderUI)_header.getUI()).getHeaderUIDelegate()).getActualModelPreferredWidth(columnIn);
                    }

                    List<Integer> columns = new ArrayList<Integer>(groupColumnCount + 1);
                    List<Integer> orders = new ArrayList<Integer>(groupColumnCount + 1);

                    // existing group columns and their sort order
                    for (int i = 0; i < tableModel.getGroupColumnCount(); i++) {
                        int columnIndex = tableModel.getGroupColumnAt(i);
                        if (columnIndex != columnIn) {
                            columns.add(columnIndex);
                            orders.add(tableModel.getGroupColumnOrder(i));
                        }
                    }

                    int[] newGroupColumns = new int[columns.size()];
                    int[] newGroupOrders = new int[orders.size()];

                    for (int i = 0; i < newGroupColumns.length; i++) {
                        newGroupColumns[i] = columns.get(i);
                        newGroupOrders[i] = orders.get(i);
                    }

                    tableModel.setGroupColumns(null, null);
                    tableModel.setGroupColumns(newGroupColumns, newGroupOrders);

                    if (_header.getTable() instanceof GroupHeaderTableProvider) {
                        ((GroupHeaderTableProvider)_header.getTable()).prepareBeforeGroup();
                    }

                    tableModel.groupAndRefresh();

                    // The width is applied only after the preferences are loaded, so the loaded
                    // snapshot cannot replace it.
                    loadTablePreference(preference);
                    loadSortableTablePreference(sortablePreference);

                    // The ungrouped column's new view index becomes the source of the move below,
                    // so the column that just reappeared is moved to the drop target.
                    draggedColumnSequenceNumber = table.convertColumnIndexToView(((ColumnTableModelWrapper)tableModel).getVisualColumnAt(columnIn));

                    if (draggedColumnSequenceNumber >= 0 && draggedColumnSequenceNumber < _header.getColumnModel().getColumnCount()) {
                        if (originalColumnPreferredWidth > 0) {
                            TableColumn column = _header.getColumnModel().getColumn(draggedColumnSequenceNumber);
                            column.setPreferredWidth(originalColumnPreferredWidth); // restore original preferred width
                            column.setWidth(originalColumnPreferredWidth); // restore original width
                        }
                    }
                }

                if (draggedColumnSequenceNumber >= 0) {
                    // dragged from normal column area to normal column area
                    TableColumnModel columnModel = _header.getColumnModel();
                    if (targetColumn == -1) {
                        // drag column into table header bar
                        int columnCount = columnModel.getColumnCount();
                        // No column under the point: a point right of the last column's left edge
                        // targets the last column, and any other point targets the first.
                        int lastColumn = columnCount - 1;
                        if (p.x > _header.getHeaderRect(lastColumn).x) {
                            // put after the last column
                            targetColumn = lastColumn;
                        }
                        else {
                            // put before the first column
                            targetColumn = 0;
                        }
                    }
                    // With groupColumnsFirst, the target is kept at or after index
                    // getGroupColumnCount(); the result is then clamped to the last view index.
                    if (offsetTargetColumn && tableModel.groupColumnsFirst()) {
                        targetColumn = Math.max(targetColumn, tableModel.getGroupColumnCount());
                    }
                    targetColumn = Math.min(targetColumn, columnModel.getColumnCount() - 1);
                    if (draggedColumnSequenceNumber != targetColumn) {
                        boolean draggable = true;
                        // The draggable check here applies to the target column, not the dragged
                        // one; a target that is not draggable blocks the move and the saving of
                        // column orders.
                        TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(_header.getTable().getModel(), ColumnDraggableSupport.class);
                        if (actualTableModel instanceof ColumnDraggableSupport) {
                            int actualColumn = TableModelWrapperUtils.getActualColumnAt(_header.getTable().getModel(), _header.getTable().convertColumnIndexToModel(targetColumn), actualTableModel);
                            if (!((ColumnDraggableSupport)actualTableModel).isColumnDraggable(actualColumn)) {
                                draggable = false;
                            }
                        }
                        if (draggable) {
                            columnModel.moveColumn(draggedColumnSequenceNumber, targetColumn);
                            TableUtils.saveColumnOrders(table, false);
                        }
                    }
                }
            }
            resetAll();
            return;

        }
        resetAll();
    }

    /**
     * Returns null for tables that are not a SortableTable, and loadSortableTablePreference skips
     * null, so the pair does nothing for them.
     */
    private String saveSortableTablePreference() {
        String tableSortablePreferenceByName = null;
        if (_header.getTable() instanceof SortableTable) {
            tableSortablePreferenceByName = TableUtils.getSortableTablePreference((SortableTable)_header.getTable(), true);
        }
        return tableSortablePreferenceByName;
    }

    private void loadSortableTablePreference(String tableSortablePreferenceByName) {
        if (_header.getTable() instanceof SortableTable && tableSortablePreferenceByName != null) {
            TableUtils.setSortableTablePreference((SortableTable)_header.getTable(), tableSortablePreferenceByName, true);
        }
    }

    /**
     * Saves current table preference.
     *
     * @return table header preference in string.
     */
    protected String saveTablePreference() {
        // Returns an empty string when the header has no table. If the table holds a
        // TableScrollPane under the TableScrollPane.Parent client property, the preference covers
        // the whole scroll pane instead of the single table; loadTablePreference makes the same
        // choice, so the string is read back into the same kind of owner.
        JTable table = _header.getTable();
        if (table == null) {
            return "";
        }
        TableScrollPane tablePane = (TableScrollPane)table.getClientProperty("TableScrollPane.Parent");
        if (tablePane == null) {
            return TableUtils.getTablePreferenceByName(table);
        }
        else {
            return TableUtils.getTablePreferenceByName(tablePane);
        }
    }

    /**
     * Loads table preference.
     *
     * @param tableHeaderPreference table header preference.
     */
    protected void loadTablePreference(String tableHeaderPreference) {
        JTable table = _header.getTable();
        if (table == null) {
            return;
        }
        TableScrollPane tablePane = (TableScrollPane)table.getClientProperty("TableScrollPane.Parent");
        if (tablePane == null) {
            TableUtils.setTablePreferenceByName(table, tableHeaderPreference);
        }
        else {
            TableUtils.setTablePreferenceByName(tablePane, tableHeaderPreference, false);
        }
    }

    /**
     * Shadow direction in degrees and base distance; drawItem passes DISTANCE + 1 as the radius.
     */
    private final static float ANGLE = 90f;
    private final static int DISTANCE = 5;

    /**
     * Converts the polar offset to x and y, truncated to int: at 90 degrees the cosine is near
     * zero and the sine is 1, so radius 6 gives _distanceX 0 and _distanceY 6, putting the shadow
     * straight below the snapshot.
     */
    private void computeShadowPosition(double radius) {
        double angle = Math.toRadians(ANGLE);

        _distanceX = (int)(Math.cos(angle) * radius);
        _distanceY = (int)(Math.sin(angle) * radius);
    }

    /**
     * Paints the drag feedback onto the header graphics: a dark gray outline of the drop area when
     * the drop is allowed, then the shadow at 30 percent and the snapshot at 60 percent opacity,
     * and finally restores the old composite. It returns at once while the header runs its own
     * column drag, and it reads _shadow and _image unchecked, so it may run only during a drag
     * whose images exist.
     */
    void drawItem(Graphics canvas) {
        if (_header.getDraggedColumn() != null) {
            return;
        }

        Graphics2D g2d = (Graphics2D)canvas;

        if (_dropAllowed && _dropArea != null) {
            g2d.setColor(Color.DARK_GRAY);
            // drawRect(x, y, w, h) covers w+1 by h+1 pixels, so the two calls draw the outer ring
            // and the next ring inside the area: for a 50x24 area the rings span 50x24 and 48x22.
            g2d.drawRect(_dropArea.x, _dropArea.y, _dropArea.width - 1, _dropArea.height - 1);
            g2d.drawRect(_dropArea.x + 1, _dropArea.y + 1, _dropArea.width - 3, _dropArea.height - 3);
        }

        int sw = _shadow.getWidth();
        int sh = _shadow.getHeight();

        final Composite oldComposite = g2d.getComposite();

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));

        final int x = _positionX;
        final int y = _positionY;

        // Recomputed on every paint; the same values widen the repaint rectangles in dragging and
        // clearDragImage.
        computeShadowPosition(DISTANCE + 1);

        canvas.drawImage(_shadow, x + _distanceX, y + _distanceY, sw, sh, null);

        int imageWidth = _image.getWidth();
        int imageHeight = _image.getHeight();

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

        canvas.drawImage(_image, x, y, imageWidth, imageHeight, null);

        g2d.setComposite(oldComposite);
    }

    /**
     * The midpoint belongs to the left half: for r.x 100 and width 80, x 140 gives LEFT (7) and x
     * 141 gives RIGHT (3).
     */
    private static int sideOf(Point p, Rectangle r) {
        // returns:
        // -1 if p doesn't intersect with r
        // 3 if intersects with right side
        // 7 if intersects with left side
        if (r.contains(p)) {
            if (p.x <= r.x + r.width / 2) {
                return 7;
            }
            else if (p.x > r.x + r.width / 2) {
                return 3;
            }
        }
        return -1;
    }
}
