/*
 * Draws a filter icon at the trailing edge of auto-filter header cells when the header has
 * auto-filter and the native header renderer turned on, and reserves room for the icon through the
 * cell insets. Both getInsets and paint ask needPaintFilterIcon, which shows the icon for a column
 * with a filter of a recognized kind, for a column under the mouse, or whenever the header always
 * shows filter icons. A column index of zero or more is a view column, and an index of -2 or less
 * is a group column at position -2 - index. Other state is read from the header's client
 * properties, which the header UI delegate supplies.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.plaf.basic.BasicAutoFilterTableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicGroupTableHeaderUIDelegate;
import com.jidesoft.utils.ReflectionUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class FilterableTableHeaderCellDecorator implements TableHeaderCellDecorator {

    /**
     * Pixels of space between the icon slot and the cell edge.
     */
    public static final int GAP = 4;

    /**
     * Client property that holds an Object[] whose first two Boolean entries are the row and
     * column vertical-line flags passed on to the delegate's paint call; a missing entry counts as
     * false.
     */
    private static final String CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES = "TableHeaderUIDelegate.cellDecoratorProperties";

    /**
     * Client property that holds the Integer position of the group column under the mouse,
     * compared with -2 - columnIndex.
     */
    private static final String CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX = "TableHeaderUIDelegate.mouseoverGroupColumnIndex";

    /**
     * Whether a short separator line is painted between the cell content and the icon slot.
     */
    private boolean _showVerticalLine = true;

    public FilterableTableHeaderCellDecorator() {
    }

    @Override
    public Insets getInsets(Graphics graphics, JTableHeader header, int columnIndex, Rectangle bounds) {
        if (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled() && ((AutoFilterTableHeader) header).isUseNativeHeaderRenderer()) {
            if (needPaintFilterIcon(header, columnIndex)) {
                int width = getMaxIconWidth(columnIndex, header);
                // With a widest icon of 12 pixels, the right inset is 12 + 4 + 2 = 18; null
                // reserves nothing when no icon exists.
                return width == 0 ? null : new Insets(0, 0, 0, width + GAP + 2);
            }
        }
        return null;
    }

    @Override
    public void paint(Graphics graphics, JTableHeader header, int columnIndex, Rectangle bounds, boolean selected) {
        if (!(header instanceof AutoFilterTableHeader) || !((AutoFilterTableHeader) header).isAutoFilterEnabled() || !((AutoFilterTableHeader) header).isUseNativeHeaderRenderer()) {
            return;
        }
        // The filtered state picks which icon variant the header returns.
        boolean hasFilter = hasFilter(header, columnIndex);
        ImageIcon icon = ((AutoFilterTableHeader) header).getFilterIcon(columnIndex, selected, hasFilter);
        int width = getMaxIconWidth(columnIndex, header);
        if (icon != null) {
            int x;
            if (header.getComponentOrientation().isLeftToRight()) {
                // The icon is centered in a slot as wide as the widest variant, so it stays put
                // when the variant changes; bounds.x 0, width 100, slot 16 and icon 12 give x =
                // 100 - 16 - 4 + 2 = 82.
                x = bounds.x + bounds.width - width - GAP + (width - icon.getIconWidth()) / 2;
            }
            else {
                // Right to left, the slot starts GAP pixels in from the left edge.
                x = bounds.x + GAP + (width - icon.getIconWidth()) / 2;
            }
            if (needPaintFilterIcon(header, columnIndex)) {
                // A copy is used so the clip set below does not reach the caller's Graphics; it is
                // disposed after painting.
                Graphics2D g = (Graphics2D) graphics.create();
                icon.paintIcon(header, g, x, bounds.y + (bounds.height - icon.getIconHeight()) / 2);

                if (isShowVerticalLine()) {
                    // The UI delegate is read from a client property; only a
                    // BasicAutoFilterTableHeaderUIDelegate gets the separator.
                    Object delegate = header.getClientProperty("TableHeaderUIDelegate.instance");
                    Object cellDecoratorProperties = header.getClientProperty(CLIENT_PROPERTY_CELL_DECORATOR_PROPERTIES);
                    if (delegate instanceof BasicAutoFilterTableHeaderUIDelegate) {
                        Rectangle rect = new Rectangle(bounds);
                        if (header.getComponentOrientation().isLeftToRight()) {
                            // Left to right, the rectangle ends just before the icon slot; width
                            // 100 and slot 16 leave 100 - (16 + 4 + 1) = 79.
                            rect.width -= width + GAP + 1;
                        }
                        else {
                            // Right to left, the rectangle spans only the slot and its gaps on the
                            // left side.
                            rect.width = width + GAP + GAP;
                        }
                        // Clipping to a 2-pixel strip at the rectangle's right edge means the
                        // delegate's cell painting, given empty text, only leaves its vertical
                        // border there.
                        g.setClip(new Rectangle(rect.x + rect.width - 2, rect.y, 2, rect.height));

                        boolean headerRowsVerticalLinesVisible = false;
                        boolean headerColsVerticalLinesVisible = false;
                        if (cellDecoratorProperties instanceof Object[]) {
                            Object[] v = (Object[]) cellDecoratorProperties;
                            if (v.length >= 1) {
                                if (v[0] instanceof Boolean) {
                                    headerRowsVerticalLinesVisible = (Boolean) v[0];
                                }
                                if (v.length >= 2 && v[1] instanceof Boolean) {
                                    headerColsVerticalLinesVisible = (Boolean) v[1];
                                }
                            }
                        }
                        if (columnIndex >= 0) {
                            // Called by reflection with exceptions swallowed, so a delegate
                            // without this method paints no separator.
                            ReflectionUtils.callAnyWithoutException(delegate, BasicAutoFilterTableHeaderUIDelegate.class, "paintCell",
                                    new Class[]{Graphics.class, Rectangle.class, int.class, Object.class, boolean.class, boolean.class, boolean.class},
                                    new Object[]{g, rect, columnIndex, "", headerRowsVerticalLinesVisible, headerColsVerticalLinesVisible, false});
                        }
                        else if (columnIndex <= -2) {
                            // Group column -2 becomes group position 0, -3 becomes 1, and so on.
                            ReflectionUtils.callAnyWithoutException(delegate, BasicGroupTableHeaderUIDelegate.class, "paintGroupCell",
                                    new Class[]{Graphics.class, Rectangle.class, int.class, Object.class, boolean.class, boolean.class, boolean.class},
                                    new Object[]{g, rect, -2 - columnIndex, "", headerRowsVerticalLinesVisible, headerColsVerticalLinesVisible, false});
                        }
                    }
                }
                g.dispose();
            }
        }
    }

    /**
     * Returns false when the column cannot be mapped to a model column or its model column is not
     * auto-filterable; otherwise returns true for a filtered column, a column under the mouse, or
     * a header set to always show the icon.
     */
    protected boolean needPaintFilterIcon(JTableHeader header, int columnIndex) {
        int modelIndex = -1;
        TableModel actualModel = null;
        if (header.getTable() != null) {
            // The header's own filterable model wins; otherwise the table model's wrapper chain is
            // searched for an AutoFilterTableModel.
            actualModel = header instanceof AutoFilterTableHeader ? ((AutoFilterTableHeader) header).getFilterableTableModel() : null;
            if (actualModel == null || !(actualModel instanceof AutoFilterTableModel)) {
                actualModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), AutoFilterTableModel.class);
            }
            if (columnIndex >= 0) {
                modelIndex = header.getTable().convertColumnIndexToModel(columnIndex);
            }
            else if (columnIndex <= -2) {
                GroupModelProvider groupModelProvider = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
                TableModel filterModel = TableModelWrapperUtils.getActualTableModel((TableModel) groupModelProvider, AutoFilterTableModel.class);
                // A group column counts only if its wrapper chain leads to the same filter model
                // and its position is within the group column count.
                if (filterModel == actualModel && -2 - columnIndex < groupModelProvider.getGroupColumnCount()) {
                    modelIndex = groupModelProvider.getGroupColumnAt(-2 - columnIndex);
                }
            }
        }
        // A model that is not an AutoFilterTableModel puts no per-column limit on the icon.
        if (modelIndex >= 0 && (!(actualModel instanceof AutoFilterTableModel) || ((AutoFilterTableModel) actualModel).isColumnAutoFilterable(modelIndex))) {
            Object properties = header.getClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties");
            boolean mouseOverColumn = false;
            boolean hasFilter = hasFilter(header, columnIndex);
            if (properties != null) {
                // The property is cast to int[], so it must hold the indexes of the columns under
                // the mouse in that type.
                int[] selectedColumns = (int[]) properties;
                // An entry matches only when it equals columnIndex exactly; -1 entries never
                // match.
                for (int selectedColumn : selectedColumns) {
                    if (selectedColumn >= 0) {
                        if (selectedColumn == columnIndex) {
                            mouseOverColumn = true;
                            break;
                        }
                    }
                    else if (selectedColumn <= -2 && selectedColumn == columnIndex) {
                        mouseOverColumn = true;
                        break;
                    }
                }
            }
            if (!mouseOverColumn) {
                // it is a group columnIndex. Check if the group column is the mouse over group column.
                Object groupColumnIndex = header.getClientProperty(CLIENT_PROPERTY_MOUSEOVER_GROUP_COLUMN_INDEX);
                // The group mouse-over property applies only to negative column indexes.
                if (groupColumnIndex instanceof Integer && columnIndex < 0) {
                    if ((Integer) groupColumnIndex == -2 - columnIndex) {
                        mouseOverColumn = true;
                    }
                }
            }
            return header instanceof AutoFilterTableHeader && (hasFilter || mouseOverColumn || ((AutoFilterTableHeader) header).isShowFilterIcon());
        }
        else {
            return false;
        }
    }

    /**
     * Maps the view column, or the group column, through the wrapper chain to a column of the
     * filterable model and reports whether any of that column's filters is of a recognized kind.
     */
    private boolean hasFilter(JTableHeader header, int columnIndex) {
        int modelIndex = -1;
        TableModel actualModel = null;
        if (header.getTable() != null) {
            actualModel = header instanceof AutoFilterTableHeader ? ((AutoFilterTableHeader) header).getFilterableTableModel() : TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), IFilterableTableModel.class);
            if (columnIndex >= 0) {
                int actualColumnIndex = header.getTable().convertColumnIndexToModel(columnIndex);
                // Translates the model column of the outer table model into the matching column of
                // the filterable model.
                modelIndex = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), actualColumnIndex, actualModel);
            }
            else if (columnIndex <= -2) {
                GroupModelProvider groupModelProvider = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
                // The group provider must be a TableModelWrapper so its own inner model can be
                // used to map the group column.
                if (groupModelProvider instanceof TableModelWrapper && TableModelWrapperUtils.getActualTableModel((TableModel) groupModelProvider, IFilterableTableModel.class) == actualModel && -2 - columnIndex < groupModelProvider.getGroupColumnCount()) {
                    modelIndex = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) groupModelProvider).getActualModel(), groupModelProvider.getGroupColumnAt(-2 - columnIndex), actualModel);
                }
            }
        }
        boolean result = false;
        if (actualModel instanceof IFilterableTableModel && modelIndex >= 0) {
            Filter[] filters = ((IFilterableTableModel) actualModel).getFilters(modelIndex);
            for (Filter filter : filters) {
                // Only these filter kinds, or a filter built by a filter factory, make the column
                // count as filtered; other filters are ignored here.
                if (filter instanceof SingleValueFilter || filter instanceof MultipleValuesFilter ||
                        (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof MultipleValuesFilter) ||
                        filter instanceof DynamicTableFilter ||
                        filter.getFilterFactory() != null) {
                    return true;
                }
            }
        }
        // Reached only when no recognized filter was found, so this is always false.
        return result;
    }

    /**
     * Takes the widest of the four selected and filtered icon variants; 0 when none exist or the
     * header is not an AutoFilterTableHeader, which getInsets treats as no inset.
     */
    private int getMaxIconWidth(int columnIndex, JTableHeader header) {
        int width = 0;

        if (header instanceof AutoFilterTableHeader) {
            ImageIcon asc = ((AutoFilterTableHeader) header).getFilterIcon(columnIndex, true, true);
            ImageIcon asc2 = ((AutoFilterTableHeader) header).getFilterIcon(columnIndex, true, false);
            ImageIcon des = ((AutoFilterTableHeader) header).getFilterIcon(columnIndex, false, true);
            ImageIcon des2 = ((AutoFilterTableHeader) header).getFilterIcon(columnIndex, false, false);

            if (asc != null) {
                width = Math.max(width, asc.getIconWidth());
            }
            if (asc2 != null) {
                width = Math.max(width, asc2.getIconWidth());
            }
            if (des != null) {
                width = Math.max(width, des.getIconWidth());
            }
            if (des2 != null) {
                width = Math.max(width, des2.getIconWidth());
            }
        }

        return width;
    }

    public boolean isShowVerticalLine() {
        return _showVerticalLine;
    }

    /**
     * Read on each paint call, so a change shows at the next repaint.
     */
    public void setShowVerticalLine(boolean showVerticalLine) {
        _showVerticalLine = showVerticalLine;
    }
}
