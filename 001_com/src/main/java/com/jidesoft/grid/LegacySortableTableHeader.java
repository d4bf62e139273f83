package com.jidesoft.grid;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * LegacySortableTableHeader is a subclass of com.jidesoft.grid.DraggingTableHeader.
 * This class paints the sorting arrow to indicate that the table is sorted.
 * The arrows are painted by the ThemePainter.
 *
 * @see com.jidesoft.grid.SortableTable
 * @see ThemePainter
 */
public class LegacySortableTableHeader extends DraggingTableHeader {

    /**
     * Clicks on the header go to the table's sortable-header listener.
     */
    public LegacySortableTableHeader(SortableTable table) {
        super(table.getColumnModel());
        addMouseListener(table.getSortableHeaderMouseListener());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Sort state is published as client properties before the superclass paints, so the look
        // and feel sees the current state.
        customizeForSynthetica();

        super.paintComponent(g);
        paintSortArrows(g);
    }

    /**
     * Stores the view indices of the sorted columns, in sort order, as a client property. It is
     * cleared when there is no model or no sort.
     */
    private void customizeForSynthetica() {
        SortableTable sortableTable = null;
        if (getTable() instanceof SortableTable) {
            sortableTable = (SortableTable) getTable();
        }

        if (sortableTable == null) {
            return;
        }

        ISortableTableModel model = sortableTable.getSortableTableModel();

        if (model == null) {
            sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }

        List<?> sortingColumns = model.getSortingColumns();
        if (sortingColumns.size() == 0) {
            sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", null);
            return;
        }

        int[] keys = new int[sortingColumns.size()];
        for (int i = 0, n = sortingColumns.size(); i < n; i++) {
            // Converts model index to view index. A sorted column not in the view yields -1 in the
            // array.
            keys[i] = sortableTable.convertColumnIndexToView(((ISortableTableModel.SortItem) sortingColumns.get(i)).getColumn());
        }
        sortableTable.putClientProperty("SORTABLE_TABLE_SORTED_COLUMNS", keys);
        // This flag is only ever set to true here, never cleared.
        sortableTable.putClientProperty("SORTABLE_TABLE_PAINT_SORT_BACKGROUND", true);
    }

    protected void paintSortArrows(Graphics g) {

        SortableTable sortableTable = null;
        if (getTable() instanceof SortableTable) {
            sortableTable = (SortableTable) getTable();
        }

        if (sortableTable == null) {
            return;
        }

        ISortableTableModel model = sortableTable.getSortableTableModel();

        if (model == null) {
            return;
        }
        List<?> sortingColumns = model.getSortingColumns();
        if (sortingColumns.size() == 0) {
            return;
        }

        TableColumn draggingColumn = getDraggedColumn();

        for (int i = 0; i < sortingColumns.size(); i++) {
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) sortingColumns.get(i);
            int col = sortItem.getColumn();
            // Skips negative model columns and columns not shown in the view.
            if (col < 0)
                continue;
            boolean ascending = sortItem.isAscending();

            boolean dragging = false;
            if (draggingColumn != null && draggingColumn.getModelIndex() == col) {
                dragging = true;
            }

            int columnView = sortableTable.convertColumnIndexToView(col);
            if (columnView == -1)
                continue;
            Rectangle cellRect = getHeaderRect(columnView);
            // The arrow of the column being dragged moves with it.
            if (dragging) {
                cellRect.x += getDraggedDistance();
            }

            // The sort order number is shown when requested or when more than one column is
            // sorted. For example, two sort columns get 0 and 1. -1 hides the number.
            paintSortArrow(this, sortableTable, g, cellRect, sortableTable.isShowSortOrderNumber() || sortingColumns.size() > 1 ? i : -1, ascending);
        }
    }

    protected void paintSortArrow(JComponent c, SortableTable sortableTable, Graphics g, Rectangle rect, int sorderedIndex, boolean ascending) {
        Icon sortIcon = createSortIcon(sortableTable, ascending);
        boolean multiColumnSortable = sortableTable.isMultiColumnSortable();
        Color sortOrderForeground = sortableTable.getSortOrderForeground() != null ? sortableTable.getSortOrderForeground() : c.getForeground();

        Object themePainter = UIDefaultsLookup.get("Theme.painter");
        if (themePainter instanceof ThemePainter) {
            ((ThemePainter) themePainter).paintSortableTableHeaderColumn(sortableTable.getTableHeader(), g, rect, 0, 0, ascending ? 1 : 2, sortIcon, sorderedIndex, sortOrderForeground, multiColumnSortable);
        }
    }

    /**
     * This method creates sorting icon for table header. You can override this method to provide your own icon.
     *
     * @param sortableTable the table
     * @param ascending     indicate if the icon is for ascending or descending.
     * @return the Icon.
     */
    protected Icon createSortIcon(SortableTable sortableTable, boolean ascending) {
        return sortableTable.createSortIcon(ascending);
    }

    private Component getHeaderRenderer(int columnIndex) {
        TableColumn aColumn = getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null)
            renderer = getDefaultRenderer();
        // Row -1 asks the renderer for the header cell.
        return renderer.getTableCellRendererComponent(getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);
    }

    /**
     * Returns the preferred table header height.
     *
     * @return the preferred table header height in pixel.
     */
    @Override
    public int getPreferredHeight() {
        // -1 marks the cached height as stale. It is recomputed as the tallest header renderer, or
        // 0 with no columns.
        if (_preferredHeight == -1) {
            _preferredHeight = 0;
            TableColumnModel columnModel = getColumnModel();
            for (int index = 0; index < columnModel.getColumnCount(); index++) {
                Component comp = getHeaderRenderer(index);
                int rendererHeight = comp.getPreferredSize().height;
                _preferredHeight = Math.max(_preferredHeight, rendererHeight);
            }
        }
        return _preferredHeight;
    }

    /**
     * Returns the preferred size as computed by the superclass, without the header height adjustment.
     *
     * @return the preferred size of the superclass.
     */
    public Dimension originalGetPreferredSize() {
        return super.getPreferredSize();
    }

    /**
     * Computes the preferred size of the table header. The preferred width is the one computed by the superclass. The
     * preferred height is the maximum of the preferred heights of all of the column header renderers, unless the
     * preferred size has been set explicitly.
     *
     * @return the preferred size of the DraggingTableHeader.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = originalGetPreferredSize();
        // A zero width or height from the superclass is returned unchanged. On JDK 1.5 and above,
        // an explicitly set preferred size wins.
        if (size.width == 0 || size.height == 0 || SystemInfo.isJdk15Above() && isPreferredSizeSet())
            return size;

        return new Dimension(size.width, getPreferredHeight());
    }

    void clearPreferredSizeCache() {
        _preferredHeight = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // Adding or removing a column can change the tallest renderer, so the cached height is
        // dropped.
        clearPreferredSizeCache();
        super.columnAdded(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        clearPreferredSizeCache();
        super.columnRemoved(e);
    }
}
