package com.jidesoft.grid;

import com.jidesoft.utils.ReflectionUtils;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Helpers that keep several tables in step with each other: column and row selection, row heights, sorting, drop
 * locations and navigation keys.
 */
public class TableUtils {

    private static class SyncColumnSelectionPropertyChangeListener extends SyncWeakListener implements PropertyChangeListener {
        /**
         * Creates a SyncColumnSelectionPropertyChangeListener.
         *
         * @param master the master
         * @param slave  the slave
         */
        private SyncColumnSelectionPropertyChangeListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable table) {
            table.removePropertyChangeListener("columnModel", this);
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if (isValid()) {
                // Runs when the master gets a new column model. The slave then uses the very same
                // column selection model instance as the master.
                getSlave().getColumnModel().setSelectionModel(getMaster().getColumnModel().getSelectionModel());
            }
        }
    }

    private static class SelectPreviousColumnCellActionForVerticalTables extends SelectPreviousColumnCellAction {
        private static final long serialVersionUID = 5506933004482175576L;

        /**
         * Creates a new SelectPreviousColumnCellActionForVerticalTables.
         *
         * @param delegate       delegate action
         * @param actionName     action name
         * @param table          the current table
         * @param previousTable  the previous table
         * @param wrapAround     whether to wrap around
         */
        SelectPreviousColumnCellActionForVerticalTables(Action delegate, String actionName, JTable table, JTable previousTable, boolean wrapAround) {
            super(delegate, actionName, table, previousTable, null, wrapAround);
        }

        @Override
        boolean triggerToPreviousTable() {
            // Moves to the previous table only from cell (0, 0), whether that cell is selected or
            // being edited.
            return (_table.getSelectedColumn() == 0 && _table.getSelectedRow() == 0) || (_table.getEditingColumn() == 0 && _table.getEditingRow() == 0);
        }
    }

    private static class SelectNextColumnCellActionForVerticalTables extends SelectNextColumnCellAction {
        private static final long serialVersionUID = 692849464306906379L;

        /**
         * Creates a new SelectNextColumnCellActionForVerticalTables.
         *
         * @param delegate       delegate action
         * @param actionName     action name
         * @param table          the current table
         * @param nextTable      the next table
         * @param wrapAround     whether to wrap around
         */
        SelectNextColumnCellActionForVerticalTables(Action delegate, String actionName, JTable table, JTable nextTable, boolean wrapAround) {
            super(delegate, actionName, table, nextTable, null, wrapAround);
        }

        @Override
        boolean triggerToNextTable() {
            // Moves to the next table only from the last row and last column, whether that cell is
            // selected or being edited.
            return (_table.getSelectedColumn() == _table.getColumnCount() - 1 && _table.getSelectedRow() == _table.getRowCount() - 1)
                    || (_table.getEditingColumn() == _table.getColumnCount() - 1 && _table.getEditingRow() == _table.getRowCount() - 1);
        }
    }

    public static void synchronizeRowHeights(final JTable[] tables) {
        RowHeightChangeListener rowHeightListener = new RowHeightChangeListener() {
            public void rowHeightChanged(RowHeightChangeEvent e) {
                // Only UPDATE events are handled. Inserted or deleted rows are not synchronized
                // here.
                if (e.getType() == TableModelEvent.UPDATE) {
                    for (int viewRow = e.getFirstRow(); viewRow <= e.getLastRow(); viewRow++) {
                        int newRowHeight = ((RowHeights) e.getSource()).getRowHeight(viewRow);
                        // Holds the index of the table whose own height is the largest for this
                        // row. It stays -1 when no table is taller than the height that fired the
                        // event. That table is only marked fitted; every other table is set to the
                        // height.
                        int firstTableToFit = -1;
                        for (int i = 0; i < tables.length; i++) {
                            if (tables[i] instanceof JideTable) {
                                JideTable table = (JideTable) tables[i];
                                // Only the table that fired and tables already fitted for this row
                                // are used to find the tallest height. For example, the source has
                                // 20 and fitted table B has 30: the height becomes 30, B is marked
                                // fitted, and all other tables are set to 30 and lose their fitted
                                // mark.
                                if (e.getSource() == table.getRowHeights() || table.isFitted(viewRow)) {
                                    boolean isRowAutoResizing = table.isRowAutoResizes();
                                    if (isRowAutoResizing) {
                                        // Row auto-resizing is off only while the height is read
                                        // and is restored right after, so the value taken is the
                                        // table's current height for this row.
                                        table.setRowAutoResizes(false, false);
                                    }
                                    int rowHeight = table.getRowHeight(viewRow);
                                    if (isRowAutoResizing) {
                                        table.setRowAutoResizes(isRowAutoResizing, false);
                                    }
                                    if (rowHeight > newRowHeight) {
                                        newRowHeight = rowHeight;
                                        firstTableToFit = i;
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < tables.length; i++) {
                            if (tables[i] instanceof JideTable) {
                                JideTable table = (JideTable) tables[i];
                                if (firstTableToFit == i) {
                                    table.setFitted(viewRow);
                                }
                                else {
                                    // Events are off while this table's height is set, so the
                                    // change does not re-enter this listener through this table's
                                    // own RowHeights and start another pass over all tables.
                                    table.getRowHeights().setFireEvent(false);
                                    table.setRowHeight(viewRow, newRowHeight);
                                    table.getRowHeights().setFireEvent(true);
                                    table.removeFitted(viewRow);
                                }
                            }
                        }
                    }
                }
            }
        };

        // Headers are kept at one height only when the first table has the "TableSplitPane.Parent"
        // client property. An empty array gives false.
        final boolean syncHeader = tables.length > 0 && tables[0].getClientProperty("TableSplitPane.Parent") != null;
        ComponentListener componentListener = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // find the max preferred size
                int max = 1;
                int maxTableIndex = -1;
                for (int i = 0; i < tables.length; i++) {
                    JTable table = tables[i];
                    int height = table.getTableHeader() == null ? 0 : table.getTableHeader().getPreferredSize().height;
                    if (height > max) {
                        max = height;
                        maxTableIndex = i;
                    }
                }

                // use max preferred size for all headers.
                for (int i = 0; i < tables.length; i++) {
                    JTableHeader header = tables[i].getTableHeader();
                    if (header != null) {
                        // The tallest header is left alone and the others are raised to match. For
                        // example, heights 20, 24 and 22 give max 24 at index 1, so headers 0 and
                        // 2 become 24.
                        if (maxTableIndex != i && header.getPreferredSize().height != max) {
                            // A DraggingTableHeader gets its own preferred height. A plain header
                            // gets a new size that keeps its current width.
                            if (header instanceof DraggingTableHeader) {
                                ((DraggingTableHeader) header).setPreferredHeight(max);
                            }
                            else {
                                header.setPreferredSize(new Dimension(header.getPreferredSize().width, max));
                            }
                        }
                    }
                }
            }
        };

        TableColumnModelListener columnModelListener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent event) {
                // Adding or removing a column can change the height a header needs, so the fixed
                // heights are cleared.
                invalidateTableHeader(tables);
            }

            public void columnRemoved(TableColumnModelEvent event) {
                invalidateTableHeader(tables);
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {

            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        };

        PropertyChangeListener headerAndColumnModelListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // When a table gets a new header, the resize listener moves from the old header to
                // the new one.
                if (syncHeader && "tableHeader".equals(evt.getPropertyName())) {
                    if (evt.getNewValue() instanceof JTableHeader) {
                        ((JTableHeader) evt.getNewValue()).addComponentListener(componentListener);
                    }
                    if (evt.getOldValue() instanceof JTableHeader) {
                        ((JTableHeader) evt.getOldValue()).removeComponentListener(componentListener);
                    }
                }
                else if ("columnModel".equals(evt.getPropertyName())) {
                    if (evt.getNewValue() instanceof TableColumnModel) {
                        ((TableColumnModel) evt.getNewValue()).addColumnModelListener(columnModelListener);
                    }
                    if (evt.getOldValue() instanceof TableColumnModel) {
                        ((TableColumnModel) evt.getOldValue()).removeColumnModelListener(columnModelListener);
                    }
                }
            }
        };


        final PropertyChangeListener rowHeightsPropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() instanceof RowHeights) {
                    ((RowHeights) evt.getNewValue()).addRowHeightChangeListener(rowHeightListener);
                }
                if (evt.getOldValue() instanceof RowHeights) {
                    ((RowHeights) evt.getOldValue()).removeRowHeightChangeListener(rowHeightListener);
                }
            }
        };

        for (JTable table : tables) {
            if (table instanceof JideTable) {
                JideTable jideTable = (JideTable) table;
                // The "rowHeights" listener is added to every JideTable, so a RowHeights set later
                // is picked up. The current RowHeights is listened to only when the table shows
                // various row heights.
                table.addPropertyChangeListener("rowHeights", rowHeightsPropertyListener);
                if (jideTable.isVariousRowHeights()) { // We listen to the event only when the table shows various row height
                    jideTable.getRowHeights().addRowHeightChangeListener(rowHeightListener);
                }
            }
            table.getColumnModel().addColumnModelListener(columnModelListener);
            table.addPropertyChangeListener(headerAndColumnModelListener);
            if (syncHeader && table.getTableHeader() != null) {
                table.getTableHeader().addComponentListener(componentListener);
            }
        }
        if (syncHeader) {
            // Runs once at once so headers match before any resize. The handler never reads the
            // event, so null is accepted.
            componentListener.componentResized(null);
        }
    }

    /**
     * Setting -1 or null drops the fixed header height, so each header computes its own preferred
     * height again until the next resize matches them up.
     */
    private static void invalidateTableHeader(JTable[] tables) {
        for (JTable table : tables) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                if (header instanceof DraggingTableHeader) {
                    ((DraggingTableHeader) header).setPreferredHeight(-1);
                }
                else {
                    header.setPreferredSize(null);
                }
            }
        }
    }

    public static void synchronizeTableColumnSelection(JTable master, JTable slave) {
        // Column counts must match when this is called. Later changes to either table are not
        // checked again.
        if (master.getColumnCount() != slave.getColumnCount()) {
            throw new IllegalArgumentException("master table must have the same column count as slave.");
        }
        // Any existing link for this master and slave is removed first, so calling this twice does
        // not add a second listener.
        unsynchronizeTableColumnSelection(master, slave);
        master.addPropertyChangeListener("columnModel", new SyncColumnSelectionPropertyChangeListener(master, slave));
    }

    public static void unsynchronizeTableColumnSelection(JTable master, JTable slave) {
        PropertyChangeListener[] listeners = master.getPropertyChangeListeners("columnModel");
        for (PropertyChangeListener listener : listeners) {
            if (listener instanceof SyncColumnSelectionPropertyChangeListener
                    && ((SyncColumnSelectionPropertyChangeListener) listener).getSlave() == slave) {
                master.removePropertyChangeListener(listener);
            }
        }
    }

    private static void applyIndex(SortableTableModel model, JTable[] sortableTables, JTable slaveTable) {
        int[] indices = model.getIndexes();
        // An empty index array is handed to the other models as null.
        if (indices.length == 0) {
            indices = null;
        }
        for (JTable slave : sortableTables) {
            // The table that sorted is skipped. Models that are the same object as the sorted one
            // are not set again, since they already hold the indexes.
            if (slave != slaveTable) {
                // Every table passed in must be a SortableTable, or this cast throws
                // ClassCastException.
                SortableTable tb = (SortableTable) slave;
                TableModel slaveModel = tb.getModel();
                if (slaveModel != model && slaveModel instanceof ISortableTableModel) {
                    ((SortableTableModel) slaveModel).setIndexes(indices);
                    ((SortableTableModel) slaveModel).fireTableDataChanged();
                }
                // The header is repainted even when the model was not updated.
                if (tb.getTableHeader() != null) {
                    tb.getTableHeader().repaint();
                }
            }
        }
    }

    private static void applyRowHeight(int rowHeight, JTable[] tables, JTable table) {
        for (JTable slave : tables) {
            if (slave != table) {
                int slaveRowHeight = slave.getRowHeight();
                // Only tables whose row height differs are set, which avoids needless change
                // events.
                if (rowHeight != slaveRowHeight) {
                    slave.setRowHeight(rowHeight);
                }
            }
        }
    }

    /**
     * Synchronizes the passed in tables including selection, cell editing, row heights, sorting and drop location.
     * The kind of selection synchronization is derived from the selection settings of the tables. Use {@link
     * #synchronizeTables(JTable[], boolean, boolean)} to choose whether to synchronize selection in rows or in
     * columns.
     *
     * @param tables a group of JTables that needs to be synchronized.
     */
    public static void synchronizeTables(JTable[] tables) {
        boolean unifyTableCellSelection = true;
        boolean rowSelectionAllowed = true;
        boolean columnSelectionAllowed = true;
        for (JTable table : tables) {
            // Cell selection is unified unless a JideTable without non-contiguous cell selection
            // is found. That table's row and column flags are not read; row and column flags are
            // read from all other tables.
            if (table instanceof JideTable && unifyTableCellSelection && !((JideTable) table).isNonContiguousCellSelection()) {
                unifyTableCellSelection = false;
            }
            else {
                if (rowSelectionAllowed && !table.getRowSelectionAllowed()) {
                    rowSelectionAllowed = false;
                }
                if (columnSelectionAllowed && !table.getColumnSelectionAllowed()) {
                    columnSelectionAllowed = false;
                }
            }
        }

        if (unifyTableCellSelection) {
            synchronizeTables(tables, false, false, true);
        }
        else {
            synchronizeTables(tables, rowSelectionAllowed, columnSelectionAllowed, false);
        }
    }

    public static void synchronizeTables(JTable[] tables, boolean rowSelectionAllowed, boolean columnSelectionAllowed) {
        synchronizeTables(tables, rowSelectionAllowed, columnSelectionAllowed, false);
    }

    public static void synchronizeTables(JTable[] tables, boolean rowSelectionAllowed, boolean columnSelectionAllowed, boolean unifyTableCellSelection) {
        if (unifyTableCellSelection) {
            unifyTableNonContiguousCellSelection(tables);
        }
        else {
            unifyTableColumnSelection(tables);
            // Row selection is synchronized only when rows may be selected and columns may not.
            if (rowSelectionAllowed && !columnSelectionAllowed) {
                synchronizeTableRowSelection(tables);
            }
        }
        unifyTableCellEditing(tables);
        synchronizeRowHeights(tables);
        synchronizeRowHeight(tables);
        synchronizeSorting(tables);
        synchronizeDropLocation(tables);
    }

    /**
     * Synchronizes drop location among tables.
     *
     * @param tables all tables to be synchronized.
     */
    public static void synchronizeDropLocation(JTable[] tables) {
        // A one-element array lets the anonymous listener refer to itself when removing and
        // re-adding itself.
        final PropertyChangeListener[] listener = new PropertyChangeListener[1];
        listener[0] = null;
        listener[0] = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object source = evt.getSource();
                // Only drags on tables with drag enabled are mirrored.
                if (source instanceof JTable && ((JTable) source).getDragEnabled()) {
                    int selectedColumn = ((JTable) source).getSelectedColumn();
                    for (JTable otherTable : tables) {
                        // Null tables and tables without columns are skipped.
                        if (otherTable != source && otherTable != null && otherTable.getColumnCount() > 0) {
                            // The listener is removed from the other table while its drop location
                            // is set, so the resulting "dropLocation" event does not come back
                            // into this listener and bounce between tables.
                            otherTable.removePropertyChangeListener("dropLocation", listener[0]);
                            // setDropLocation is not public in JTable, so it is called by
                            // reflection. Any failure is swallowed and leaves that table's drop
                            // location unchanged.
                            ReflectionUtils.callAnyWithoutException(otherTable, JTable.class, "setDropLocation",
                                    new Class[]{TransferHandler.DropLocation.class, Object.class, boolean.class},
                                    new Object[]{((JTable) source).getDropLocation(), null, false});
                            otherTable.addPropertyChangeListener("dropLocation", listener[0]);
                        }
                    }

                    // The selected column was read before the loop and is set back here, since
                    // changing the drop locations can move the column selection.
                    if (selectedColumn != -1) { // restore the column selection
                        ((JTable) source).getColumnModel().getSelectionModel().setSelectionInterval(selectedColumn, selectedColumn);
                    }
                }
            }
        };

        for (JTable table : tables) {
            table.removePropertyChangeListener("dropLocation", listener[0]);
            table.addPropertyChangeListener("dropLocation", listener[0]);
        }
    }

    public static void synchronizeSorting(JTable[] tables) {
        for (JTable table : tables) {
            if (table instanceof SortableTable) {
                final SortableTable sortableTable = (SortableTable) table;
                TableModel model = sortableTable.getModel();
                final SortListener sortListener = new SortListener() {
                    public void sortChanging(SortEvent event) {
                    }

                    public void sortChanged(SortEvent event) {
                        if (event.getSource() instanceof SortableTableModel) {
                            // The sort event comes from the model, and its indexes are copied to
                            // the other tables' models.
                            TableUtils.applyIndex((SortableTableModel) event.getSource(), tables, sortableTable);
                        }
                    }
                };

                if (model instanceof ISortableTableModel) {
                    ((ISortableTableModel) model).addSortListener(sortListener);
                }

                // A model set on this table later gets the same sort listener.
                sortableTable.addPropertyChangeListener("model", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getNewValue() instanceof ISortableTableModel) {
                            ((ISortableTableModel) evt.getNewValue()).addSortListener(sortListener);
                        }
                    }
                });
            }
        }
    }

    /**
     * Connects the navigation keys of the tables so that a key can move from one table to the previous table or the
     * next table.
     * <p/>
     * The following key actions will be affected.
     * <p/><code>selectPreviousColumnCell, selectPreviousRowCell, selectNextColumnCell, selectNextRowCell, selectNextRow, selectPreviousRow, selectPreviousColumn, selectNextColumn</code>
     *
     * @param tables tables to be connected.
     */
    static void synchronizeNavigationKeysForVerticalTables(JTable[] tables) {
        for (int i = 0; i < tables.length; i++) {
            JTable table = tables[i];

            Action nextColumnCellAction = getAction(table, "selectNextColumnCell");
            SelectNextColumnCellAction selectNextColumnCellAction2;
            // The last table's "next" actions lead back to the first table.
            if (i != tables.length - 1) {
                selectNextColumnCellAction2 = new SelectNextColumnCellActionForVerticalTables(nextColumnCellAction, "selectNextColumnCell", table, tables[i + 1], false);
            }
            else {
                selectNextColumnCellAction2 = new SelectNextColumnCellActionForVerticalTables(nextColumnCellAction, "selectNextColumnCell", table, tables[0], true);
            }
            setAction(table, "selectNextColumnCell", selectNextColumnCellAction2, nextColumnCellAction);

            Action nextColumnAction = getAction(table, "selectNextColumn");
            SelectNextColumnCellAction selectNextColumnAction2;
            if (i != tables.length - 1) {
                selectNextColumnAction2 = new SelectNextColumnCellActionForVerticalTables(nextColumnAction, "selectNextColumn", table, tables[i + 1], false);
            }
            else {
                selectNextColumnAction2 = new SelectNextColumnCellActionForVerticalTables(nextColumnAction, "selectNextColumn", table, tables[0], true);
            }
            setAction(table, "selectNextColumn", selectNextColumnAction2, nextColumnCellAction);

            Action previousColumnCellAction = getAction(table, "selectPreviousColumnCell");
            SelectPreviousColumnCellAction selectPreviousColumnCellAction2;
            // The first table's "previous" actions lead to the last table.
            if (i != 0) {
                selectPreviousColumnCellAction2 = new SelectPreviousColumnCellActionForVerticalTables(previousColumnCellAction, "selectPreviousColumnCell", table, tables[i - 1], true);
            }
            else {
                selectPreviousColumnCellAction2 = new SelectPreviousColumnCellActionForVerticalTables(previousColumnCellAction, "selectPreviousColumnCell", table, tables[tables.length - 1], true);
            }
            setAction(table, "selectPreviousColumnCell", selectPreviousColumnCellAction2, previousColumnCellAction);

            Action previousColumnAction = getAction(table, "selectPreviousColumn");
            SelectPreviousColumnCellAction selectPreviousColumnAction2;
            if (i != 0) {
                selectPreviousColumnAction2 = new SelectPreviousColumnCellActionForVerticalTables(previousColumnAction, "selectPreviousColumn", table, tables[i - 1], true);
            }
            else {
                selectPreviousColumnAction2 = new SelectPreviousColumnCellActionForVerticalTables(previousColumnAction, "selectPreviousColumn", table, tables[tables.length - 1], true);
            }
            setAction(table, "selectPreviousColumn", selectPreviousColumnAction2, previousColumnAction);

            Action nextRowCellAction = getAction(table, "selectNextRowCell");
            SelectNextRowCellAction selectNextRowCellAction2;
            if (i != tables.length - 1) {
                selectNextRowCellAction2 = new SelectNextRowCellAction(nextRowCellAction, "selectNextRowCell", table, tables[i + 1]);
            }
            else {
                selectNextRowCellAction2 = new SelectNextRowCellAction(nextRowCellAction, "selectNextRowCell", table, tables[0]);
            }
            setAction(table, "selectNextRowCell", selectNextRowCellAction2, nextRowCellAction);

            Action nextRowAction = getAction(table, "selectNextRow");
            SelectNextRowCellAction selectNextRowAction2;
            if (i != tables.length - 1) {
                selectNextRowAction2 = new SelectNextRowCellAction(nextRowAction, "selectNextRow", table, tables[i + 1]);
            }
            else {
                selectNextRowAction2 = new SelectNextRowCellAction(nextRowAction, "selectNextRow", table, tables[0]);
            }
            setAction(table, "selectNextRow", selectNextRowAction2, nextRowAction);

            Action previousRowCellAction = getAction(table, "selectPreviousRowCell");
            SelectPreviousRowCellAction selectPreviousRowCellAction2;
            if (i != 0) {
                selectPreviousRowCellAction2 = new SelectPreviousRowCellAction(previousRowCellAction, "selectPreviousRowCell", table, tables[i - 1]);
            }
            else {
                selectPreviousRowCellAction2 = new SelectPreviousRowCellAction(previousRowCellAction, "selectPreviousRowCell", table, tables[tables.length - 1]);
            }
            setAction(table, "selectPreviousRowCell", selectPreviousRowCellAction2, previousRowCellAction);

            Action previousRowAction = getAction(table, "selectPreviousRow");
            SelectPreviousRowCellAction selectPreviousRowAction2;
            if (i != 0) {
                selectPreviousRowAction2 = new SelectPreviousRowCellAction(previousRowAction, "selectPreviousRow", table, tables[i - 1]);
            }
            else {
                selectPreviousRowAction2 = new SelectPreviousRowCellAction(previousRowAction, "selectPreviousRow", table, tables[tables.length - 1]);
            }
            setAction(table, "selectPreviousRow", selectPreviousRowAction2, previousRowAction);
        }
    }

    /**
     * Puts back the eight navigation actions replaced when the tables were connected.
     */
    static void unsynchronizeNavigationKeysForVerticalTables(JTable[] tables) {
        for (JTable table : tables) {
            resetAction(table, "selectNextColumnCell");
            resetAction(table, "selectNextColumn");
            resetAction(table, "selectPreviousColumnCell");
            resetAction(table, "selectPreviousColumn");
            resetAction(table, "selectNextRowCell");
            resetAction(table, "selectNextRow");
            resetAction(table, "selectPreviousRowCell");
            resetAction(table, "selectPreviousRow");
        }
    }

    /**
     * Returns the first non-null table with at least one row and one column, or null when there is
     * none.
     */
    private static JTable getFirstValidTable(JTable[] tables) {
        for (JTable table : tables) {
            if (table != null && table.getColumnCount() > 0 && table.getRowCount() > 0) {
                return table;
            }
        }
        return null;
    }

    /**
     * Same rule as getFirstValidTable, searched from the end of the array.
     */
    private static JTable getLastValidTable(JTable[] tables) {
        for (int i = tables.length - 1; i >= 0; i--) {
            JTable table = tables[i];
            if (table != null && table.getColumnCount() > 0 && table.getRowCount() > 0) {
                return table;
            }
        }
        return null;
    }

}
