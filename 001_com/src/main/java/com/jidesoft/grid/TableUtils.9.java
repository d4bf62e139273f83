package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.BasicTransferable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TableUtils {
    private final static Logger LOGGER_EVENT = Logger.getLogger(TableUtils.class.getName());

    public static int[] autoResizeAllRows(JTable table) {
        return autoResizeAllRows(table, null);
    }

    public static int[] autoResizeAllRows(JTable table, int[] selectedRows) {
        // With no rows, the end index passed on is -1.
        return autoResizeRows(table, 0, table.getRowCount() - 1, selectedRows);
    }

    protected static int calculateRowHeight(JTable table, int r, int rowMargin) {
        int old_height, height;
        if (!(table instanceof JideTable)) {
            old_height = table.getRowHeight(r);
            old_height = old_height == 0 ? table.getRowHeight() : old_height;
            height = table.getRowHeight();

            int columnCount = table.getColumnCount();
            for (int c = 0; c < columnCount; c++) {
                TableCellRenderer renderer = table.getCellRenderer(r, c);
                Component component = table.prepareRenderer(renderer, r, c);

                int w = table.getCellRect(r, c, false).width;
                if (component instanceof TreeExpandablePanel) {
                    TreeExpandablePanel panel = (TreeExpandablePanel) component;
                    panel.setColumnWidth(w);
                }

                // Gives the component the cell's width before its preferred height is read, so the
                // height is measured at the width the cell really has. The row's current height,
                // or the table default if it is 0, is used as the height.
                if (component.getPreferredSize().width != w) {
                    component.setBounds(0, 0, w, old_height);
                }

                int h = component.getPreferredSize().height;
                if (h > height) {
                    height = h;
                }
            }
            // With no columns nothing was measured, so the row keeps its old height instead of the
            // default.
            if (columnCount > 0) {
                height = height + table.getIntercellSpacing().height;
            }
            else {
                height = old_height;
            }
        }
        else {
            height = ((JideTable) table).calculateRowHeight(r);
        }
        // The result is never below 1 or rowMargin. For example, with a default row height of 16,
        // renderer heights of 14 and 30 and an intercell spacing of 1, the height is 31; with
        // rowMargin 40 the result is 40.
        return Math.max(height, Math.max(1, rowMargin));
    }

    public static boolean stopCellEditingForAll(JTable table) {
        if (table == null) {
            return false;
        }

        Object parent = table.getClientProperty("TableScrollPane.Parent");
        if (parent instanceof TableScrollPane) {
            for (JTable childTable : ((TableScrollPane) parent).getAllChildTables()) {
                // The first child editor that refuses to stop is cancelled, and the loop ends
                // there, so later child tables are left editing. Only the child tables of a
                // TableScrollPane are examined; any other table yields true.
                if (childTable.isEditing() && !childTable.getCellEditor().stopCellEditing()) {
                    if (childTable.getCellEditor() != null) {
                        childTable.getCellEditor().cancelCellEditing();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public static void ensureRowSelectionVisible(JTable table) {
        int anchor = table.getSelectionModel().getMaxSelectionIndex();
        if (anchor != -1) {
            ensureRowVisible(table, anchor);
        }

        int lead = table.getSelectionModel().getMinSelectionIndex();
        // For a single-row selection the second scroll is skipped. The minimum index is scrolled
        // to last.
        if (anchor != -1 && anchor != lead) {
            ensureRowVisible(table, lead);
        }
    }

    public static void ensureRowVisible(JTable table, int row) {
        JideSwingUtilities.ensureRowVisible(table, row);
    }

    /**
     * Finds the column index of the specified column name
     *
     * @param model      the table model to find.
     * @param columnName the column name to look for
     * @return the column index. If it can't be found, it will return -1.
     */
    public static int findColumnIndex(TableModel model, String columnName) {
        // A null name matches nothing, not even a column whose name is null.
        if (columnName == null) {
            return -1;
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
            // The first match wins, so with duplicate names the lowest index is returned.
            if (columnName.equals(model.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the column indexes of the specified column names
     *
     * @param model          the table model to find.
     * @param columnNameList the column names to look for
     * @return the column indexes, -1 for each name that can't be found. If the list is null, it will return null.
     */
    public static int[] findColumnIndexes(TableModel model, String[] columnNameList) {
        if (columnNameList == null) {
            return null;
        }
        // The result has the same length and order as the names.
        int[] i = new int[columnNameList.length];
        for (int j = 0; j < columnNameList.length; j++) {
            String name = columnNameList[j];
            i[j] = findColumnIndex(model, name);
        }
        return i;
    }

    /**
     * Gets the y position of a given row relative to the viewport.
     * <p/>
     * The method will return the y relative position. In other words, a positive value means the row's y position is
     * below the current view position, a negative value means it's above the view position and 0 means it's already on the
     * first row of the visible area.
     *
     * @param table the table
     * @param row   the row number
     * @return the y position of the row relative to the viewport.
     */
    public static int getViewPositionForRow(JTable table, int row) {
        Rectangle viewRect = table.getVisibleRect();
        Rectangle cellRect = table.getCellRect(row, 0, false);
        // For example, a row at y=200 with the visible area at y=150 gives 50.
        return cellRect.y - viewRect.y;
    }

    /**
     * Sets the y position of a given row relative to the viewport. In other words, this method scroll the viewport and
     * move the given row to given relative y position.
     *
     * @param table          the table
     * @param row            the row number
     * @param relativeOffset the preferred relative position of the row
     */
    public static void setViewPositionForRow(JTable table, int row, int relativeOffset) {
        Component container = JideSwingUtilities.getScrollPane(table);

        if (container instanceof JScrollPane) {
            JViewport viewport = ((JScrollPane) container).getViewport();
            Point point = viewport.getViewPosition();
            Rectangle cellRect = table.getCellRect(row, 0, false);
            point.y = cellRect.y - relativeOffset;
            // Clamped at 0, so an offset larger than the row's y scrolls to the top rather than
            // above it. For example, a row at y=40 with offset 100 gives -60, which becomes 0.
            // Outside a JScrollPane nothing happens.
            if (point.y < 0) {
                point.y = 0;
            }
            ((JScrollPane) container).getViewport().setViewPosition(point);
        }
    }

    /**
     * Saves the column orders of the table in a client property. If the table belongs to a TableScrollPane, the orders
     * of the scroll pane are saved first, and nothing more is done for its main table.
     *
     * @param targetTable       the target table
     * @param rememberHiddenCol passed on when the snapshot records the table.
     */
    public static void saveColumnOrders(JTable targetTable, boolean rememberHiddenCol) {
        // The client property must be a TableScrollPane or null; anything else throws
        // ClassCastException.
        TableScrollPane tableScrollPane = (TableScrollPane) targetTable.getClientProperty("TableScrollPane.Parent");
        if (tableScrollPane != null) {
            saveColumnOrders(tableScrollPane);
            // The scroll pane overload already recorded the main table's orders, so recording it
            // here again is avoided.
            if (tableScrollPane.getMainTable() == targetTable) {
                return;
            }
        }

        TableColumnSnapshot shot = (TableColumnSnapshot) targetTable.getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            shot = new TableColumnSnapshot();
        }

        // An existing snapshot is updated in place, so its earlier records are kept.
        shot.record(targetTable, false, rememberHiddenCol);
        targetTable.putClientProperty("TableColumnSnapshot:", shot);
    }

    /**
     * Clear the column orders from the memory.
     *
     * @param targetTable the target table
     */
    public static void clearColumnOrdersMemory(JTable targetTable) {
        TableScrollPane tableScrollPane = (TableScrollPane) targetTable.getClientProperty("TableScrollPane.Parent");
        if (tableScrollPane != null) {
            clearColumnOrdersMemory(tableScrollPane);
            if (targetTable == tableScrollPane.getMainTable()) {
                return;
            }
        }

        TableColumnSnapshot shot = (TableColumnSnapshot) targetTable.getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            return;
        }

        // Removes the entry that matches the table's current column state.
        shot.remove(shot.constructNewShot(targetTable, false));
        // An empty snapshot is stored as null, which removes the client property.
        if (shot.getSize() <= 0) {
            shot = null;
        }
        targetTable.putClientProperty("TableColumnSnapshot:", shot);
    }

    public static void saveDefaultColumnOrders(TableScrollPane table, TableModel model) {
        TableColumnSnapshot shot = (TableColumnSnapshot) table.getMainTable().getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            shot = new TableColumnSnapshot();
        }

        shot.recordDefault(model);
        table.getMainTable().putClientProperty("TableColumnSnapshot:", shot);
    }

    public static void saveDefaultColumnOrders(final GroupTable targetTable) {
        TableColumnSnapshot shot = (TableColumnSnapshot) targetTable.getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            shot = new TableColumnSnapshot();
        }

        // Only a DefaultGroupTableModel found in the wrapper chain is recorded. Otherwise nothing
        // is stored and the new snapshot is dropped.
        TableModel model = TableModelWrapperUtils.getActualTableModel(targetTable.getModel(), DefaultGroupTableModel.class);
        if (model == null) { // model should be a DefaultGroupTableModel
            if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                LOGGER_EVENT.fine("TableUtils \" GroupTable should have wrapped a DefaultGroupTableModel.");
            }
            return;
        }
        shot.recordDefault(model);
        targetTable.putClientProperty("TableColumnSnapshot:", shot);
    }

    public static void saveColumnOrders(TableScrollPane table) {
        // Snapshots for a scroll pane live on its main table under the same key that per-table
        // snapshots use.
        TableColumnSnapshot shot = (TableColumnSnapshot) table.getMainTable().getClientProperty("TableColumnSnapshot:");

        if (shot == null) {
            shot = new TableColumnSnapshot();
        }

        shot.record(table, false);
        table.getMainTable().putClientProperty("TableColumnSnapshot:", shot);
    }

    /**
     * Clear the column orders from the memory.
     *
     * @param targetTable the table scroll pane.
     */
    public static void clearColumnOrdersMemory(TableScrollPane targetTable) {
        TableColumnSnapshot shot = (TableColumnSnapshot) targetTable.getMainTable().getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            return;
        }

        shot.remove(shot.constructNewShot(targetTable, false));
        if (shot.getSize() <= 0) {
            shot = null;
        }
        targetTable.getMainTable().putClientProperty("TableColumnSnapshot:", shot);
    }

    /**
     * Gets the table column that is being resized based on the position where the mouse was pressed.
     *
     * @param table the table.
     * @param p     the point of the current mouse position
     * @param index the current column index. null will be returned if the index is -1.
     * @return the table column that is being resized.
     */
    public static TableColumn getResizingColumn(JTable table, Point p, int index) {
        if (index == -1) {
            return null;
        }

        int row = table.rowAtPoint(p);
        if (row == -1) {
            return null;
        }

        // The cell is shrunk by 3 pixels on each side; a point still inside it is not near a
        // border, so no column is being resized. For example, a cell at x=100 with width 80
        // becomes x=103 with width 74, and its midpoint is 140.
        Rectangle r = table.getCellRect(row, index, true);
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        // A point left of the midpoint is on the left border. In left-to-right order, p.x=101
        // picks the previous column, whose right edge that is. Right-to-left order swaps the two
        // cases.
        int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (table.getComponentOrientation().isLeftToRight()) {
            columnIndex = (p.x < midPoint) ? index - 1 : index;
        }
        else {
            columnIndex = (p.x < midPoint) ? index : index - 1;
        }
        // -1 means the outer edge of the first column, which has no column before it.
        if (columnIndex == -1) {
            return null;
        }
        else if (columnIndex == table.getColumnCount() - 1) { // last column
            // The last column's trailing edge can only be dragged when auto resize is off.
            if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) { // its resizable only if auto mode is off
                return null;
            }
        }

        return table.getColumnModel().getColumn(columnIndex);
    }

    /**
     * Holds both tables weakly, so the listener does not keep either table reachable. Callers must
     * check isValid() before using getMaster() or getSlave().
     */
    private static abstract class SyncWeakListener {
        protected final WeakReference _masterRef;
        protected final WeakReference _slaveRef;

        public SyncWeakListener(JTable master, JTable slave) {
            _masterRef = new WeakReference<JTable>(master);
            _slaveRef = new WeakReference<JTable>(slave);
        }

        public JTable getMaster() {
            return (JTable) _masterRef.get();
        }

        public JTable getSlave() {
            return (JTable) _slaveRef.get();
        }

        abstract void removeListener(JTable master);

        /**
         * validate the weak reference, also remove the weak listener automatically if possible
         *
         * @return true if both the master and the slave table are still reachable
         */
        public boolean isValid() {
            JTable master = getMaster();
            JTable slave = getSlave();
            // When the slave is gone, the listener removes itself from the master. When the master
            // is gone, only the slave reference is cleared.
            if (slave == null) {
                if (master != null) {
                    removeListener(master);
                }
            }
            else if (master == null) {
                _slaveRef.clear();
            }
            else {
                return true;
            }
            return false;
        }
    }

    /**
     * Mirrors column adds, removes, moves and width changes from the master table to the slave
     * table. Setting "TableScrollPane.AutoUpdateFooterTableColumns" to FALSE on the master turns
     * the mirroring off.
     */
    static private class SyncColumnsAddRemoveColumnModelListener extends SyncWeakListener implements TableColumnModelListener {
        private SyncColumnsAddRemoveColumnModelListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable master) {
            master.getColumnModel().removeColumnModelListener(this);
        }

        public void columnAdded(TableColumnModelEvent e) {
            if (isValid()) {
                if (!Boolean.FALSE.equals(getMaster().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
                    final int index = e.getToIndex();
                    if (index >= getMaster().getColumnModel().getColumnCount()) {
                        return;
                    }
                    TableColumn column = getMaster().getColumnModel().getColumn(index);
                    JTable table = getSlave();
                    TableModel model = table.getModel();
                    Object old = table.getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
                    try {
                        // The flag is FALSE on the slave while it changes, so a listener on the
                        // slave that checks it does not echo the change. The finally block
                        // restores the old value even when the change throws.
                        table.putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);

                        int modelIndex = column.getModelIndex();
                        int viewIndex = -1;
                        TableModel parentModel = getMaster().getModel();
                        // Columns are matched by identifier when the model is a
                        // ColumnIdentifierTableModel, and by name otherwise. The search runs
                        // backwards, so with duplicate identifiers the last match wins.
                        Object columnIdentifier = (parentModel instanceof ColumnIdentifierTableModel) ? ((ColumnIdentifierTableModel) parentModel).getColumnIdentifier(modelIndex) : parentModel.getColumnName(modelIndex);
                        for (int i = model.getColumnCount() - 1; i >= 0; i--) {
                            Object columnIdentifier2 = (model instanceof ColumnIdentifierTableModel) ? ((ColumnIdentifierTableModel) model).getColumnIdentifier(i) : model.getColumnName(i);
                            if (JideSwingUtilities.equals(columnIdentifier2, columnIdentifier)) {
                                viewIndex = i;
                                break;
                            }
                        }
                        Object identifier = eraseIdentifierFlag(column.getIdentifier() == null ? column.getHeaderValue() : column.getIdentifier(), ":::DATA:::");
                        // A column is shown on the slave only if its model has a matching column.
                        if (viewIndex >= 0) {
                            TableColumnChooser.showColumn(table, identifier + "", viewIndex, index);
                        }
                    }
                    finally {
                        table.putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", old);
                    }
                }
            }
        }

        public void columnRemoved(TableColumnModelEvent e) {
            if (isValid()) {
                if (!Boolean.FALSE.equals(getMaster().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
                    final int from = e.getFromIndex();
                    Object old = getSlave().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
                    try {
                        getSlave().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);
                        // The master's view index is used as the slave's view index, so this
                        // relies on both tables keeping the same column order. Indexes out of the
                        // slave's range are ignored.
                        if (from >= 0 && from < getSlave().getColumnModel().getColumnCount()) {
                            TableColumnChooser.hideColumn(getSlave(), getSlave().convertColumnIndexToModel(from), false);
                        }
                    }
                    finally {
                        getSlave().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", old);
                    }
                }
            }
        }

        public void columnMoved(TableColumnModelEvent e) {
            if (isValid()) {
                if (!Boolean.FALSE.equals(getMaster().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
                    // A move to the same index changes nothing and is skipped.
                    if (e.getFromIndex() != e.getToIndex()) {
                        Object old = getSlave().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
                        try {
                            getSlave().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);

                            getSlave().moveColumn(e.getFromIndex(), e.getToIndex());
                        }
                        finally {
                            getSlave().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", old);
                        }
                    }
                }
            }
        }

        public void columnMarginChanged(ChangeEvent e) {
            if (isValid()) {
                // Widths are synchronized again on every margin change of the master.
                TableUtils.synchronizeTableColumnWidthNow(getMaster(), getSlave());
            }
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    /**
     * Width-only variant; adds, removes and moves are not mirrored.
     */
    static private class SyncColumnsColumnModelListener extends SyncWeakListener implements TableColumnModelListener {
        private SyncColumnsColumnModelListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable master) {
            master.getColumnModel().removeColumnModelListener(this);
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
            if (isValid()) {
                TableUtils.synchronizeTableColumnWidthNow(getMaster(), getSlave());
            }
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    static private class SyncTableComponentListener extends SyncWeakListener implements ComponentListener {
        private SyncTableComponentListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable master) {
            master.removeComponentListener(this);
        }

        public void componentResized(ComponentEvent e) {
            if (isValid()) {
                // Every resize of the master re-synchronizes the slave.
                TableUtils.syncTable(getMaster(), getSlave());
            }
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }

    static private class SyncColumnSelectionPropertyChangeListener extends SyncWeakListener implements PropertyChangeListener {
        private SyncColumnSelectionPropertyChangeListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable master) {
            master.removePropertyChangeListener("columnModel", this);
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if (isValid()) {
                // The slave shares the master's column selection model, so column selection stays
                // in step after the master's column model is replaced. The listener must be
                // registered under "columnModel", because removeListener removes it by that name.
                getSlave().getColumnModel().setSelectionModel(getMaster().getColumnModel().getSelectionModel());
            }
        }
    }

    /**
     * Copy-only handler that exports tab-separated plain text and an HTML table.
     */
    static class MultipleTableTransferHandler extends TransferHandler {
        private static final long serialVersionUID = -6979344936177363559L;

        @Override
        protected Transferable createTransferable(JComponent c) {
            if (c instanceof JTable) {
                JTable table = (JTable) c;
                Object parent = table.getClientProperty("TableScrollPane.Parent");
                if (parent instanceof TableAdapter) {
                    TableAdapter adapter = (TableAdapter) parent;
                    // With neither row nor column selection allowed, nothing is exported.
                    if (!adapter.getRowSelectionAllowed() && !adapter.getColumnSelectionAllowed()) {
                        return null;
                    }

                    int[] rows = null;
                    // When row selection is not allowed, all rows are exported; the same rule
                    // applies to columns.
                    if (!adapter.getRowSelectionAllowed()) {
                        int rowCount = adapter.getRowCount();
                        rows = new int[rowCount];
                        for (int row = 0; row < rowCount; row++) {
                            rows[row] = row;
                        }
                    }
                    else {
                        rows = adapter.getSelectedRows();
                    }

                    int[] columns = null;
                    if (!adapter.getColumnSelectionAllowed()) {
                        int columnCount = adapter.getColumnCount();
                        columns = new int[columnCount];
                        for (int column = 0; column < columnCount; column++) {
                            columns[column] = column;
                        }
                    }
                    else {
                        columns = adapter.getSelectedColumns();
                    }

                    // An empty selection yields no transferable.
                    if (rows == null || columns == null || rows.length == 0 || columns.length == 0) {
                        return null;
                    }

                    StringBuffer plainBuf = new StringBuffer();
                    StringBuffer htmlBuf = new StringBuffer();
                    htmlBuf.append("<html>\n<body>\n<table>\n");

                    for (int row : rows) {
                        htmlBuf.append("<tr>\n");
                        for (int col : columns) {
                            Object cell = adapter.getValueAt(row, col);
                            String cellString = cell == null ? "" : cell.toString();
                            plainBuf.append(cellString).append("\t");
                            htmlBuf.append("  <td>").append(cellString).append("</td>\n");
                        }
                        // Replaces the row's trailing tab with a newline. Rows and columns are
                        // non-empty here, so the tab always exists. For example, a 2x2 selection
                        // gives "a\tb\nc\td".
                        plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
                        htmlBuf.append("</tr>\n");
                    }

                    // remove the last newline character
                    plainBuf.deleteCharAt(plainBuf.length() - 1);
                    htmlBuf.append("</table>\n</body>\n</html>");

                    return new BasicTransferable(plainBuf.toString(), htmlBuf.toString());
                }

                // A table whose "TableScrollPane.Parent" is not a TableAdapter gets an empty
                // transferable rather than null.
                return new BasicTransferable("", "");
            }
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }
}
