package com.jidesoft.grid;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableUtils {

    /**
     * This is shared by every table, and the setter applies no range check.
     */
    private static int _autoResizeExtraWidth = 4;

    private static class SyncColumnsColumnModelListener extends SyncWeakListener implements TableColumnModelListener {
        private SyncColumnsColumnModelListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable table) {
            table.getColumnModel().removeColumnModelListener(this);
        }

        /**
         * DefaultTableColumnModel fires columnMarginChanged when a column's width or preferred
         * width changes, so this is the event that carries width updates.
         */
        public void columnMarginChanged(ChangeEvent e) {
            if (isValid()) {
                TableUtils.synchronizeTableColumnWidthNow(getMaster(), getSlave());
            }
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }
    }

    private static class SyncTableComponentListener extends SyncWeakListener implements ComponentListener {
        private SyncTableComponentListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable table) {
            table.removeComponentListener(this);
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        /**
         * This keeps the slave's width equal to the master's whenever the master is resized.
         */
        public void componentResized(ComponentEvent e) {
            if (isValid()) {
                TableUtils.syncTable(getMaster(), getSlave());
            }
        }
    }

    /**
     * Synchronizes arrow key navigation across a grid of tables, so that navigating past the edge of one table moves
     * the selection into the neighboring table.
     * <p/>
     * Null tables are allowed within the array, but every non-null row must have the same length.
     *
     * @param table the tables, row by row.
     */
    public static void synchronizeNavigationKeys(final JTable[][] table) {
        if (table == null) {
            return;
        }

        // Every non-null row must hold the same number of slots, including null slots, because
        // columns are matched by index across rows.
        int columnCount = -1;
        for (JTable[] aTable : table) {
            if (aTable != null) {
                if (columnCount == -1) {
                    columnCount = aTable.length;
                }
                else if (columnCount != aTable.length) {
                    throw new IllegalArgumentException("The length of each table row should be the same.");
                }
            }
        }
        // All rows were null or empty, so there is nothing to link.
        if (columnCount <= 0) {
            return;
        }

        for (int i = 0; i < table.length; i++) {
            JTable[] tables = table[i];
            if (tables == null) {
                continue;
            }
            // The row's own left/right links are set up first. The two wrap-around actions below
            // then replace only its outer edges.
            synchronizeNavigationKeys(tables);

            JTable mostRightTable = getLastValidTable(tables);
            if (mostRightTable != null) {
                // The row-level call above already wrapped this action and stored that first
                // original. Restoring it first means the new wrapper wraps the real Swing action,
                // not another wrapper. It also means unsynchronizing restores the real action
                // rather than a wrapper.
                resetAction(mostRightTable, "selectNextColumnCell");
                Action nextColumnCell = getAction(mostRightTable, "selectNextColumnCell");
                setAction(mostRightTable, "selectNextColumnCell",
                        new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", mostRightTable, tables[0], getFirstValidTable(table[(i + 1) % table.length]), true), nextColumnCell);
            }

            JTable mostLeftTable = getFirstValidTable(tables);
            if (mostLeftTable != null) {
                resetAction(mostLeftTable, "selectPreviousColumnCell");
                Action previousColumnCell = getAction(mostLeftTable, "selectPreviousColumnCell");
                setAction(mostLeftTable, "selectPreviousColumnCell",
                        new SelectPreviousColumnCellAction(previousColumnCell, "selectPreviousColumnCell", mostLeftTable, tables[columnCount - 1], getLastValidTable(table[i == 0 ? table.length - 1 : i - 1]), true), previousColumnCell);
            }
        }

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < table.length; j++) {
                JTable tableToChange = table[j][i];
                if (tableToChange == null) {
                    continue;
                }
                Action nextRowCell = getAction(tableToChange, "selectNextRowCell");
                Action action;
                // The bottom row gets a null target for moving down, so down-navigation never
                // wraps to the top.
                if (j != table.length - 1) {
                    action = new SelectNextRowCellAction(nextRowCell, "selectNextRowCell", tableToChange, table[j + 1][i]);
                }
                else {
                    action = new SelectNextRowCellAction(nextRowCell, "selectNextRowCell", tableToChange, null);
                }
                setAction(tableToChange, "selectNextRowCell", action, nextRowCell);

                Action nextRow = getAction(tableToChange, "selectNextRow");
                if (j != table.length - 1) {
                    action = new SelectNextRowCellAction(nextRow, "selectNextRow", tableToChange, table[j + 1][i]);
                }
                else {
                    action = new SelectNextRowCellAction(nextRow, "selectNextRow", tableToChange, null);
                }
                setAction(tableToChange, "selectNextRow", action, nextRow);

                Action previousRowCell = getAction(tableToChange, "selectPreviousRowCell");
                if (j != 0) {
                    action = new SelectPreviousRowCellAction(previousRowCell, "selectPreviousRowCell", tableToChange, table[j - 1][i]);
                }
                else {
                    action = new SelectPreviousRowCellAction(previousRowCell, "selectPreviousRowCell", tableToChange, null);
                }
                setAction(tableToChange, "selectPreviousRowCell", action, previousRowCell);

                Action previousRow = getAction(tableToChange, "selectPreviousRow");
                if (j != 0) {
                    action = new SelectPreviousRowCellAction(previousRow, "selectPreviousRow", tableToChange, table[j - 1][i]);
                }
                else {
                    action = new SelectPreviousRowCellAction(previousRow, "selectPreviousRow", tableToChange, null);
                }
                setAction(tableToChange, "selectPreviousRow", action, previousRow);

                JTable[] tableForColumn = new JTable[table.length];
                for (int l = 0; l < table.length; l++) {
                    tableForColumn[l] = table[l][i];
                }
                // The top table needs no cross-table first-row action, and the bottom one no
                // last-row action. Their default actions already reach that end.
                if (j != 0) {
                    Action firstRow = getAction(tableToChange, "selectFirstRow");
                    setAction(tableToChange, "selectFirstRow", new SelectFirstRowCellAction(firstRow, tableToChange, tableForColumn), firstRow);
                }
                if (j != table.length - 1) {
                    Action lastRow = getAction(tableToChange, "selectLastRow");
                    setAction(tableToChange, "selectLastRow", new SelectLastRowCellAction(lastRow, tableToChange, tableForColumn), lastRow);
                }
            }
        }

    }

    /**
     * This resets both the column keys set by the per-row call and the row keys set by the grid
     * call.
     */
    public static void unsynchronizeNavigationKeys(final JTable[][] table) {
        for (JTable[] jTables : table) {
            for (JTable aTable : jTables) {
                if (aTable != null) {
                    resetAction(aTable, "selectNextColumnCell");
                    resetAction(aTable, "selectNextColumn");
                    resetAction(aTable, "selectPreviousColumnCell");
                    resetAction(aTable, "selectPreviousColumn");
                    resetAction(aTable, "selectFirstColumn");
                    resetAction(aTable, "selectLastColumn");

                    resetAction(aTable, "selectNextRowCell");
                    resetAction(aTable, "selectNextRow");
                    resetAction(aTable, "selectPreviousRowCell");
                    resetAction(aTable, "selectPreviousRow");
                    resetAction(aTable, "selectFirstRow");
                    resetAction(aTable, "selectLastRow");
                }
            }
        }
    }

    public static void synchronizeNavigationKeys(final JTable[] table) {
        List<JTable> list = new ArrayList<JTable>();
        for (JTable aTable : table) {
            if (aTable != null) {
                list.add(aTable);
            }
        }
        // Nulls are dropped so that neighbours skip over gaps. With fewer than two tables there is
        // nothing to link.
        if (list.size() <= 1) {
            return;
        }
        final JTable[] tableToChange = list.toArray(new JTable[list.size()]);

        for (int i = 0; i < tableToChange.length; i++) {
            JTable aTable = tableToChange[i];
            Action nextColumnCell = getAction(aTable, "selectNextColumnCell");
            Action action;
            if (i != tableToChange.length - 1) {
                action = new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", aTable, tableToChange[i + 1], null, false);
            }
            else {
                // Only the cell-navigation keys wrap from the last table back to the first.
                // selectNextColumn stops at the last table instead.
                action = new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", aTable, tableToChange[0], null, true);
            }
            setAction(aTable, "selectNextColumnCell", action, nextColumnCell);

            Action nextColumn = getAction(aTable, "selectNextColumn");
            if (i != tableToChange.length - 1) {
                action = new SelectNextColumnCellAction(nextColumn, "selectNextColumn", aTable, tableToChange[i + 1], null, false);
            }
            else {
                action = new SelectNextColumnCellAction(nextColumn, "selectNextColumn", aTable, null, null, false);
            }
            setAction(aTable, "selectNextColumn", action, nextColumn);

            Action previousColumnCell = getAction(aTable, "selectPreviousColumnCell");
            if (i != 0) {
                action = new SelectPreviousColumnCellAction(previousColumnCell, "selectPreviousColumnCell", aTable, tableToChange[i - 1], null, false);
            }
            else {
                action = new SelectPreviousColumnCellAction(previousColumnCell, "selectPreviousColumnCell", aTable, tableToChange[tableToChange.length - 1], null, true);
            }
            setAction(aTable, "selectPreviousColumnCell", action, previousColumnCell);

            Action previousColumn = getAction(aTable, "selectPreviousColumn");
            if (i != 0) {
                action = new SelectPreviousColumnCellAction(previousColumn, "selectPreviousColumn", aTable, tableToChange[i - 1], null, false);
            }
            else {
                action = new SelectPreviousColumnCellAction(previousColumn, "selectPreviousColumn", aTable, null, null, false);
            }
            setAction(aTable, "selectPreviousColumn", action, previousColumn);

            if (i != 0) {
                Action firstColumn = getAction(aTable, "selectFirstColumn");
                setAction(aTable, "selectFirstColumn", new SelectFirstColumnCellAction(firstColumn, aTable, tableToChange), firstColumn);
            }
            if (i != tableToChange.length - 1) {
                Action lastColumn = getAction(aTable, "selectLastColumn");
                setAction(aTable, "selectLastColumn", new SelectLastColumnCellAction(lastColumn, aTable, tableToChange), lastColumn);
            }
        }
    }

    public static void unsynchronizeNavigationKeys(final JTable[] table) {
        for (JTable aTable : table) {
            resetAction(aTable, "selectNextColumnCell");
            resetAction(aTable, "selectNextColumn");
            resetAction(aTable, "selectPreviousColumnCell");
            resetAction(aTable, "selectPreviousColumn");
            resetAction(aTable, "selectFirstColumn");
            resetAction(aTable, "selectLastColumn");
        }
    }

    private static Action getAction(JComponent component, String actionKey) {
        return component.getActionMap().get(actionKey);
    }

    /**
     * The action being replaced is kept as a client property so resetAction can put it back.
     * Calling this twice for the same key without a reset would keep the first wrapper as the
     * "original".
     */
    private static void setAction(JComponent component, String actionKey, Action newAction, Action originalAction) {
        component.getActionMap().put(actionKey, newAction);
        component.putClientProperty("SynchronizeNavigationKeys." + actionKey, originalAction);
    }

    /**
     * This does nothing when no original was saved, so resetting a never-synchronized table is
     * harmless. The property is cleared so a second reset does not reapply a stale action.
     */
    private static void resetAction(JComponent component, String actionKey) {
        Object action = component.getClientProperty("SynchronizeNavigationKeys." + actionKey);
        if (action instanceof Action) {
            component.getActionMap().put(actionKey, (Action) action);
            component.putClientProperty("SynchronizeNavigationKeys." + actionKey, null);
        }
    }

    protected static int nextRow(JTable table, JTable original) {
        int row = table.getSelectedRow();
        if (row < 0) {
            // With no selection in this table, the row comes from the enclosing TableScrollPane.
            // Its row index counts the column header table's rows first, then the main table's.
            // Both are subtracted to get this table's own index. For example, with 2 header rows
            // and 10 main rows, pane row 13 is row 1 of a table below the main table.
            Object parent = table.getClientProperty("TableScrollPane.Parent");
            if (parent instanceof TableScrollPane) {
                TableScrollPane tableScrollPane = (TableScrollPane) parent;
                row = tableScrollPane.getSelectedRow();
                if (row >= 0) {
                    if (table == tableScrollPane.getColumnHeaderTable() || table == tableScrollPane.getRowHeaderColumnHeaderTable() || table == tableScrollPane.getRowFooterColumnHeaderTable()) {
                    }
                    else {
                        row -= (tableScrollPane.getColumnHeaderTable() == null ? 0 : tableScrollPane.getColumnHeaderTable().getRowCount());
                        if (table == tableScrollPane.getMainTable() || table == tableScrollPane.getRowHeaderTable() || table == tableScrollPane.getRowFooterTable()) {
                        }
                        else {
                            row -= (tableScrollPane.getMainTable() == null ? 0 : tableScrollPane.getMainTable().getRowCount());
                        }
                    }
                }
            }
        }
        int newRow;
        // This wraps to row 0 after the last row of original. It also returns 0 when nothing is
        // selected or original is empty.
        if (row < (original.getRowCount() - 1) && row >= 0) {
            newRow = row + 1;
        }
        else {
            newRow = 0;
        }
        return newRow;
    }

    protected static int previousRow(JTable table, JTable original) {
        int row = table.getSelectedRow();
        if (row < 0) {
            // Same mapping from the scroll pane's row index to this table's row index as in
            // nextRow.
            Object parent = table.getClientProperty("TableScrollPane.Parent");
            if (parent instanceof TableScrollPane) {
                TableScrollPane tableScrollPane = (TableScrollPane) parent;
                row = tableScrollPane.getSelectedRow();
                if (row >= 0) {
                    if (table == tableScrollPane.getColumnHeaderTable() || table == tableScrollPane.getRowHeaderColumnHeaderTable() || table == tableScrollPane.getRowFooterColumnHeaderTable()) {
                    }
                    else {
                        row -= (tableScrollPane.getColumnHeaderTable() == null ? 0 : tableScrollPane.getColumnHeaderTable().getRowCount());
                        if (table == tableScrollPane.getMainTable() || table == tableScrollPane.getRowHeaderTable() || table == tableScrollPane.getRowFooterTable()) {
                        }
                        else {
                            row -= (tableScrollPane.getMainTable() == null ? 0 : tableScrollPane.getMainTable().getRowCount());
                        }
                    }
                }
            }
        }
        int newRow;
        // With no selection, or at row 0, this wraps to the last row of original. If original is
        // empty, the result is -1.
        if (row <= 0) {
            newRow = original.getRowCount() - 1;
        }
        else {
            newRow = row - 1;
        }
        return newRow;
    }

    public static void synchronizeTableColumn(JTable master, JTable slave) {
        synchronizeTableColumn(master, slave, true);
    }

    /**
     * This links every ordered pair of tables: n tables give n*(n-1) links. The column selection
     * models are not shared.
     */
    public static void synchronizeTableColumnWidth(JTable[] tables) {
        for (JTable master : tables) {
            for (JTable slave : tables) {
                if (master != slave) {
                    synchronizeTableColumn(master, slave, false);
                }
            }
        }
    }

    /**
     * Listeners left over from an earlier call for the same pair are removed first, so repeated
     * calls do not stack duplicate listeners.
     */
    static void synchronizeTableColumn(JTable master, JTable slave, boolean synchronizeSelection) {
        if (master.getColumnCount() != slave.getColumnCount()) {
            throw new IllegalArgumentException("master table must have the same column count as slave.");
        }

        // remove the old listener first
        unsynchronizeTableColumn(master, slave);

        synchronizeTableColumnSelection(master, slave);

        master.addComponentListener(new SyncTableComponentListener(master, slave));

        master.getColumnModel().addColumnModelListener(new SyncColumnsAddRemoveColumnModelListener(master, slave));

        // When true, both tables share one column selection model, so selecting a column in either
        // table selects it in both.
        if (synchronizeSelection) {
            slave.getColumnModel().setSelectionModel(master.getColumnModel().getSelectionModel());
        }
    }

    public static void unsynchronizeTableColumn(JTable master, JTable slave) {
        unsynchronizeTableColumnSelection(master, slave);

        // Only listeners bound to this slave are removed, so other slaves of the same master stay
        // synchronized.
        ComponentListener[] componentListeners = master.getComponentListeners();
        for (ComponentListener listener : componentListeners) {
            if (listener instanceof SyncTableComponentListener) {
                if (((SyncTableComponentListener) listener).getSlave() == slave) {
                    master.removeComponentListener(listener);
                }
            }
        }

        // getColumnModelListeners exists only on DefaultTableColumnModel, so column model
        // listeners are found and removed only for that model type.
        if (master.getColumnModel() instanceof DefaultTableColumnModel) {
            TableColumnModelListener[] listeners = ((DefaultTableColumnModel) master.getColumnModel()).getColumnModelListeners();
            for (TableColumnModelListener listener : listeners) {
                if (listener instanceof SyncColumnsAddRemoveColumnModelListener) {
                    if (((SyncColumnsAddRemoveColumnModelListener) listener).getSlave() == slave) {
                        master.getColumnModel().removeColumnModelListener(listener);
                    }
                }
            }
        }
    }

    public static void synchronizeTableColumnWidth(JTable master, JTable slave) {
        if (master.getColumnCount() != slave.getColumnCount()) {
            throw new IllegalArgumentException("master table must have the same column count as slave.");
        }

        master.addComponentListener(new SyncTableComponentListener(master, slave));

        master.getColumnModel().addColumnModelListener(new SyncColumnsColumnModelListener(master, slave));
    }

    public static void synchronizeTableAndColumnsWidth(JTable master, JTable slave) {
        syncTable(master, slave);
        synchronizeTableColumnWidthNow(master, slave);
    }

    /**
     * Only the width is copied; the height of toChange is kept. Nothing is set when the widths
     * already match.
     */
    private static void syncTable(JTable table, JTable toChange) {
        if (table.getWidth() != toChange.getWidth()) {
            toChange.setSize(new Dimension(table.getWidth(), toChange.getHeight()));
        }
    }

    /**
     * Copies each master column's preferred, min and max width onto the slave column at the same
     * index. Columns beyond the slave's column count are ignored.
     */
    public static void synchronizeTableColumnWidthNow(JTable master, JTable slave) {
        TableColumnModel sourceModel = master.getColumnModel();
        TableColumnModel targetModel = slave.getColumnModel();

        // The slave's column model listeners are detached while widths are copied, so the
        // intermediate min, max and preferred changes fire no events. A width listener on the
        // slave that syncs back to this master would otherwise bounce changes between the two
        // tables.
        TableColumnModelListener[] listeners = null;
        if (sourceModel instanceof DefaultTableColumnModel) {
            listeners = ((DefaultTableColumnModel) targetModel).getColumnModelListeners();
            if (listeners != null) {
                for (TableColumnModelListener listener : listeners) {
                    // When the master auto-resizes, the slave JTable keeps its own column model
                    // listener so it still lays out its columns. Because it is never removed here,
                    // the restore loop below must skip it too, or it would be registered twice.
                    if (master.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF && listener == slave) {
                        continue;
                    }
                    targetModel.removeColumnModelListener(listener);
                }
            }
        }

        for (int i = 0; i < master.getColumnCount(); i++) {
            int width = sourceModel.getColumn(i).getPreferredWidth();
            if (i < targetModel.getColumnCount()) {
                TableColumn column = targetModel.getColumn(i);
                if (column.getPreferredWidth() != width) {
                    // Min and max are set before the preferred width because TableColumn clamps
                    // the preferred width to that range. With the old range in place, a wider
                    // value such as 300 against an old max of 200 would be stored as 200.
                    column.setMinWidth(sourceModel.getColumn(i).getMinWidth());
                    column.setMaxWidth(sourceModel.getColumn(i).getMaxWidth());

                    column.setPreferredWidth(width);
                }
            }
        }

        if (listeners != null) {
            for (TableColumnModelListener listener : listeners) {
                if (master.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF && listener == slave) {
                    continue;
                }
                targetModel.addColumnModelListener(listener);
            }
        }
    }

    /**
     * Gets the extra width when calculating the column width in auto resize column.
     *
     * @return the extra width when calculating the column width in auto resize column.
     */
    public static int getAutoResizeExtraWidth() {
        return _autoResizeExtraWidth;
    }

    /**
     * Sets the extra width when calculating the column width in auto resize column.
     *
     * @param autoResizeExtraWidth the extra width
     */
    public static void setAutoResizeExtraWidth(int autoResizeExtraWidth) {
        _autoResizeExtraWidth = autoResizeExtraWidth;
    }

    /**
     * Resizes the column to fit its content. Options that are not passed in are read from the table's client
     * properties.
     *
     * @param table       the table
     * @param columnIndex the column index
     * @return the final column preferred width
     */
    public static int autoResizeColumn(JTable table, int columnIndex) {
        // The header is considered unless the client property is exactly Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, !Boolean.FALSE.equals(table.getClientProperty("AutoResize.considerHeader")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader) {
        // Only visible rows are considered when the client property is exactly Boolean.TRUE;
        // otherwise all rows are.
        return autoResizeColumn(table, columnIndex, considerHeader,
                Boolean.TRUE.equals(table.getClientProperty("AutoResize.considerVisibleRowsOnly")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly) {
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, -1);
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin) {
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, -1);
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin, int rowEnd) {
        // High-performance mode is on unless the client property is exactly Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, rowEnd,
                !Boolean.FALSE.equals(table.getClientProperty("AutoResize.highPerformance")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin, int rowEnd, boolean highPerformance) {
        // The column width table model is respected unless the client property is exactly
        // Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, rowEnd, highPerformance,
                !Boolean.FALSE.equals(table.getClientProperty("AutoResize.respectColumnWidthTableModel")));
    }
}
