/*
 * Paints, measures, drags and resizes a table header with several rows, in which column groups sit
 * above the runs of leaf columns they cover. customizePaint, when called for a leaf column's cell,
 * walks that column's enclosing groups. It works out each group's rectangle once and paints each
 * group once per pass, using two collections that paint sets up and empties. Row heights are
 * cached in an array that calculateRowHeights fills from the bottom row up; group heights and
 * styled labels are cached in maps that clearHeightsCache and clearStyledLabelCache invalidate. A
 * group resize records its leaf columns and their starting widths in startResizingColumn, spreads
 * the drag over them in resizeColumn, and mouseReleased drops that state.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header UI delegate that paints, sizes, drags and resizes the column groups of a NestedTableHeader.
 */
public class BasicNestedTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements NestedTableHeaderUIDelegate {
    // For column resizing functionality
    private TableColumnGroup _resizingGroup;
    // For column resizing functionality
    private List<TableColumn> _columnList;
    /**
     * Starting widths of the columns in _columnList, in the same order, captured when a group
     * resize begins. resizeAllColumnsInGroup adds its increments to these values rather than to
     * the current widths, so a series of drag events does not add up.
     */
    private List<Integer> _widthList;
    /**
     * Width of the header's resizing column when a group resize began, and -1 after release;
     * resizeAllColumnsInGroup measures the drag as mouseX minus this value.
     */
    private int _resizingColumnWidth;
    /**
     * Last mouse point over the header, or null once the mouse has left; paintCell for a group
     * passes hasFocus true when this point lies inside that group's rectangle.
     */
    private Point _mousePosition;

    /**
     * Cached height of each header row, where -1 means not yet computed. Its length must equal the
     * current row count; otherwise getRowPreferredHeight rebuilds it.
     */
    private int[] _rowHeights;

    /**
     * Styled label built from each group's header value text, kept across paints;
     * clearStyledLabelCache empties it and sets it to null, and the methods that read it create it
     * again on demand.
     */
    private Map<TableColumnGroup, StyledLabel> _columnGroupStyledLabelMap;
    /**
     * Measured preferred height of each group; clearHeightsCache removes stale entries, and
     * getPreferredHeight fills it.
     */
    private Map<TableColumnGroup, Integer> _columnGroupPreferredHeightMap;

    /**
     * Groups already painted in the current paint pass, so that a group covering several leaf
     * columns is painted only once.
     */
    private Set<TableColumn> _groupMap;
    /**
     * Rectangle of each group worked out during the current paint pass, reused for every leaf
     * column under that group and for the hover test in paintCell.
     */
    private Map<TableColumnGroup, Rectangle> _columnGroupRectangleMap;

    public BasicNestedTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Fresh collections for every pass, because column widths and row heights can change
        // between passes.
        _groupMap = new HashSet<TableColumn>();
        _columnGroupRectangleMap = new HashMap<TableColumnGroup, Rectangle>();
        try {
            super.paint(g, c);
        }
        finally {
            // Emptied in finally, so rectangles from a pass that threw are not reused by the next
            // one.
            _groupMap.clear();
            _columnGroupRectangleMap.clear();
        }
    }

    @Override
    protected void customizePaint(Graphics g, TableColumn tableColumn, Rectangle cellRect) {
        // Groups return at once, and that includes the call below that passes a group, so only a
        // leaf column starts the walk up through its groups.
        if (tableColumn instanceof TableColumnGroup) {
            return;
        }
        // The enclosing groups are placed one below another, starting at y 0, in the order the
        // enumeration gives them.
        Enumeration columnGroupEnum = ((NestedTableHeader) _header).getColumnGroups(tableColumn);
        Rectangle singleCellRect;
        if (columnGroupEnum != null) {
            // Starts as the leaf cell's rectangle moved to the top of the header; it shrinks as
            // each group's height is used up.
            Rectangle parentCellRect = new Rectangle(cellRect);
            parentCellRect.y = 0;
            int level = 0;
            while (columnGroupEnum.hasMoreElements()) {
                TableColumnGroup columnGroup = (TableColumnGroup) columnGroupEnum.nextElement();

                singleCellRect = _columnGroupRectangleMap.get(columnGroup);
                if (singleCellRect == null) {
                    singleCellRect = new Rectangle(parentCellRect);
                    Dimension size = columnGroup.getSize(_header.getTable());
                    // In right-to-left layout, the group's last column is its leftmost one, so
                    // that column's x is the group's left edge. The bounds check keeps the
                    // parent's x when the index is outside the model.
                    int index = _header.getComponentOrientation().isLeftToRight() ? columnGroup.getColumnIndex() : columnGroup.getLastColumnIndex();
                    if (index >= 0 && index < _header.getColumnModel().getColumnCount()) {
                        singleCellRect.x = _header.getHeaderRect(index).x;
                    }
                    // Width and height come from the group's own getSize, not from the leaf cell.
                    singleCellRect.width = size.width;
                    singleCellRect.height = size.height;
                    _columnGroupRectangleMap.put(columnGroup, singleCellRect);
                }
                // Only the first leaf column under a group paints that group in a pass; the
                // rectangle map and this set both survive for the rest of the pass.
                if (!_groupMap.contains(columnGroup)) {
                    customizePaint(g, columnGroup, singleCellRect);
                    paintCell(g, singleCellRect, columnGroup);
                    _groupMap.add(columnGroup);
                }
                // Example: with a header 60 high and a first group 20 high, the next group is
                // placed at y 20 with 40 left for the remaining rows.
                level += singleCellRect.height;
                parentCellRect.height = _header.getHeight() - level;
                parentCellRect.y = level;
            }
        }
    }

    @Override
    protected TableCellRenderer getHeaderRenderer(TableColumn tableColumn) {
        // Renderer choice for a group: the auto-filter header renderer when auto-filter is on,
        // then the group's own default renderer, then the header's default renderer. Leaf columns
        // use the superclass choice.
        TableCellRenderer renderer = null;
        if (tableColumn instanceof TableColumnGroup) {
            if (_header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) _header).isAutoFilterEnabled()) {
                renderer = ((AutoFilterTableHeader) _header).getAutoFilterTableHeaderRenderer();
            }
            if (renderer == null) {
                renderer = ((TableColumnGroup) tableColumn).getDefaultHeaderRenderer();
            }
            if (renderer == null) {
                renderer = _header.getDefaultRenderer();
            }
        }
        else {
            renderer = super.getHeaderRenderer(tableColumn);
        }
        return renderer;
    }

    @Override
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object headerValue, boolean isSorted, boolean isAscent, boolean autoFilterEnabled) {
        // When the header is nested and its original header row is hidden, a leaf cell is still
        // painted if the header reports a level for that column below its row count.
        boolean paintIt = _header instanceof NestedTableHeader && !((NestedTableHeader) _header).isOriginalTableHeaderVisible() ? false : true;
        if (!paintIt) {
            if (_header.getColumnModel() != null && columnIndex >= 0 && columnIndex < _header.getColumnModel().getColumnCount() && _header instanceof NestedTableHeader) {
                TableColumn column = _header.getColumnModel().getColumn(columnIndex);
                if (((NestedTableHeader) _header).getLevel(column) < ((NestedTableHeader) _header).getRowCount()) {
                    paintIt = true;
                }
            }
        }
        if (paintIt) {
            super.paintCell(g, cellRect, columnIndex, headerValue, isSorted, isAscent, autoFilterEnabled);
        }
    }

    /**
     * Renders one group cell. The renderer gets the group's nesting depth as its column argument
     * and minus two minus the group's first column index as its row argument; a group starting at
     * column 3, for example, gets row -5.
     */
    protected void paintCell(Graphics g, Rectangle cellRect, TableColumnGroup columnGroup) {
        boolean hasFocus = false;
        if (_columnGroupRectangleMap != null) {
            Rectangle singleCellRect = _columnGroupRectangleMap.get(columnGroup);
            if (singleCellRect != null && _mousePosition != null && singleCellRect.contains(_mousePosition)) {
                hasFocus = true;
            }
        }

        Object headerValue = null;
        // Created on demand here because clearStyledLabelCache sets the map to null.
        if (_columnGroupStyledLabelMap == null) {
            _columnGroupStyledLabelMap = new HashMap<TableColumnGroup, StyledLabel>();
        }

        headerValue = columnGroup.getHeaderValue();
        TableCellRenderer renderer = getHeaderRenderer(columnGroup);
        if (renderer == null) {
            return;
        }

        int column = getLevel(columnGroup);
        int hashcode = columnGroup.getColumnIndex();
        Component rendererComponent = renderer.getTableCellRendererComponent(_header.getTable(), headerValue, false, hasFocus, column, -2 - hashcode);

        // allow the renderer to be disabled.
        rendererComponent.setEnabled(_header.isEnabled());

        StyledLabel styledLabel = null;
        // A styled label is kept only when its text differs from the raw header string, which
        // means the builder changed the text. When the two match, styledLabel is null and the
        // renderer's own text is painted.
        if (headerValue != null) {
            styledLabel = (StyledLabel) _columnGroupStyledLabelMap.get(columnGroup);
            String string = headerValue.toString();
            if (styledLabel == null) {
                styledLabel = StyledLabelBuilder.createStyledLabel(string);
                _columnGroupStyledLabelMap.put(columnGroup, styledLabel);
            }
            if (JideSwingUtilities.equals(string, styledLabel.getText())) {
                styledLabel = null;
            }
            // If the renderer shows text other than the header value, a label is built from the
            // renderer's text instead. It is cached only when that label's text differs from the
            // renderer's text, and the height caches are cleared because the cell size may change.
            if (rendererComponent instanceof JLabel && !JideSwingUtilities.equals(((JLabel) rendererComponent).getText(), headerValue)) {
                StyledLabel newStyledLabel = StyledLabelBuilder.createStyledLabel(((JLabel) rendererComponent).getText());
                if (!JideSwingUtilities.equals(newStyledLabel.getText(), ((JLabel) rendererComponent).getText())) {
                    styledLabel = newStyledLabel;
                    _columnGroupStyledLabelMap.put(columnGroup, styledLabel);
                    clearHeightsCache(true, true);
                }
            }
        }
        // The renderer then paints only its background, border and icon, and the styled label is
        // drawn over that space afterwards.
        if (styledLabel != null && rendererComponent instanceof JLabel) {
            // set text to empty so we only draw the icon part
            ((JLabel) rendererComponent).setText("");
        }

        customizeRendererComponent(rendererComponent, column, hashcode, cellRect);
        _rendererPane.paintComponent(g, rendererComponent, _header, cellRect.x, cellRect.y, cellRect.width, cellRect.height,
                true);
        releaseRendererComponent(rendererComponent, column, hashcode, cellRect);

        if (styledLabel != null && rendererComponent instanceof JLabel) {
            // The label's area is the cell minus the renderer's border insets. x moves by the left
            // inset in left-to-right layout and by the right inset in right-to-left layout.
            int x = cellRect.x;
            int y = cellRect.y;
            int width = cellRect.width;
            int height = cellRect.height;
            Border border = ((JLabel) rendererComponent).getBorder();
            if (border != null) {
                Insets insets = border.getBorderInsets(rendererComponent);
                if (insets != null) {
                    y += insets.top;
                    height -= insets.top + insets.bottom;
                    width -= insets.left + insets.right;
                    if (_header.getComponentOrientation().isLeftToRight()) {
                        x += insets.left;
                    }
                    else {
                        x += insets.right;
                    }
                }
            }
            // Not opaque, so the background the renderer already painted shows through the label.
            styledLabel.setOpaque(false);
            configureStyledLabel(rendererComponent, styledLabel);
            customizeRendererComponent(styledLabel, column, hashcode, new Rectangle(x, y, width, height));
            // lay the label out at the available width, then restore its preferred width
            int oldPreferredWidth = styledLabel.getPreferredWidth();
            try {
                styledLabel.setPreferredWidth(width);
                styledLabel.setSize(width, height);
                _rendererPane.paintComponent(g, styledLabel, _header, x, y, width, height);
            }
            finally {
                styledLabel.setPreferredWidth(oldPreferredWidth);
            }
            releaseRendererComponent(styledLabel, column, hashcode, new Rectangle(x, y, width, height));
        }
    }

    private int getLevel(TableColumnGroup group) {
        // Counts the ancestors of a group, so a top-level group is 0 and a group whose parent has
        // no parent is 1. The result is used as the row cache index and as the renderer's column
        // argument.
        int level = 0;
        TableColumnGroup parent = group.getParent();
        while (parent != null) {
            level++;
            parent = parent.getParent();
        }
        return level;
    }

    ///////////////////////////////////////////////////////////////
    //
    // Size methods
    //
    ///////////////////////////////////////////////////////////////

    /**
     * Returns the preferred header height as the sum of the preferred heights of all header rows.
     */
    @Override
    protected int getHeaderPreferredHeight() {
        // A header that is not nested has no group rows, so the superclass height is used.
        if (!(_header instanceof NestedTableHeader)) {
            return super.getHeaderPreferredHeight();
        }
        int height = 0;
        int size = ((NestedTableHeader) _header).getRowCount();
        // Looking up each row may run calculateRowHeights when that row's cached height is -1.
        for (int row = 0; row < size; row++) {
            height += getRowPreferredHeight(row);
        }
        return height;
    }

    @Override
    public TableColumn getResizingColumn(Point p, int viewColumnIndex) {
        // Returns the leaf column whose edge lies near p in the header row under p, or null when p
        // is in the middle of a cell, off every row, or left of the first column.
        if (viewColumnIndex == -1) {
            return null;
        }
        int row = ((NestedTableHeader) _header).rowAtPoint(p);
        if (row < 0) {
            return null;
        }

        Rectangle r = ((NestedTableHeader) _header).getCellRect(row, viewColumnIndex);
        // The cell is shrunk by 3 pixels on each side; a point still inside is not near an edge.
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        // Example: a cell at x 100 that is 80 wide becomes 103 to 177 with midpoint 143. In
        // left-to-right layout, a point at x 101 selects the previous column and a point at x 178
        // selects this one; right-to-left swaps the two cases.
        int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (_header.getComponentOrientation().isLeftToRight()) {
            columnIndex = (p.x < midPoint) ? viewColumnIndex - 1 : viewColumnIndex;
        }
        else {
            columnIndex = (p.x < midPoint) ? viewColumnIndex : viewColumnIndex - 1;
        }
        // Column 0's outer edge has no column before it to resize.
        if (columnIndex == -1) {
            return null;
        }

        return _header.getColumnModel().getColumn(columnIndex);
    }

    @Override
    protected void startResizingColumn(Point p, TableColumn headerColumn) {
        if (_header instanceof NestedTableHeader) {
            // Finds the group at the pressed row and column. When there is one, its leaf columns
            // are recorded for a group resize; when there is none, _resizingGroup stays null and
            // resizeColumn uses the superclass path.
            int row = ((NestedTableHeader) _header).rowAtPoint(p);
            int column = viewIndexForColumn(headerColumn);
            TableColumnGroup group = ((NestedTableHeader) _header).getTableColumnGroup(row, column);
            if (group != null) {
                recordAllColumnsInGroup(group);
            }
        }
    }

    private void processMouseReleased(MouseEvent e) {
        // Clears the group resize state so that the next resize starts with _resizingGroup null.
        _resizingGroup = null;
        _columnList = null;
        _widthList = null;
        _resizingColumnWidth = -1;
    }

    @Override
    protected void dragColumn(int oldIndex, int mouseX) {
        // newIndex is the neighbour in the drag direction, and right-to-left layout flips the
        // direction.
        int dragDistance = mouseX - _mouseXOffset;
        int direction = 1;

        if (dragDistance < 0) {
            direction = -1;
        }
        int newIndex = oldIndex + (_header.getComponentOrientation().isLeftToRight() ? direction : -direction);

        if (!(_header instanceof NestedTableHeader)) {
            super.dragColumn(oldIndex, mouseX);
            return;
        }

        // When that neighbour's model column cannot be dragged, the superclass handles the move.
        if (0 <= newIndex && newIndex < _header.getColumnModel().getColumnCount()) {
            TableColumn newColumn = _header.getColumnModel().getColumn(newIndex);
            if (newColumn != null && !isColumnDraggable(newColumn.getModelIndex())) {
                super.dragColumn(oldIndex, mouseX);
                return;
            }
        }

        TableColumnModel cm = _header.getColumnModel();
        NestedTableHeader tableHeader = ((NestedTableHeader) _header);
        // The dragged column may move only within a range of view indexes, which is worked out
        // from its parent group, or from the run of columns without a parent when it has none.
        TableColumnGroup parent = (TableColumnGroup) tableHeader.getParent(_header.getDraggedColumn());
        int min = 0;
        int max = cm.getColumnCount() - 1;
        int startIndex, endIndex;
        if (parent != null) {
            List children = parent.getChildren();
            int minIndex = cm.getColumnCount() - 1;
            int maxIndex = 0;
            // Sibling groups never set index, so they skip the extent update below and only narrow
            // the range. A group to the right of oldIndex lowers max to just before it, and a
            // group at or to the left raises min past its last column. Leaf siblings set minIndex
            // and maxIndex. Example: with leaf siblings at 2 and 3 and a sibling group starting at
            // 4, a drag from 3 gets the range 2 to 3.
            for (Object child : children) {
                int index = -1;
                if (child instanceof TableColumnGroup) {
                    TableColumnGroup tableColumnGroup = (TableColumnGroup) child;
                    int columnIndex = tableColumnGroup.getColumnIndex();
                    if (columnIndex >= 0) {
                        if (columnIndex > oldIndex) {
                            if (columnIndex <= max) {
                                max = columnIndex - 1;
                            }
                            continue;
                        }
                        else if (columnIndex >= min) {
                            min = columnIndex + 1;

                            int lastColumnIndex = tableColumnGroup.getLastColumnIndex();
                            if (lastColumnIndex >= min) {
                                min = lastColumnIndex + 1;
                            }
                        }
                    }
                }
                else if (child instanceof TableColumn) {
                    index = viewIndexForColumn((TableColumn) child);
                }
                if (index < 0) {
                    continue;
                }

                if (index > maxIndex) {
                    maxIndex = index;
                }
                if (index < minIndex) {
                    minIndex = index;
                }
            }
            startIndex = Math.max(minIndex, min);
            endIndex = Math.min(maxIndex, max);
        }
        else {
            // Without a parent, the range covers the unbroken run of columns that also have no
            // parent on both sides. Example: if columns 0 to 2 have no parent and column 3 does,
            // dragging column 1 gives the range 0 to 2.
            startIndex = oldIndex - 1;
            while (startIndex >= 0 && tableHeader.getParent(cm.getColumn(startIndex)) == null) {
                startIndex--;
            }
            startIndex++;

            endIndex = oldIndex + 1;
            while (endIndex < cm.getColumnCount() && tableHeader.getParent(cm.getColumn(endIndex)) == null) {
                endIndex++;
            }
            endIndex--;
        }

        // If we have a valid new index, then check for
        // threshold and only swap the columns when we
        // cross the threshold...

        if (startIndex <= newIndex && newIndex <= endIndex) {
            // Example: with a neighbour 80 wide and a drag of 45, which is more than 40, the
            // columns swap. The offset then shifts by 80, and the dragged distance becomes 45 - 80
            // = -35.
            int newColumnWidth = cm.getColumn(newIndex).getWidth();
            if (Math.abs(dragDistance) > (newColumnWidth / 2)) {
                // Swap the columns and update the drag offset.
                _mouseXOffset += direction * newColumnWidth;
                _header.setDraggedDistance(dragDistance - direction * newColumnWidth);
                cm.moveColumn(oldIndex, newIndex);
                return;
            }
        }
        // Below the threshold, or outside the allowed range, only the dragged distance is updated.
        setDraggedDistance(oldIndex, dragDistance);
    }

    @Override
    protected void resizeColumn(TableColumn resizingColumn, int mouseX) {
        // _resizingGroup is set by startResizingColumn only when a group was found under the press
        // point.
        if (_resizingGroup == null) {
            super.resizeColumn(resizingColumn, mouseX);
        }
        else {
            // for column resizing
            resizeAllColumnsInGroup(mouseX);
        }
    }

    /**
     * Collects every leaf column under the group in tree order, with its width at the same index.
     * It reads the header's current resizing column, so the header must already have one. The
     * group is stored last, after both lists are built.
     */
    private void recordAllColumnsInGroup(TableColumnGroup resizingGroup) {
        _columnList = new ArrayList<TableColumn>();
        _widthList = new ArrayList<Integer>();
        getChildTableColumn(resizingGroup);
        _resizingColumnWidth = _header.getResizingColumn().getWidth();

        for (TableColumn column : _columnList) {
            _widthList.add(column.getWidth());
        }
        _resizingGroup = resizingGroup;
    }

    private void resizeAllColumnsInGroup(int mouseX) {
        // The difference from the recorded width is shared across the leaf columns, and the first
        // remainder columns get one extra pixel. Example: a difference of 10 over 3 columns adds
        // 4, 3 and 3 to their starting widths.
        int difference = mouseX - _resizingColumnWidth;
        int averageIncrement = difference / _columnList.size();
        int increment = averageIncrement;
        int remainder = difference % _columnList.size();
        for (int i = 0; i < _columnList.size(); i++) {
            TableColumn child = _columnList.get(i);
            increment = _widthList.get(i) + ((i < remainder) ? averageIncrement + 1 : averageIncrement);
            child.setWidth(increment);
            child.setPreferredWidth(increment);
        }
    }

    private void getChildTableColumn(TableColumnGroup resizingGroup) {
        // Recurses depth first and skips null children; leaf columns are added whether or not they
        // are visible.
        for (Object columnOrGroup : resizingGroup.getChildren()) {
            if (columnOrGroup == null) {
                continue;
            }
            if (columnOrGroup instanceof TableColumnGroup) {
                getChildTableColumn((TableColumnGroup) columnOrGroup);
            }
            else if (columnOrGroup instanceof TableColumn) {
                _columnList.add((TableColumn) columnOrGroup);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The superclass handles the release first, and then the group resize state is dropped.
        super.mouseReleased(e);
        processMouseReleased(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // Stored for the hover test in paintCell for groups.
        _mousePosition = e.getPoint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        // With no stored point, no group is painted with focus.
        _mousePosition = null;
    }

    @Override
    void clearHeightsCache(boolean rowHeightChanged, boolean rowContentChanged) {
        super.clearHeightsCache(rowHeightChanged, rowContentChanged);
        int rowCount = _header instanceof NestedTableHeader ? ((NestedTableHeader) _header).getRowCount() : 1;
        // When only content changed and the cache still fits the row count, rows are cleared
        // selectively; otherwise the whole cache is rebuilt with every entry set to -1.
        if (rowContentChanged && _rowHeights != null && _rowHeights.length == rowCount) {
            if (_header instanceof NestedTableHeader && _styledLabels != null) {
                // Finds the topmost level of any leaf column whose styled label wraps or contains
                // a newline, then clears that row and every row below it. Example: with 3 rows and
                // such a label on a column at level 1, rows 1 and 2 are reset.
                int firstRowNeedRemove = ((NestedTableHeader) _header).getRowCount();

                for (int i = 0; i < ((NestedTableHeader) _header).getColumnCount(); i++) {
                    StyledLabel label = _styledLabels[i];
                    if (label != null && (label.isLineWrap() || label.getText().contains("\n"))) {
                        TableColumn column = _header.getColumnModel().getColumn(i);
                        int level = ((NestedTableHeader) _header).getLevel(column);
                        if (level < firstRowNeedRemove) {
                            firstRowNeedRemove = level;
                        }
                    }
                }

                for (int i = firstRowNeedRemove; i < ((NestedTableHeader) _header).getRowCount(); i++) {
                    _rowHeights[i] = -1;
                }
            }
        }
        else {
            _rowHeights = new int[rowCount];
            Arrays.fill(_rowHeights, -1);
        }

        if (_columnGroupPreferredHeightMap != null) {
            // When content changed, a cached group height is dropped only if the group has no
            // styled label or the label's text no longer equals its header value, and the row at
            // the group's level is reset too. Any other call drops every group height.
            if (_columnGroupStyledLabelMap != null && rowContentChanged) {
                Set<TableColumnGroup> groups = _columnGroupPreferredHeightMap.keySet();
                List<TableColumnGroup> toRemoved = new ArrayList<TableColumnGroup>();

                for (TableColumnGroup group : groups) {
                    StyledLabel styledLabel = (StyledLabel) _columnGroupStyledLabelMap.get(group);
                    if (styledLabel == null || !JideSwingUtilities.equals(styledLabel.getText(), group.getHeaderValue())) {
                        toRemoved.add(group);
                    }
                }
                for (TableColumnGroup group : toRemoved) {
                    _columnGroupPreferredHeightMap.remove(group);
                    int level = getLevel(group);
                    if (_rowHeights != null && level >= 0 && level < _rowHeights.length) {
                        _rowHeights[level] = -1;
                    }
                }
            }
            else {
                _columnGroupPreferredHeightMap.clear();
            }
        }
    }

    @Override
    void clearStyledLabelCache() {
        // Empties the group label map and sets it to null, so the next paint or measurement builds
        // the labels again.
        super.clearStyledLabelCache();
        if (_columnGroupStyledLabelMap != null) {
            _columnGroupStyledLabelMap.clear();
            _columnGroupStyledLabelMap = null;
        }
    }

    private int getVisibleColumnCount(TableColumnGroup group) {
        // Counts the visible leaf columns under a group, including those in nested groups; a null
        // group counts 0. calculateRowHeights uses this count to step over the columns a group
        // covers.
        if (group == null) {
            return 0;
        }
        int count = 0;
        for (Object object : group.getChildren()) {
            if (object instanceof TableColumnGroup) {
                count += getVisibleColumnCount((TableColumnGroup) object);
            }
            else if (object instanceof TableColumn && TableColumnChooser.isVisibleColumn(_header.getColumnModel(), (TableColumn) object)) {
                count++;
            }
        }
        return count;
    }

    private int getAvailableWidth(TableColumnGroup tableColumnGroup) {
        // Adds the widths of nested groups, through getSize, and of visible leaf columns plus the
        // header margin for each. Example: visible leaves 50 and 70 wide with a margin of 1 give
        // 122; a null group gives -1.
        if (tableColumnGroup == null) {
            return -1;
        }
        int width = 0;
        for (Object object : tableColumnGroup.getChildren()) {
            if (object instanceof TableColumnGroup) {
                width += getSize((TableColumnGroup) object).width;
            }
            else if (object instanceof TableColumn && TableColumnChooser.isVisibleColumn(_header.getColumnModel(), (TableColumn) object)) {
                width += ((TableColumn) object).getWidth() + (_header instanceof NestedTableHeader ? ((NestedTableHeader) _header).getMargin() : 0);
            }
        }
        return width;
    }

    public Dimension getSize(TableColumnGroup tableColumnGroup) {
        // The height is the preferred height of the row the header reports for this group; the
        // header must be a NestedTableHeader.
        return new Dimension(getAvailableWidth(tableColumnGroup), getRowPreferredHeight(((NestedTableHeader) _header).getRowAt(tableColumnGroup)));
    }

    /**
     * Gives the renderer component's preferred width, or, when a styled label is in use, the
     * label's preferred width plus the horizontal insets. It returns -1 when there is no renderer.
     */
    public int getPreferredWidth(TableColumnGroup tableColumnGroup) {
        if (_columnGroupStyledLabelMap == null) {
            _columnGroupStyledLabelMap = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object headerValue = tableColumnGroup.getHeaderValue();
        TableCellRenderer renderer = getHeaderRenderer(tableColumnGroup);
        if (renderer == null) {
            return -1;
        }
        Component rendererComponent = renderer.getTableCellRendererComponent(_header.getTable(), headerValue, false, false, 0, -2);

        StyledLabel styledLabel = null;
        if (headerValue != null) {
            styledLabel = (StyledLabel) _columnGroupStyledLabelMap.get(tableColumnGroup);
            String string = headerValue.toString();
            if (styledLabel == null) {
                styledLabel = StyledLabelBuilder.createStyledLabel(string);
                _columnGroupStyledLabelMap.put(tableColumnGroup, styledLabel);
            }
            if (JideSwingUtilities.equals(string, styledLabel.getText())) {
                styledLabel = null;
            }
        }

        Dimension size = rendererComponent.getPreferredSize();
        if (styledLabel != null && rendererComponent instanceof JLabel) {
            Border border = ((JComponent) rendererComponent).getBorder();
            Insets insets;
            if (border != null) {
                insets = border.getBorderInsets(rendererComponent);
            }
            else {
                // Without a border, the insets come from the look-and-feel default for header
                // renderers, and may be null.
                insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
            }
            configureStyledLabel(rendererComponent, styledLabel);
            size = styledLabel.getPreferredSize();
            if (insets != null) {
                size.width += insets.left + insets.right;
            }
        }

        return size.width;
    }

    private int getPreferredHeight(TableColumnGroup tableColumnGroup) {
        // Returns the cached value when there is one. The result is cached only after it has been
        // measured, so a missing renderer returns -1 uncached.
        if (tableColumnGroup == null) {
            return -1;
        }
        if (_columnGroupPreferredHeightMap == null) {
            _columnGroupPreferredHeightMap = new HashMap<TableColumnGroup, Integer>();
        }
        Integer height = _columnGroupPreferredHeightMap.get(tableColumnGroup);
        if (height != null) {
            return height;
        }

        if (_columnGroupStyledLabelMap == null) {
            _columnGroupStyledLabelMap = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object headerValue = tableColumnGroup.getHeaderValue();
        TableCellRenderer renderer = getHeaderRenderer(tableColumnGroup);
        if (renderer == null) {
            return -1;
        }
        Component rendererComponent = renderer.getTableCellRendererComponent(_header.getTable(), headerValue, false, false, 0, -2);

        StyledLabel styledLabel = null;
        if (headerValue != null) {
            styledLabel = (StyledLabel) _columnGroupStyledLabelMap.get(tableColumnGroup);
            String string = headerValue.toString();
            if (styledLabel == null) {
                styledLabel = StyledLabelBuilder.createStyledLabel(string);
                _columnGroupStyledLabelMap.put(tableColumnGroup, styledLabel);
            }
            if (JideSwingUtilities.equals(string, styledLabel.getText())) {
                styledLabel = null;
            }
        }

        Dimension size = rendererComponent.getPreferredSize();
        if (styledLabel != null && rendererComponent instanceof JLabel) {
            // The label is laid out at the group's available width minus the horizontal insets,
            // with zero height, so its wrapped preferred height decides the cell height. Example:
            // 122 available with insets of 2 on each side gives a layout width of 118.
            int width = getAvailableWidth(tableColumnGroup);
            Border border = ((JComponent) rendererComponent).getBorder();
            Insets insets;
            if (border != null) {
                insets = border.getBorderInsets(rendererComponent);
            }
            else {
                insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
            }
            if (insets != null) {
                width -= insets.left + insets.right;
            }
            // measure the label at the available width, then restore its preferred width
            int oldPreferredWidth = styledLabel.getPreferredWidth();
            try {
                configureStyledLabel(rendererComponent, styledLabel);
                styledLabel.setPreferredWidth(width);
                styledLabel.setSize(new Dimension(width, 0));
                size = styledLabel.getPreferredSize();
            }
            finally {
                styledLabel.setPreferredWidth(oldPreferredWidth);
            }
            // The vertical insets are added back so the height covers the renderer's border.
            if (insets != null) {
                size.height += insets.top + insets.bottom;
            }
        }

        _columnGroupPreferredHeightMap.put(tableColumnGroup, size.height);
        return size.height;
    }

    public int getRowPreferredHeight(int row) {
        // The cache is rebuilt if the row count changed since it was last filled.
        int rowCount = _header instanceof NestedTableHeader ? ((NestedTableHeader) _header).getRowCount() : 1;
        if (_rowHeights == null || _rowHeights.length != rowCount) {
            _rowHeights = new int[rowCount];
            Arrays.fill(_rowHeights, -1);
        }

        if (row >= 0 && row < rowCount) {
            if (_rowHeights[row] >= 0) {
                return _rowHeights[row];
            }
            else {
                // Two passes are needed because rows are worked out from the bottom up, and the
                // bottom row subtracts the heights of the rows above it. In the first pass those
                // rows still hold -1 or stale values; in the second they hold fresh ones.
                calculateRowHeights();
                calculateRowHeights();
                // Clamped at 0; a row number out of range gives -1.
                return Math.max(_rowHeights[row], 0);
            }
        }
        else {
            return -1;
        }
    }

    private void calculateRowHeights() {
        int rowCount = _header instanceof NestedTableHeader ? ((NestedTableHeader) _header).getRowCount() : 1;

        int columnCount = _header.getColumnModel().getColumnCount();
        // The bottom row holds the leaf columns when the original header row is shown. Its height
        // is the largest leaf preferred height after subtracting the rows above where each leaf
        // starts.
        for (int row = rowCount - 1; row >= 0; row--) { // start from the last row
            _rowHeights[row] = -1;

            if (row == rowCount - 1 && (!(_header instanceof NestedTableHeader) || ((NestedTableHeader) _header).isOriginalTableHeaderVisible())) {
                for (int column = 0; column < columnCount; column++) {
                    int preferredHeight = getPreferredHeight(column);
                    int height = adjustedRowHeight(_header, preferredHeight, row, column);
                    if (height > _rowHeights[row]) {
                        _rowHeights[row] = height;
                    }
                }

                //to synchronize height when the nested columns and the outer scroll table's columns's header
                if (_header.getTable() != null && _header.getTable().getClientProperty("TableScrollPane.Parent") instanceof TableScrollPane) {
                    TableScrollPane tableScrollPane = (TableScrollPane) _header.getTable().getClientProperty("TableScrollPane.Parent");
                    for (JTable table : tableScrollPane.getAllChildTables()) {
                        if (table != _header.getTable() && table != null && table.getTableHeader() != null && table.getColumnCount() > 0
                                && table.getTableHeader().getUI() instanceof DelegateTableHeaderUI
                                && ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate() instanceof BasicCellStyleTableHeaderUIDelegate) {
                            BasicCellStyleTableHeaderUIDelegate headerUIDelegate = (BasicCellStyleTableHeaderUIDelegate) ((DelegateTableHeaderUI) table.getTableHeader().getUI())
                                    .getHeaderUIDelegate();
                            for (int column = 0; column < table.getColumnCount(); column++) {
                                int preferredHeight = headerUIDelegate.getPreferredHeight(column);
                                int height = adjustedRowHeight(table.getTableHeader(), preferredHeight, row, column);
                                if (height > _rowHeights[row]) {
                                    _rowHeights[row] = height;
                                }
                            }
                        }
                    }
                }
            } else if (_header instanceof NestedTableHeader) {
                // Walks the columns in this row: a group there adds its preferred height and skips
                // over its visible leaves. Otherwise, when the original header row is hidden, a
                // leaf whose level is below the row count adds its own height, and the walk moves
                // one column on.
                for (int column = 0; column < columnCount; ) {
                    TableColumnGroup group = ((NestedTableHeader) _header).getTableColumnGroup(row, column);
                    if (group != null) {
                        column += getVisibleColumnCount(group);
                        int preferredHeight = getPreferredHeight(group);
                        if (preferredHeight > _rowHeights[row]) {
                            _rowHeights[row] = preferredHeight;
                        }
                    }
                    else {
                        if (!((NestedTableHeader) _header).isOriginalTableHeaderVisible()) {
                            TableColumn column1 = _header.getColumnModel().getColumn(column);
                            if (((NestedTableHeader)_header).getLevel(column1) < ((NestedTableHeader) _header).getRowCount()) {
                                int preferredHeight = getPreferredHeight(column);
                                if (preferredHeight > _rowHeights[row]) {
                                    _rowHeights[row] = preferredHeight;
                                }
                            }
                        }
                        column++;
                    }
                }
            }
        }
    }

    /**
     * A leaf column starts at the row the header reports for it and reaches down to row, so the
     * heights of the rows before row are subtracted from its preferred height. Example: a
     * preferred height of 60 starting at row 0, with row 0 at 20, needs 40 in row 1. Headers that
     * are not nested start at row 0.
     */
    private int adjustedRowHeight(JTableHeader header, int height, int row, int column) {
        TableColumn column1 = header.getColumnModel().getColumn(column);
        int start = 0;
        if (header instanceof NestedTableHeader) {
            start = ((NestedTableHeader) header).getRowAt(column1);
        }
        for (int i = start; i < row; i++) {
            height -= _rowHeights[i];
        }
        return height;
    }
}
