/*
 * Decorates table header cells with a sort arrow, and optionally a sort-order number, and reports
 * the insets that decoration needs. Both jobs are handed to the theme painter looked up from the
 * UI defaults. getSortInfo decides whether a cell is decorated at all. For a group cell being
 * painted, it reads the group column's order from the grouping model, using a header client
 * property. For a normal column, it maps the view index to the actual model column and searches
 * the sortable model's sorting columns. getInsets and paint apply the same conditions: the table
 * must be a SortableTable, the header renderer must not already show its own sort arrow, and the
 * painter must be a ThemePainter.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A TableHeaderCellDecorator implementation that will paint a sort arrow if the column is sortable.
 */
public class SortableTableHeaderCellDecorator implements TableHeaderCellDecorator {

    /**
     * Header client property key. An Integer value means a group column is being painted, and the
     * value is that column's index in the grouping model; it is only honoured when the column
     * index passed in is negative.
     */
    static final String CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX = "TableHeaderUIDelegate.paintingGroupColumnIndex";

    /**
     * Uses the column's own header renderer and falls back to the header's default renderer.
     * Returns null for an out-of-range view index, such as the -1 used for group cells.
     */
    protected TableCellRenderer getHeaderRenderer(JTableHeader header, int columnIndex) {
        if (columnIndex < 0 || columnIndex >= header.getColumnModel().getColumnCount())
        {
            return null;
        } else {
            TableCellRenderer renderer = header.getColumnModel().getColumn(columnIndex).getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            return renderer;
        }
    }

    @Override
    public Insets getInsets(Graphics g, JTableHeader header, int columnIndex, Rectangle rect) {
        SortInfo sortInfo = getSortInfo(header, columnIndex);
        if (sortInfo != null) {
            Object painter = UIDefaultsLookup.get("Theme.painter"); // NON-NLS
            TableCellRenderer renderer = getHeaderRenderer(header, columnIndex);
            // The decoration is skipped when the renderer is a SortTableHeaderRenderer that
            // already shows the arrow, so the arrow is not drawn twice.
            if (header.getTable() instanceof SortableTable &&
                    (!(renderer instanceof SortTableHeaderRenderer) || !((SortTableHeaderRenderer) renderer).isSortArrowVisible())) {
                Icon icon = ((SortableTable) header.getTable()).createSortIcon(sortInfo._ascending);
                // The number appears only with multi-column sorting and a non-negative index;
                // getSortInfo yields -1 when the number should stay hidden.
                boolean showSortOrderNumber = (((SortableTable) header.getTable()).isMultiColumnSortable() && sortInfo._sortIndex >= 0);
                Color sortOrderForeground = ((SortableTable) header.getTable()).getSortOrderForeground();
                if (sortOrderForeground == null) {
                    sortOrderForeground = header.getForeground();
                }

                if (painter instanceof ThemePainter) {
                    // The painter receives 1 for ascending and 2 for descending. Returns the
                    // insets the arrow and number take inside rect.
                    return ((ThemePainter) painter).getSortableTableHeaderColumnCellDecoratorInsets(header, g, rect, 0, 0, sortInfo._ascending ? 1 : 2, icon,
                            sortInfo._sortIndex, sortOrderForeground, showSortOrderNumber);
                }
            }
        }
        // No decoration means null insets.
        return null;

    }

    @Override
    public void paint(Graphics g, JTableHeader header, int columnIndex, Rectangle rect, boolean etchedFlag) {
        SortInfo sortInfo = getSortInfo(header, columnIndex);
        if (sortInfo != null) {
            Object painter = UIDefaultsLookup.get("Theme.painter"); // NON-NLS
            TableCellRenderer renderer = getHeaderRenderer(header, columnIndex);
            if (header.getTable() instanceof SortableTable &&
                    (!(renderer instanceof SortTableHeaderRenderer) || !((SortTableHeaderRenderer) renderer).isSortArrowVisible())) {

                Icon icon = ((SortableTable) header.getTable()).createSortIcon(sortInfo._ascending);
                boolean showSortOrderNumber = (((SortableTable) header.getTable()).isMultiColumnSortable() && sortInfo._sortIndex >= 0);
                Color sortOrderForeground = ((SortableTable) header.getTable()).getSortOrderForeground();
                if (sortOrderForeground == null) {
                    sortOrderForeground = header.getForeground();
                }

                if (painter instanceof ThemePainter) {
                    ((ThemePainter) painter).paintSortableTableHeaderColumn(header, g, rect, 0, 0, sortInfo._ascending ? 1 : 2, icon,
                            sortInfo._sortIndex, sortOrderForeground, showSortOrderNumber);
                }
            }
        }
    }

    protected SortInfo getSortInfo(JTableHeader header, int columnIndex) {
        Object paintingGroupColumnIndex = header.getClientProperty(CLIENT_PROPERTY_PAINTING_GROUP_COLUMN_INDEX);
        // A negative column index together with the client property means a group cell rather than
        // a normal column.
        if (paintingGroupColumnIndex instanceof Integer && header instanceof GroupTableHeader && columnIndex < 0) {
            DefaultGroupTableModel defaultGroupTableModel = (DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), DefaultGroupTableModel.class);
            if (defaultGroupTableModel != null) {
                int groupColumnIndex = (Integer) paintingGroupColumnIndex;
                if (groupColumnIndex >= 0 && groupColumnIndex < defaultGroupTableModel.getGroupColumnCount()) {
                    int order = defaultGroupTableModel.getGroupColumnOrder(groupColumnIndex);
                    // 0 means not sorted, 1 means ascending
                    if (order != 0) {
                        // Group cells never carry a sort position, so -1 keeps the order number
                        // hidden.
                        return new SortInfo(-1, order == 1);
                    }
                }
            }
        }

        // for normal columns
        if (columnIndex < 0 || columnIndex >= header.getColumnModel().getColumnCount()) {
            return null;
        }
        if (header.getTable() instanceof SortableTable) {
            SortableTable table = (SortableTable) header.getTable();
            ISortableTableModel sortableTableModel = table.getSortableTableModel();
            if (sortableTableModel == null)
            {
                return null; // nothing to do
            }
            // Sorting columns are stored as actual model columns. The view index is therefore
            // converted to a model index and then resolved through any model wrappers down to the
            // sortable model.
            columnIndex = table.convertColumnIndexToModel(columnIndex);
            columnIndex = TableModelWrapperUtils.getActualColumnAt(table.getModel(), columnIndex, sortableTableModel);
            List sortingColumns = sortableTableModel.getSortingColumns();
            if (sortingColumns != null) {
                int size = sortingColumns.size();
                for (int i = 0; i < size; i++) {
                    ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) sortingColumns.get(i);
                    if (sortItem.getColumn() == columnIndex) {
                        // Example: with a single sorting column and isShowSortOrderNumber false,
                        // the index is -1 and no number is shown. With sorting columns [A, B] and
                        // B clicked, the index is 1 whatever the setting.
                        return new SortInfo(!table.isShowSortOrderNumber() && size <= 1 ? -1 : i, sortItem.ascending);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Holds the sort state of one cell. _sortIndex is the position among the sorting columns, or
     * -1 for no number.
     */
    protected class SortInfo {
        int _sortIndex = -1;
        boolean _ascending = true;

        public SortInfo(int sortIndex, boolean ascending) {
            _sortIndex = sortIndex;
            _ascending = ascending;
        }
    }
}
