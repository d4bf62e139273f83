package com.jidesoft.grid;
import com.jidesoft.plaf.DelegateTableHeaderUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Utility methods for dealing with JTables.
 */
public class TableUtils {
    /**
     * Padding added to every measured column width, for example a measured 96 becomes 100.
     */
    private static int _autoResizeExtraWidth = 4;

    /**
     * Auto resize the table column. In addition to {@link JTable#sizeColumnsToFit(int)}, it not only allow table to grow,
     * but also shrink in a controlled manner. It also allow user to pass in the minimum width and maximum column
     * width so that we can avoid a column too wide or too narrow.
     * <p/>
     * Please note, this only sets the column width and the preferred width of the column.
     *
     * @param table                         the table
     * @param column                        column index
     * @param considerHeader                true to consider header width.
     * @param considerVisibleRowsOnly       whether only consider the visible rows in the current screen.
     * @param minWidth                      the minimum allowed width for this column.
     * @param maxWidth                      the maximum allowed width for this column. 0 means unlimited.
     * @param fastRendering                 true to use fast means to calculate the preferred width. For example, if the
     *                                      column uses the same cell renderer for all the rows, then we just use one
     *                                      row's preferred width.
     * @param respectColumnWidthTableModel  true to respect ColumnWidthTable.
     *
     * @return the width of the column specified.
     */
    public static int autoResizeColumn(final JTable table, final int column,
                                       boolean considerHeader, boolean considerVisibleRowsOnly,
                                       final int minWidth, final int maxWidth,
                                       boolean fastRendering, boolean respectColumnWidthTableModel) {
        if (table == null) {
            throw new IllegalArgumentException("table can't be null");
        }

        if (column < 0 || column > table.getColumnCount()) {
            throw new IllegalArgumentException("invalid col " + column);
        }

        // try to use ColumnWidthTableModel to getPreferredWidth
        final TableModel model = table.getModel();
        // A positive preferred width from a ColumnWidthTableModel in the wrapper chain wins
        // outright. It is applied without the extra padding, and min/max are ignored. A value of 0
        // or less falls through to measuring.
        final TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(model, ColumnWidthTableModel.class);
        if (actualTableModel != null && respectColumnWidthTableModel) {
            int modelColumn = table.convertColumnIndexToModel(column);
            int prefWidth = ((ColumnWidthTableModel) actualTableModel).getPreferredWidth(TableModelWrapperUtils.getActualColumnAt(model, modelColumn, actualTableModel));
            if (prefWidth > 0) {
                TableColumn tableColumn = table.getColumnModel().getColumn(column);
                tableColumn.setPreferredWidth(prefWidth);
                tableColumn.setWidth(prefWidth);
                table.sizeColumnsToFit(-1);
                if (table.getTableHeader() != null) {
                    table.getTableHeader().repaint();
                }
                return prefWidth;
            }
        }

        final TableColumnModel columnModel = table.getColumnModel();

        // Snapshot of the current widths, read by the span and group logic when they subtract the
        // widths of later columns.
        int[] widths = new int[columnModel.getColumnCount()];

        for (int i = 0; i < widths.length; i++) {
            widths[i] = columnModel.getColumn(i).getWidth();
        }

        int width = calculateColumnWidth(table, column, considerHeader, considerVisibleRowsOnly, fastRendering, widths);
        // Tables in sibling panes of the same TableScrollPane share this column. The widest of
        // them decides, so they stay aligned.
        if (table.getClientProperty("TableScrollPane.Parent") != null) {
            // figure out the if there are other tables in the sibling panes have the same column width
            // so take the max of them as the width of this column
            TableScrollPane root = (TableScrollPane) table.getClientProperty("TableScrollPane.Parent");
            if (root != null) {
                JTable[] tables = root.getOtherTablesInSameColumn(table);
                for (int i = 0; i < tables.length; i++) {
                    width = Math.max(width, calculateColumnWidth(tables[i], column, considerHeader, considerVisibleRowsOnly, fastRendering, widths));
                }
            }
        }

        // minWidth is applied before the padding and maxWidth after it. Example: measured 50,
        // minWidth 60, so 60 + 4 = 64; with maxWidth 62 the result is 62.
        width = Math.max(minWidth, width); // consider minWidth

        TableColumn tableColumn = columnModel.getColumn(column);

        int newWidth = -1;
        // width is negative only when nothing was measured and minWidth is negative. The column is
        // then left as is, but sizeColumnsToFit still runs and -1 is returned.
        if (width >= 0) {
            newWidth = width + _autoResizeExtraWidth;
            if ((maxWidth > 0) && (maxWidth < newWidth)) {
                newWidth = maxWidth;  // consider maxWidth
            }
            tableColumn.setPreferredWidth(newWidth);
            tableColumn.setWidth(newWidth);
        }
        table.sizeColumnsToFit(-1);
        if (table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
        return width >= 0 ? newWidth : -1;
    }

    /**
     * Auto resize all the columns.
     *
     * @param table the table to be auto resized.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table) {
        // An absent client property counts as true here. The same holds for highPerformance and
        // respectColumnWidthTableModel below.
        boolean considerHeader = !Boolean.FALSE.equals(table.getClientProperty("AutoResize.considerHeader"));
        return autoResizeAllColumns(table, considerHeader);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table          the table to be auto resized.
     * @param considerHeader true if you want the header width taken into consideration.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, boolean considerHeader) {
        return autoResizeAllColumns(table, null, considerHeader);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table          the table to be auto resized.
     * @param minWidths      the minimum widths of all columns.
     * @param considerHeader true if you want the header width taken into consideration.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, int[] minWidths, boolean considerHeader) {
        // Unlike the other flags, this property is false unless explicitly set to Boolean.TRUE.
        boolean considerVisibleRowsOnly = Boolean.TRUE.equals(table.getClientProperty("AutoResize.considerVisibleRowsOnly"));
        return autoResizeAllColumns(table, minWidths, considerHeader, considerVisibleRowsOnly);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table                   the table to be auto resized.
     * @param minWidths               the minimum widths of all columns.
     * @param considerHeader          true if you want the header width taken into consideration.
     * @param considerVisibleRowsOnly true if you want to consider only the visible rows. False means consider all rows.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, int[] minWidths, boolean considerHeader, boolean considerVisibleRowsOnly) {
        return autoResizeAllColumns(table, minWidths, null, considerHeader, considerVisibleRowsOnly);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table                   the table to be auto resized.
     * @param minWidths               the minimum widths of all columns.
     * @param maxWidths               the maximum widths of all columns.
     * @param considerHeader          true if you want the header width taken into consideration.
     * @param considerVisibleRowsOnly true if you want to consider only the visible rows. False means consider all rows.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, int[] minWidths, int[] maxWidths, boolean considerHeader, boolean considerVisibleRowsOnly) {
        boolean highPerformance = !Boolean.FALSE.equals(table.getClientProperty("AutoResize.highPerformance"));
        return autoResizeAllColumns(table, minWidths, maxWidths, considerHeader, considerVisibleRowsOnly, highPerformance);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table                   the table to be auto resized.
     * @param minWidths               the minimum widths of all columns.
     * @param maxWidths               the maximum widths of all columns.
     * @param considerHeader          true if you want the header width taken into consideration.
     * @param considerVisibleRowsOnly true if you want to consider only the visible rows. False means consider all rows.
     * @param fastRendering           true to use fast means to calculate the preferred width. For example, if the
     *                                column uses the same cell renderer for all the rows, then we just use one row's
     *                                preferred width.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, final int[] minWidths, final int[] maxWidths, boolean considerHeader, boolean considerVisibleRowsOnly, boolean fastRendering) {
        boolean respectColumnWidthTableModel = !Boolean.FALSE.equals(table.getClientProperty("AutoResize.respectColumnWidthTableModel"));
        return autoResizeAllColumns(table, minWidths, maxWidths, considerHeader, considerVisibleRowsOnly, fastRendering, respectColumnWidthTableModel);
    }

    /**
     * Auto resize all the columns.
     *
     * @param table                        the table to be auto resized.
     * @param minWidths                    the minimum widths of all columns.
     * @param maxWidths                    the maximum widths of all columns.
     * @param considerHeader               true if you want the header width taken into consideration.
     * @param considerVisibleRowsOnly      true if you want to consider only the visible rows. False means consider all rows.
     * @param fastRendering                true to use fast means to calculate the preferred width. For example, if the
     *                                     column uses the same cell renderer for all the rows, then we just use one row's
     *                                     preferred width.
     * @param respectColumnWidthTableModel true to respect ColumnWidthTable.
     *
     * @return the widths of all columns.
     */
    public static int[] autoResizeAllColumns(JTable table, final int[] minWidths, final int[] maxWidths, boolean considerHeader, boolean considerVisibleRowsOnly, boolean fastRendering, boolean respectColumnWidthTableModel) {
        final TableColumnModel columns = table.getColumnModel();
        final TableModel model = table.getModel();

        final int[] widths = new int[columns.getColumnCount()];
        // -1 marks columns with no width yet. Values of 0 or less from a ColumnWidthTableModel are
        // also recalculated below.
        Arrays.fill(widths, -1);
        // try to use ColumnWidthTableModel to getPreferredWidth
        final TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(model, ColumnWidthTableModel.class);
        if (actualTableModel != null && respectColumnWidthTableModel) {
            for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
                int modelColumn = table.convertColumnIndexToModel(i);
                widths[i] = ((ColumnWidthTableModel) actualTableModel).getPreferredWidth(TableModelWrapperUtils.getActualColumnAt(model, modelColumn, actualTableModel));
            }
        }
        // Columns are processed from last to first so that, when a column is measured, every
        // column to its right already holds its newly calculated width (without the extra
        // padding). The span and column-group logic in calculateColumnWidth subtracts those
        // right-hand widths.
        for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
            if (widths[i] <= 0) {
                TableColumn column = columns.getColumn(i);

                final int col = i;
                Runnable runnable = new Runnable() {
                    public void run() {
                        widths[col] = calculateColumnWidth(table, col, considerHeader, considerVisibleRowsOnly, fastRendering, widths);
                    }
                };
                // Measuring uses renderers, so it runs on the event dispatch thread. From another
                // thread, invokeAndWait blocks until done.
                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                }
                else {
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    }
                    catch (InterruptedException e) {
                        // On interruption or a failure inside the measurement, the column falls
                        // back to 75 before the min/max clamps.
                        widths[i] = 75;
                    }
                    catch (InvocationTargetException e) {
                        widths[i] = 75;
                    }
                }

                // Clamps apply in order: minimum, then maximum, then the column's own max width. A
                // maximum below the minimum wins. Example: min 100, max 80 gives 80.
                if (minWidths != null && i >= 0 && i < minWidths.length && minWidths[i] > 0) {
                    widths[i] = Math.max(widths[i], minWidths[i]);
                }

                if (maxWidths != null && i >= 0 && i < maxWidths.length && maxWidths[i] > 0) {
                    widths[i] = Math.min(widths[i], maxWidths[i]);
                }

                if (considerHeader) {
                    widths[i] = Math.min(widths[i], column.getMaxWidth());
                }
            }
        }

        // Padding is added after the clamps, so a result can exceed maxWidths[i] by the padding.
        // Values taken from a ColumnWidthTableModel are padded too.
        for (int i = 0; i < columns.getColumnCount(); i++) {
            if (widths[i] >= 0)
                widths[i] += _autoResizeExtraWidth;
        }

        // The JideTable receives the padded widths before they are applied to the columns.
        if (table instanceof JideTable) {
            ((JideTable) table).setAutoReiszeColumnWidths(widths);
        }

        Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0; i < columns.getColumnCount(); i++) {
                    if (widths[i] >= 0) {
                        TableColumn column = columns.getColumn(i);
                        column.setPreferredWidth(widths[i]);
                        column.setWidth(widths[i]);
                    }
                }
                if (table.getTableHeader() != null) {
                    table.getTableHeader().repaint();
                }
            }
        };
        // Off the event dispatch thread, the widths are applied later, so this method may return
        // before any column changes. The returned array is the same one the queued task reads.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }

        return widths;
    }

    private static int calculateColumnWidth(JTable table, int column, boolean considerHeader, boolean considerVisibleRowsOnly, boolean fastRendering, int[] widths) {
        JTableHeader header = table.getTableHeader();
        int rowCount = table.getRowCount();

        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        // -1 means nothing was measured. That happens when the header is not considered and there
        // are no rows, or when an exception occurs before any row is measured. Callers leave such
        // columns unchanged.
        int width = -1;

        if (considerHeader && header != null
                ) {
            // A delegate header UI reports the preferred width itself. Renderer, spacing and
            // decorator insets are then skipped.
            if (header.getUI() instanceof DelegateTableHeaderUI && ((DelegateTableHeaderUI) header.getUI()).getHeaderUIDelegate(
            ) != null) {
                width = ((DelegateTableHeaderUI) header.getUI()).getHeaderUIDelegate().getPreferredWidth(column);
            }
            else {
                TableCellRenderer renderer = tableColumn.getHeaderRenderer();

                if (renderer == null) {
                    renderer = header.getDefaultRenderer();
                }
                if (renderer != null) {
                    // The header renderer is asked for row -1, as JTable does for header cells.
                    width = Math.max(width, renderer.getTableCellRendererComponent(
                            table, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width
                            + table.getIntercellSpacing().width);
                    if (header instanceof SortableTableHeader) {
                        // add the insets of every header cell decorator
                        Iterator<TableHeaderCellDecorator> it = ((SortableTableHeader) header).getCellDecorators().iterator();
                        while (it.hasNext()) {
                            TableHeaderCellDecorator decorator = it.next();
                            if (decorator instanceof FilterableTableHeaderCellDecorator) {
                                // The filter decorator reads this property while computing its
                                // insets. The finally block clears it after every decorator, even
                                // if getInsets throws.
                                header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", new int[]{column, column});
                            }
                            try {
                                Insets insets = decorator.getInsets(null, header, column, header.getHeaderRect(column));
                                if (insets != null) {
                                    width += insets.left + insets.right;
                                }
                            }
                            finally {
                                header.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
                            }
                        }
                    }


                }
            }
            // Once the header is considered, the result is never below the column's minimum width.
            // Without the header, no such floor applies.
            width = Math.max(width, tableColumn.getMinWidth());
            // The length check keeps widths[i] in range when the loop below indexes up to the
            // group's last column.
            if (header instanceof NestedTableHeader && widths != null && widths.length >= table.getColumnCount()) {
                Enumeration groups = ((NestedTableHeader) header).getColumnGroups(tableColumn);
                if (groups != null) {
                    while (groups.hasMoreElements()) {
                        TableColumnGroup group = (TableColumnGroup) groups.nextElement();
                        if (column == group.getColumnIndex()) {
                            int lastColumnIndex = group.getLastColumnIndex();
                            int actualWidth = group.getPreferredWidth(table);
                            // The first column of a header group takes whatever part of the
                            // group's preferred width the other columns in the group do not
                            // already cover. Example: group covers columns 0..2 with preferred
                            // width 250, widths[1] = 80 and widths[2] = 70, so column 0 needs 100.
                            for (int i = lastColumnIndex; i > column; i--) {
                                actualWidth -= widths[i];
                            }
                            if (actualWidth > width) {
                                width = actualWidth;
                            }
                        }
                    }
                }
            }
        }

        try { // it is possible the model is not consistent with JTable.
            int firstRow = -1;
            int maxRow = -1;
            if (considerVisibleRowsOnly) {
                Rectangle visible = table.getVisibleRect();
                // rowAtPoint returns -1 when the point is below the last row or above the first
                // row. The range then falls back to the last row or to row 0. The bottom edge uses
                // height - 1 so it tests the last visible pixel.
                maxRow = table.rowAtPoint(new Point(visible.x, visible.y + visible.height - 1));
                if (maxRow < 0) {
                    maxRow = rowCount - 1;
                }
                firstRow = table.rowAtPoint(new Point(visible.x, visible.y));
                if (firstRow < 0) {
                    firstRow = 0;
                }
            }
            else {
                maxRow = rowCount - 1;
                firstRow = 0;
            }

            // The fast path is kept only if every row in the range returns the identical renderer
            // instance (compared with !=). One differing renderer switches to measuring every row.
            if (fastRendering) { // the fast way is only used if every row uses the same cell renderer for this column.
                TableCellRenderer lastRenderer = null;
                for (int row = maxRow; row >= firstRow; row--) {
                    if (lastRenderer == null) {
                        lastRenderer = table.getCellRenderer(row, column);
                    }
                    else if (lastRenderer != table.getCellRenderer(row, column)) {
                        fastRendering = false;
                        break;
                    }
                }
            }

            if (fastRendering) { // only render the row with the longest text, which may not be the widest one.
                int maxLength = 0;
                int maxLengthRow = -1;
                for (int row = maxRow; row >= firstRow; row--) {
                    Object value = table.getValueAt(row, column);
                    int length;
                    if (table instanceof ContextSensitiveTable) {
                        String text = ((ContextSensitiveTable) table).convertElementToString(value, row, column);
                        length = text == null ? 0 : text.length();
                    }
                    else {
                        length = value == null ? 0 : value.toString().length();
                    }

                    if (table instanceof CellSpanTable && ((CellSpanTable) table).isCellSpanOn()) {
                        CellSpan cellSpan = ((CellSpanTable) table).getCellSpanAt(row, column);
                        if (cellSpan != null) {
                            // A spanned value's text length is split across its columns, so a long
                            // spanned value does not dominate a single column. Example: 30
                            // characters spanning 3 columns counts as 10.
                            length /= cellSpan.getColumnSpan();
                        }
                    }
                    if (length > maxLength) {
                        maxLength = length;
                        maxLengthRow = row;
                    }
                }
                int preferredWidth = 0;
                // maxLengthRow stays -1 when there are no rows in range or every value has zero
                // length. In that case nothing is rendered and the cell width contributes 0.
                if (maxLengthRow >= 0 && maxLengthRow < table.getRowCount()) {
                    TableCellRenderer renderer = table.getCellRenderer(maxLengthRow, column);
                    Component component = table.prepareRenderer(renderer, maxLengthRow, column);

                    component.setSize(new Dimension(0, 0)); // reset the width to be 0 so we can obtain the correct preferred size. Otherwise, if the column is shrinking, the preferred size will be the current column with instead of new width.

                    if (component instanceof TreeExpandablePanel) {
                        ((TreeExpandablePanel) component).setColumnWidth(-1);
                    }

                    preferredWidth = component.getPreferredSize().width + table.getIntercellSpacing().width;

                    if (table instanceof JideTable) {
                        ((JideTable) table).releaseRendererComponent(renderer, maxLengthRow, column, component);
                    }
                }

                if (table instanceof CellSpanTable && ((CellSpanTable) table).isCellSpanOn()) {
                    CellSpan cellSpan = ((CellSpanTable) table).getCellSpanAt(maxLengthRow, column);
                    if (cellSpan != null && cellSpan.getColumnSpan() > 1) {
                        // When considering the width of a spanned cell value we ensure that
                        // the width allocated to each column included in the span is (at least)
                        // 1/nth of the required width where 'n' is the number of columns spanned.

                        int actualWidth = preferredWidth;
                        // Spanned cell: this column gets what is left after the columns to its
                        // right in the span take their share, divided among the columns from the
                        // span start up to this one. Example: span starts at column 1 and covers 3
                        // columns, this is column 2, preferred width 300, widths[3] = 60, so (300
                        // - 60) / 2 = 120.
                        for (int i = cellSpan.getColumn() + cellSpan.getColumnSpan() - 1; i > column; i -= 1)
                            actualWidth -= widths[i];
                        actualWidth /= (column - cellSpan.getColumn() + 1);
                        preferredWidth = actualWidth;
                    }
                }

                width = Math.max(width, preferredWidth);

                // if this is treeTable, then we need to add indent size difference.
                if (table instanceof TreeTable) {
                    // Only the longest-text row is measured, so its tree indent is topped up to
                    // the deepest indent in the table. Example: measured row indent 20, deepest
                    // indent 60, so 40 is added. This scans all rows, not only the visible range.
                    int indent = ((TreeTable) table).getIndent(((TreeTable) table).getRowAt(maxLengthRow));
                    int maxIndent = -1;
                    for (int i = 0; i < table.getRowCount(); i++) {
                        Row row1 = ((TreeTable) table).getRowAt(i);
                        int maxIndent1 = ((TreeTable) table).getIndent(row1);
                        maxIndent = Math.max(maxIndent, maxIndent1);
                    }
                    width += maxIndent - indent;
                }
            }
            else {
                for (int row = maxRow; row >= firstRow; row--) {
                    if (table instanceof CellSpanTable && ((CellSpanTable) table).isCellSpanOn()) {
                        CellSpan cellSpan = ((CellSpanTable) table).getCellSpanAt(row, column);
                        if (cellSpan != null && (cellSpan.getRow() != row || (column < cellSpan.getColumn() || column >= (cellSpan.getColumn() + cellSpan.getColumnSpan())))) {
                            // if this column is part of a CellSpan but the CellSpan doesn't
                            // start on this row then we won't use this row when calculating the width of this column.

                            continue;
                        }
                        TableCellRenderer renderer = table.getCellRenderer(row, column);
                        Component component = table.prepareRenderer(renderer, row, column);

                        // reset the width to be 0 so we can obtain the correct preferred size. Otherwise, if the column
                        // is shrinking, the preferred size will be the current column with instead of new width.
                        component.setSize(new Dimension(0, 0));

                        if (component instanceof TreeExpandablePanel) {
                            ((TreeExpandablePanel) component).setColumnWidth(-1);
                        }

                        int preferredWidth = component.getPreferredSize().width + table.getIntercellSpacing().width;
                        if (cellSpan != null && cellSpan.getColumnSpan() > 1) {
                            // When considering the width of a spanned cell value we ensure that
                            // the width allocated to each column included in the span is (at least)
                            // 1/nth of the required width where 'n' is the number of columns spanned.

                            int actualWidth = preferredWidth;
                            // Same split as in the fast path. Example: span starts at column 0 and
                            // covers 2 columns, this is column 0, preferred width 200, widths[1] =
                            // 90, so (200 - 90) / 1 = 110.
                            for (int i = cellSpan.getColumn() + cellSpan.getColumnSpan() - 1; i > column; i -= 1)
                                actualWidth -= widths[i];
                            actualWidth /= (column - cellSpan.getColumn() + 1);
                            preferredWidth = actualWidth;
                        }

                        width = Math.max(width, preferredWidth);

                        if (table instanceof JideTable) {
                            ((JideTable) table).releaseRendererComponent(renderer, row, column, component);
                        }
                    }
                    else {
                        TableCellRenderer renderer = table.getCellRenderer(row, column);
                        Component component = table.prepareRenderer(renderer, row, column);

                        // reset the width to be 0 so we can obtain the correct preferred size. Otherwise, if the column
                        // is shrinking, the preferred size will be the current column with instead of new width.
                        component.setSize(new Dimension(0, 0));

                        if (component instanceof TreeExpandablePanel) {
                            ((TreeExpandablePanel) component).setColumnWidth(-1);
                        }

                        int preferredWidth = component.getPreferredSize().width + table.getIntercellSpacing().width;

                        width = Math.max(width, preferredWidth);

                        if (table instanceof JideTable) {
                            ((JideTable) table).releaseRendererComponent(renderer, row, column, component);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // ignore this round and keep the width calculated so far
        }
        return width;
    }

    /**
     * Check if this table column is resizable with mouse. It will check both table header and column to see if the
     * resizable property is set to true.
     *
     * @param table  the table
     * @param column the column to be checked.
     *
     * @return true if the table column is resizable with mouse.
     */
    public static boolean isTableColumnResizable(JTable table, TableColumn column) {
        // Without a header, only the column's own resizable flag counts. A null column is never
        // resizable.
        return column != null && (table.getTableHeader() == null || table.getTableHeader().getResizingAllowed()) && column.getResizable();
    }

    /**
     * Auto resize a particular row of the JTable in such a way that every cell in this row will be completely visible.
     *
     * @param table the table to be auto-resized.
     * @param row   the row index.
     *
     * @return the row height.
     */
    public static int autoResizeRow(JTable table, int row) {
        return autoResizeRow(table, row, -1);
    }

    /**
     * Auto resize a particular row of the JTable.
     *
     * @param table  the table to be auto-resized.
     * @param row    the row index.
     * @param height height to be set on this row. If -1 is passed in, it means this row will be auto-resized to the height so that every cell
     *               in this row will be completely visible.
     *
     * @return the real row height.
     */
    public static int autoResizeRow(JTable table, int row, int height) {
        // A single-row call is passed as a one-element array, matching endRow - beginRow + 1 = 1.
        int[] heights = new int[1];
        heights[0] = height;
        int[] result = autoResizeRows(table, row, row, heights);
        if (result != null) {
            // A longer result means a JideTable without various row heights widened the range to
            // all rows, so the entry for the requested row is picked. An empty result yields -1.
            if (result.length == 1) {
                return result[0];
            }
            else if (result.length == table.getRowCount() && row < result.length) {
                return result[row];
            }
        }
        return -1;
    }

    /**
     * Auto resize some rows of the JTable in such a way that every cell in those rows will be completely visible.
     *
     * @param table    the table to be auto-resized.
     * @param beginRow the starting row index.
     * @param endRow   the ending row index, inclusive.
     *
     * @return an array which contains the heights for all the rows specified.
     */
    public static int[] autoResizeRows(JTable table, int beginRow, int endRow) {
        return autoResizeRows(table, beginRow, endRow, null);
    }

    /**
     * Auto resize some rows of the JTable.
     *
     * @param table     the table to be auto-resized.
     * @param beginRow  the starting row index. If beginRow is greater than endRow, this method will do noting and
     *                  return an empty int array.
     * @param endRow    the ending row index, inclusive.
     * @param rowHeight the new heights for all the rows specified.  If -1 is passed in for a row, it means this row will
     *                  be auto-resized to the height so that every cell int this row will be completely visible. If this is not null, the
     *                  length of the rowHeight array should be endRow - beginRow + 1.
     *
     * @return an array which contains the real heights for all the rows specified.
     *
     */
    public static int[] autoResizeRows(JTable table, int beginRow, int endRow, int[] rowHeight) {
        // A height array whose length does not match the range, or an invalid range, returns an
        // empty array and changes nothing.
        if (rowHeight != null && rowHeight.length != endRow - beginRow + 1)
            return new int[0];
        if (beginRow > endRow || beginRow < 0 || endRow >= table.getRowCount())
            return new int[0];

        // With uniform row heights a single height applies to every row, so all rows are measured.
        if (table instanceof JideTable && !((JideTable) table).isVariousRowHeights()) {
            beginRow = 0;
            endRow = table.getRowCount() - 1;
        }

        final int[] preferredHeights = new int[endRow - beginRow + 1];
        // Starting at 1 keeps the uniform height at least 1 pixel.
        int maxHeight = 1;

        if (rowHeight == null) {
            for (int row = beginRow; row <= endRow; row++) {
                preferredHeights[row - beginRow] = calculateRowHeight(table, row, 1);
                if (preferredHeights[row - beginRow] > maxHeight)
                    maxHeight = preferredHeights[row - beginRow];
            }
        }
        else {
            for (int row = beginRow; row <= endRow; row++) {
                // After the range is widened, rows beyond the supplied array get 1 instead of an
                // entry from rowHeight.
                preferredHeights[row - beginRow] = calculateRowHeight(table, row, (row - beginRow >= rowHeight.length) ? 1 : rowHeight[row - beginRow]);
                if (preferredHeights[row - beginRow] > maxHeight)
                    maxHeight = preferredHeights[row - beginRow];
            }
        }

        // Tables sharing these rows (for example sibling panes) get the same row heights. The
        // tallest row among them decides.
        JTable[] tables = TableColumnChooser.getAllTables(table);
        if (tables != null && tables.length > 1) {
            for (int row = beginRow; row <= endRow; row++) {
                for (JTable table2 : tables) {
                    if (table2 != table) {
                        int h = calculateRowHeight(table2, row, 1);
                        if (h > preferredHeights[row - beginRow]) {
                            preferredHeights[row - beginRow] = h;
                            if (preferredHeights[row - beginRow] > maxHeight)
                                maxHeight = preferredHeights[row - beginRow];
                        }
                    }
                }
            }
        }

        final int beginRow1 = beginRow;
        final int endRow1 = endRow;
        final int maxHeight1 = maxHeight;
        Runnable runnable = new Runnable() {
            public void run() {
                // One height for the whole table: the tallest row measured.
                if (table instanceof JideTable && !((JideTable) table).isVariousRowHeights()) {
                    table.setRowHeight(maxHeight1);
                }
                else {
                    for (int row = beginRow1; row <= endRow1; row++) {
                        table.setRowHeight(row, preferredHeights[row - beginRow1]);
                        // The JideTable's own row height store is updated only for rows whose
                        // height actually changed.
                        if ((table instanceof JideTable) && (((JideTable) table).isRowHeightChanged(row, preferredHeights[row - beginRow1]))) {
                            ((JideTable) table).getRowHeights().setRowHeight(row, preferredHeights[row - beginRow1]);
                        }
                    }
                }

                // HierarchicalTable is laid out directly instead of being revalidated and
                // repainted.
                if (table instanceof HierarchicalTable) {
                    table.doLayout();
                }
                else {
                    table.revalidate();
                    table.repaint();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
        // Off the event dispatch thread the heights are applied later. This array is the one the
        // queued task reads.
        return preferredHeights;
    }

}
