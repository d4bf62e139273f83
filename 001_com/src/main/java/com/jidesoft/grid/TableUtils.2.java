package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Some helper methods for JTable. **/
public class TableUtils {
    private static final Logger LOGGER_EVENT = Logger.getLogger(TableUtils.class.getName());

    /**
     * A saved-selection entry that carries a column index instead of row data. equals compares
     * only that column, so saved selections can be compared entry by entry.
     */
    public static class ColumnSelectionRow extends DefaultExpandableRow {

        int _selectedColumn;

        public ColumnSelectionRow(int selectedColumn) {
            _selectedColumn = selectedColumn;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ColumnSelectionRow) {
                return ((ColumnSelectionRow) obj).getSelectedColumn() == _selectedColumn;
            }
            else return false;
        }

        public int getSelectedColumn() {
            return _selectedColumn;
        }

        public Object getValueAt(int columnIndex) {
            return null;
        }
    }

    /**
     * Restore the selections states previously saved by <code>saveSelection</code>.
     *
     * @param table         the table
     * @param selection     the row selection states
     * @param ensureVisible whether to scroll the table so that the restored row selection is visible when only row
     *                      selection is allowed
     * @see #saveSelection(javax.swing.JTable)
     */
    public static void loadSelection(JTable table, int[] selection, boolean ensureVisible) {
        if (selection == null || selection.length == 0) return;
        int[] selection1 = saveSelection(table);
        // When the saved state matches the current one, nothing is reapplied. The table is cleared
        // only when the saved state holds no selected index, checked per selection mode below.
        if (JideSwingUtilities.equals(selection1, selection, true)) {
            boolean clearSelection = true;
            if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
                // check for non-contiguous selection
                for (int i = 0; i < selection.length; i++) {
                    // Even positions hold row indices, and any row of 0 or more means something
                    // was selected.
                    if (i % 2 == 0 && selection[i] >= 0) {
                        clearSelection = false;
                        break;
                    }
                }
            }
            else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
                // check for column selection only
                if (selection.length >= 4) {
                    // In column-only mode, only the lead row [0] and the anchor row [2] are
                    // checked.
                    if ((selection[0] >= 0 || selection[2] >= 0)) {
                        clearSelection = false;
                    }
                }
            }
            else if (!table.getColumnSelectionAllowed() && table.getRowSelectionAllowed()) {
                // check for row selection only
                if (selection.length >= 4) {
                    if ((selection[0] >= 0 || selection[2] >= 0)) {
                        clearSelection = false;
                    }
                    // In row-only mode, positions 4 onward hold the selected row indices.
                    for (int i = 4; i < selection.length; i++) {
                        if (selection[i] >= 0) {
                            clearSelection = false;
                            break;
                        }
                    }
                }
            }
            else {
                for (int i = 0; i < selection.length; i++) {
                    if (i % 2 == 0 && selection[i] >= 0) {
                        clearSelection = false;
                        break;
                    }
                }
            }

            if (clearSelection) {
                table.clearSelection();
            }
            return;
        }

        // Layout: [0] lead row, [1] lead column, [2] anchor row, [3] anchor column, then the
        // selected entries. These are (row, column) pairs for cell and two-dimensional selection,
        // column indices for column-only selection and row indices for row-only selection.
        int[] restored = new int[selection.length];
        System.arraycopy(selection, 0, restored, 0, selection.length); // restored is a simple model based state. However, we need to consider the view.

        TableModel tableModel = table.getModel();
        ListSelectionModel rowSelectionModel = table.getSelectionModel();
        TableSelectionModel tableSelectionModel = null;
        ListSelectionModel columnSelectionModel = table.getColumnModel().getSelectionModel();
        // The pair loops read restored[i + 1], so in this mode and in two-dimensional mode the
        // array length must be even.
        if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
            if (tableModel instanceof RowTableModelWrapper) {
                for (int i = 0; i < restored.length; i += 2) {
                    int rowAt = restored[i];
                    restored[i] = TableModelWrapperUtils.getRowAt(tableModel, rowAt);
                }
            }

            if (tableModel instanceof ColumnTableModelWrapper) {
                for (int i = 0; i < restored.length; i += 2) {
                    int colAt = restored[i + 1];
                    restored[i + 1] = TableModelWrapperUtils.getColumnAt(tableModel, colAt);
                }
            }

            tableSelectionModel = ((JideTable) table).getTableSelectionModel();
            tableSelectionModel.setValueAdjusting(true);
            rowSelectionModel.setValueIsAdjusting(true);
            columnSelectionModel.setValueIsAdjusting(true);
            try {
                tableSelectionModel.clearSelection();
                tableSelectionModel.setAnchorSelection(restored[2], restored[3]);
                rowSelectionModel.setAnchorSelectionIndex(restored[2]);
                columnSelectionModel.setAnchorSelectionIndex(restored[3]);
                boolean added = false;
                for (int i = 4; i < restored.length; i += 2) {
                    int r = restored[i];
                    int c = restored[i + 1];
                    // The lead cell is held back and added after the loop so that it ends up as
                    // the lead. It is restored only if it also appears among the selected pairs.
                    if (restored[0] == r && restored[1] == c) {
                        added = true;
                        continue;
                    }
                    if (isRowValid(table, r) && isColumnValid(table, c)) {
                        tableSelectionModel.addSelection(r, c);
                    }
                }
                if (added) {
                    tableSelectionModel.addSelection(restored[0], restored[1]);
                    tableSelectionModel.moveLeadSelection(restored[0], restored[1]);
                    rowSelectionModel.addSelectionInterval(restored[0], restored[0]);
                    columnSelectionModel.addSelectionInterval(restored[1], restored[1]);
                }
            }
            finally {
                tableSelectionModel.setValueAdjusting(false);
                rowSelectionModel.setValueIsAdjusting(false);
                columnSelectionModel.setValueIsAdjusting(false);
            }
        }
        else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
            if (tableModel instanceof ColumnTableModelWrapper) {
                // In column-only mode, every position except 0 and 2 is a column index. A value of
                // -1 means none and is left unmapped.
                for (int i = 0; i < restored.length; i++) {
                    if (i == 0 || i == 2) {
                        continue;
                    }
                    int colAt = restored[i];
                    if (colAt != -1) {
                        restored[i] = TableModelWrapperUtils.getColumnAt(tableModel, colAt);
                    }
                }
            }
            if (tableModel instanceof RowTableModelWrapper) {
                int rowAt = restored[0];
                if (rowAt != -1) {
                    restored[0] = TableModelWrapperUtils.getRowAt(tableModel, rowAt);
                }
                rowAt = restored[2];
                if (rowAt != -1) {
                    restored[2] = TableModelWrapperUtils.getRowAt(tableModel, rowAt);
                }
            }

            // Both models are cleared so that no stale row selection survives. The lead row is
            // re-added below only if the lead column was among the selected columns.
            columnSelectionModel.clearSelection();
            rowSelectionModel.clearSelection();
            int selectedRow = restored[0];
            int selectedColumn = restored[1];
            int anchorRow = restored[2];
            int anchorColumn = restored[3];

            columnSelectionModel.setValueIsAdjusting(true);
            rowSelectionModel.setValueIsAdjusting(true);
            try {
                boolean added = false;

                // With the default ListSelectionModel, the last added interval becomes the lead,
                // so the lead column is skipped here and added after the loop.
                for (int i = 0; i < restored.length - 4; i++) {
                    int selectedCol = restored[i + 4];
                    // Entries outside the current column count are dropped.
                    if (selectedColumn != selectedCol && isColumnValid(table, selectedCol)) { // it is possible the seleciton has more columns than the grid currently has.
                        columnSelectionModel.addSelectionInterval(selectedCol, selectedCol);
                    }
                    else if (selectedColumn == selectedCol) {
                        added = true;
                    }

                }
                if (isColumnValid(table, selectedColumn)) {
                    if (added) {
                        columnSelectionModel.addSelectionInterval(selectedColumn, selectedColumn);
                    }

                    // The anchor is set after the lead is added, because adding an interval also
                    // moves the anchor.
                    columnSelectionModel.setAnchorSelectionIndex(anchorColumn);
                }
                if (isRowValid(table, selectedRow)) {
                    if (added) {
                        rowSelectionModel.addSelectionInterval(selectedRow, selectedRow);
                    }

                    rowSelectionModel.setAnchorSelectionIndex(anchorRow);
                }
            }
            finally {
                rowSelectionModel.setValueIsAdjusting(false);
                columnSelectionModel.setValueIsAdjusting(false);
            }
        }
        else if (!table.getColumnSelectionAllowed() && table.getRowSelectionAllowed()) { // only row selection is allowed

            if (tableModel instanceof RowTableModelWrapper) {
                for (int i = 0; i < restored.length; i++) {
                    // Positions 1 and 3 are the lead and anchor columns, and all other positions
                    // are row indices in row-only mode.
                    if (i == 1 || i == 3) {
                        continue;
                    }
                    int rowAt = restored[i];
                    if (rowAt != -1) {
                        restored[i] = TableModelWrapperUtils.getRowAt(tableModel, rowAt);
                    }
                }
            }
            if (tableModel instanceof ColumnTableModelWrapper) {
                int colAt = restored[1];
                if (colAt != -1) {
                    restored[1] = TableModelWrapperUtils.getColumnAt(tableModel, colAt);
                }
                colAt = restored[3];
                if (colAt != -1) {
                    restored[3] = TableModelWrapperUtils.getColumnAt(tableModel, colAt);
                }
            }

            rowSelectionModel.setValueIsAdjusting(true);
            columnSelectionModel.setValueIsAdjusting(true);
            try {
                rowSelectionModel.clearSelection();
                int selectedRow = restored[0];
                int selectedColumn = restored[1];
                int anchorRow = restored[2];
                int anchorColumn = restored[3];

                boolean added = false;

                for (int i = 0; i < restored.length - 4; i++) {
                    int selectedRow1 = restored[i + 4];
                    if (selectedRow != selectedRow1 && isRowValid(table, selectedRow1)) { // it is possible the seleciton has more rows than the grid currently has.
                        rowSelectionModel.addSelectionInterval(selectedRow1, selectedRow1);
                    }
                    else if (selectedRow == selectedRow1) {
                        added = true;
                    }
                }
                // The lead row is added last so that it stays the lead, and the anchor is then
                // reset to the saved one.
                if (isRowValid(table, selectedRow)) {
                    if (added) {
                        rowSelectionModel.addSelectionInterval(selectedRow, selectedRow);
                    }
                    rowSelectionModel.setAnchorSelectionIndex(anchorRow);
                }
                if (isColumnValid(table, selectedColumn)) {
                    if (added) {
                        columnSelectionModel.addSelectionInterval(selectedColumn, selectedColumn);
                    }
                    columnSelectionModel.setAnchorSelectionIndex(anchorColumn);
                }
            }
            finally {
                rowSelectionModel.setValueIsAdjusting(false);
                columnSelectionModel.setValueIsAdjusting(false);
            }

            // Scrolling to the selection happens only in row-only mode.
            if (ensureVisible) {
                ensureRowSelectionVisible(table);
            }
        }
        else { // two dimension
            // In two-dimensional mode, rows and columns are selected independently. Each pair adds
            // its row and its column, and the table treats their cross product as selected.
            if (tableModel instanceof RowTableModelWrapper) {
                for (int i = 0; i < restored.length; i = i + 2) {
                    int rowAt = restored[i];
                    restored[i] = TableModelWrapperUtils.getRowAt(tableModel, rowAt);
                }
            }

            if (tableModel instanceof ColumnTableModelWrapper) {
                for (int i = 0; i < restored.length; i = i + 2) {
                    int colAt = restored[i + 1];
                    restored[i + 1] = TableModelWrapperUtils.getColumnAt(tableModel, colAt);
                }
            }

            rowSelectionModel.clearSelection();
            columnSelectionModel.clearSelection();
            int r = restored[0];
            int c = restored[1];
            int aRow = restored[2];
            int aCol = restored[3];
            rowSelectionModel.setValueIsAdjusting(true);
            columnSelectionModel.setValueIsAdjusting(true);
            boolean added = false;
            for (int i = 0; i < restored.length - 4; i += 2) {
                int row = restored[i + 4];
                int col = restored[i + 5];
                if (row == r && col == c) {
                    added = true;
                }
                else {
                    if (isRowValid(table, row)) {
                        rowSelectionModel.addSelectionInterval(row, row);
                    }
                    if (isColumnValid(table, col)) {
                        columnSelectionModel.addSelectionInterval(col, col);
                    }
                }
            }
            // The lead row and lead column are validated separately, so an out-of-range lead
            // column still restores the lead row.
            if (added && isRowValid(table, r)) {
                rowSelectionModel.addSelectionInterval(r, r);
                rowSelectionModel.setAnchorSelectionIndex(aRow);
            }
            if (added && isColumnValid(table, c)) {
                columnSelectionModel.addSelectionInterval(c, c);
                columnSelectionModel.setAnchorSelectionIndex(aCol);
            }

            rowSelectionModel.setValueIsAdjusting(false);
            columnSelectionModel.setValueIsAdjusting(false);
        }
    }

    private static boolean isColumnValid(JTable table, int c) {
        // The bounds are view counts, so indices must already be mapped to the view before this
        // check.
        return c >= 0 && c < table.getColumnCount();
    }

    private static boolean isRowValid(JTable table, int r) {
        return r >= 0 && r < table.getRowCount();
    }

    /**
     * Saves the current selection of the given TreeTable as an array of rows. For non-contiguous cell selection,
     * each selected cell is stored as a pair of its row and a <code>ColumnSelectionRow</code> holding its column.
     * Otherwise the selected rows are stored, followed by a <code>ColumnSelectionRow</code> holding the selected
     * column.
     *
     * @param table the table
     * @return the saved selection state
     */
    public static Row[] saveSelection(TreeTable table) {
        TableModel tableModel = table.getTreeTableModel();
        if (table.isNonContiguousCellSelection()) {
            int[] array = saveTableSelection(table);
            Row[] selection = new Row[array.length];
            // If the tree-table model is not a TreeTableModel, the returned array holds only
            // nulls.
            if (tableModel instanceof TreeTableModel) {
                for (int i = 0; i < array.length; i += 2) {
                    selection[i] = ((TreeTableModel) tableModel).getRowAt(array[i]);
                    selection[i + 1] = new ColumnSelectionRow(array[i + 1]);
                }
            }
            return selection;
        }
        else {
            int[] rows = table.getSelectedRows();

            // An empty array makes loadSelection return without touching the table.
            if (rows.length == 0)
                return new Row[0];

            Row[] selection = new Row[rows.length + 1];
            if (tableModel instanceof TreeTableModel) {
                for (int i = 0; i < rows.length; i++) {
                    int row = rows[i];
                    // Selected view rows are mapped through any wrappers to rows of the tree-table
                    // model before the lookup.
                    int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, tableModel);
                    if (tableModel instanceof DefaultGroupTableModel) {
                        selection[i] = ((DefaultGroupTableModel) tableModel).getRowAt(modelRow, true);
                    }
                    else {
                        selection[i] = ((TreeTableModel) tableModel).getRowAt(modelRow);
                    }
                }
                // The last slot records the selected column, or -1 when no column is selected.
                selection[rows.length] = new ColumnSelectionRow(table.getSelectedColumn());
            }
            return selection;
        }
    }

    /**
     * Restore the selections states previously saved by <code>saveSelection</code>.
     *
     * @param table     the table
     * @param selection the selection states
     * @see #saveSelection(TreeTable)
     */
    public static void loadSelection(TreeTable table, Row[] selection) {
        // Scrolls to the restored selection whenever the table autoscrolls.
        loadSelection(table, selection, table.getAutoscrolls());
    }

    public static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll) {
        loadSelection(table, selection, autoScroll, false);
    }

    public static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll, boolean skipIfSame) {
        loadSelection(table, selection, autoScroll, skipIfSame, false);
    }

    static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll, boolean skipIfSame, boolean append) {
        if (selection == null || selection.length == 0) return;

        // The restore is skipped when the saved entries equal the current selection.
        if (skipIfSame && JideSwingUtilities.equals(selection, saveSelection(table), true))
            return;

        TableModel tableModel = table.getTreeTableModel();
        // Row selection is cleared first unless appending, and column selection is left as it is
        // here.
        if (!append) {
            table.getSelectionModel().clearSelection();
        }
        if (tableModel instanceof TreeTableModel) {
            if (table.isNonContiguousCellSelection()) {
                // Rows become tree-table model indices and column entries become their column
                // index. The int overload then maps these to view indices through any wrappers.
                int[] array = new int[selection.length];
                Arrays.fill(array, -1);
                for (int i = 0; i < array.length; i++) {
                    Object object = selection[i];
                    if (object != null) {
                        if (object instanceof ColumnSelectionRow) {
                            array[i] = ((ColumnSelectionRow) object).getSelectedColumn();
                        }
                        else {
                            int index = -1;
                            if (tableModel instanceof DefaultGroupTableModel) {
                                index = ((DefaultGroupTableModel) tableModel).getSimilarRowIndex((Row) object);
                            }
                            else {
                                index = ((TreeTableModel) tableModel).getRowIndex((Row) object);
                            }

                            // A row that is no longer shown falls back to its nearest visible
                            // ancestor, and if no ancestor is visible the slot stays -1. Unlike
                            // the contiguous branch, this happens regardless of
                            // isSelectParentRowWhenCollapsing.
                            if (index == -1) {
                                // find the closest parent
                                int parentIndex = -1;
                                Row parent = (Row) ((Row) object).getParent();
                                while (parent != null) {
                                    parentIndex = ((TreeTableModel) tableModel).getRowIndex(parent);
                                    if (parentIndex != -1)
                                        break;
                                    parent = (Row) parent.getParent();
                                }
                                if (parentIndex != -1) {
                                    array[i] = parentIndex;
                                }

                                continue;
                            }
                            array[i] = index;
                        }
                    }
                }
                loadSelection(table, array, autoScroll);
            }
            else {
                table.getSelectionModel().setValueIsAdjusting(true);
                for (Row value : selection) {
                    if (value != null) {
                        int index;
                        if (tableModel instanceof DefaultGroupTableModel) {
                            index = ((DefaultGroupTableModel) tableModel).getSimilarRowIndex(value);
                        }
                        else {
                            index = ((TreeTableModel) tableModel).getRowIndex(value);
                        }

                        if (index != -1) {
                            // When appending, rows that are already selected are not added again.
                            if (!append || !table.getSelectionModel().isSelectedIndex(index)) {
                                // Converts the tree-table model index to a view row.
                                final int rowAt = TableModelWrapperUtils.getRowAt(table.getModel(), tableModel, index);
                                table.getSelectionModel().addSelectionInterval(rowAt, rowAt);
                            }
                        }
                        else {
                            // index is -1. possible reasons: 1) its parent is collapsed. 2) The row is deleted.
                            if (table instanceof TreeTable && table.isSelectParentRowWhenCollapsing()) {
                                // select the closest parent
                                int parentIndex = -1;
                                Row parent = (Row) value.getParent();
                                while (parent != null) {
                                    parentIndex = ((TreeTableModel) tableModel).getRowIndex(parent);
                                    if (parentIndex != -1)
                                        break;
                                    parent = (Row) parent.getParent();
                                }

                                if (parentIndex != -1) {
                                    final int rowAt = TableModelWrapperUtils.getRowAt(table.getModel(), tableModel, parentIndex);
                                    table.getSelectionModel().addSelectionInterval(rowAt, rowAt);
                                }
                            }
                        }
                    }
                }

                // Only a trailing ColumnSelectionRow restores the column. An out-of-range column,
                // including -1 when none was saved, clears the column selection.
                if (selection.length > 0 && selection[selection.length - 1] instanceof ColumnSelectionRow) {
                    final int selectedColumn = ((ColumnSelectionRow) selection[selection.length - 1]).getSelectedColumn();
                    if (selectedColumn >= 0 && selectedColumn < table.getColumnCount()) {
                        // The column selection is rewritten only when it differs from the saved
                        // one.
                        if (selectedColumn != table.getSelectedColumn()) {
                            table.getColumnModel().getSelectionModel().setSelectionInterval(selectedColumn, selectedColumn);
                        }
                    }
                    else {
                        table.getColumnModel().getSelectionModel().clearSelection();
                    }
                }

                table.getSelectionModel().setValueIsAdjusting(false);
            }
        }
        if (autoScroll) {
            ensureRowSelectionVisible(table);
        }
    }

    private static int getIndexOf(String[] states, int columnCount, Object identifier) {
        for (int i = 0; i < columnCount; i++) {
            // In the layout written by getTablePreferenceByName, a two-field header (column count,
            // table width) is followed by six fields per column, so column i's identifier is at i
            // * 6 + 2. For example, column 1's identifier is at index 8. The header count comes
            // from the model and can exceed the number of visible columns written, which is why
            // the length is checked.
            if (i * 6 + 2 < states.length && states[i * 6 + 2].equals(identifier)) {
                return i;
            }
        }

        return -1;
    }

    private static int getIndexOf(TableModel model, String identifier) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            Object name = model.getColumnName(i);
            if (model instanceof ColumnIdentifierTableModel) {
                name = ((ColumnIdentifierTableModel) model).getColumnIdentifier(i);
                // Identifiers are cut at the first flag found, matching the erasure applied when
                // column widths are saved.
                name = eraseIdentifierFlag(name, ":::HEADER");
                name = eraseIdentifierFlag(name, ":::DATA:::");
                name = eraseIdentifierFlag(name, "GROUP_COUNT:::HEADER");
            }
            if (JideSwingUtilities.equals(name, identifier))
                return i;
        }

        return -1;
    }

    private static Object getColumnIdentifier(TableModel model, int index) {
        return model instanceof ColumnIdentifierTableModel ? ((ColumnIdentifierTableModel) model).getColumnIdentifier(index) : model.getColumnName(index);
    }

    /**
     * The original array is with the model index as the key and the view index as the data. The array returned from
     * this method is with the view index as the key and the model index as the data. Model indices of columns whose
     * view index is negative (invisible columns) are placed at the end of the returned array.
     *
     * @param originalIndices - the array with the model index as key and the view index as the data item. For
     *                        columns that are invisible, their view index has to be negative.
     * @return integer array - the array with the view index as key and the model index as the data item.
     */
    private static int[] getReverseIndices(int[] originalIndices) {
        int currentCount = originalIndices.length;
        final int[] retValue = new int[originalIndices.length];
        for (int i = 0; i < currentCount; i++) {
            retValue[i] = -1;
        }


        // Copy values; invisible columns are filled in from the right end
        for (int i = 0; i < originalIndices.length; i++) {
            if (originalIndices[i] < 0) {
                // Invisible columns fill slots from the right end, and each one shrinks the range
                // left for visible view indices. For example, [1, -1, 0] gives [2, 0, 1].
                retValue[--currentCount] = i;
            }
            else {
                // A view index at or past the remaining count is logged at FINE and dropped,
                // leaving -1 in its slot. Visible view indices must therefore run from 0 to the
                // visible count minus 1.
                if (originalIndices[i] >= currentCount) {
                    if (LOGGER_EVENT.isLoggable(Level.FINE))
                        LOGGER_EVENT.fine("TableUtils \" View index should not be larger than visible column count.");
                }
                else {
                    retValue[originalIndices[i]] = i;
                }
            }
        }

        return retValue;
    }

    /**
     * Cuts a String identifier at the first occurrence of flag, dropping the flag and everything
     * after it, so "Name:::HEADER" becomes "Name". Non-String identifiers and strings without the
     * flag come back unchanged.
     */
    public static Object eraseIdentifierFlag(Object identifier, String flag) {
        if (!(identifier instanceof String))
            return identifier;
        int index = ((String) identifier).indexOf(flag);
        if (index != -1) {
            identifier = ((String) identifier).substring(0, index);
        }
        return identifier;
    }

    private static String getTableColumnWidthString(JTable table) {
        StringBuffer sb = new StringBuffer();
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column;

        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            column = columnModel.getColumn(i);

            // Writes six tab-terminated fields per visible column in view order. This order must
            // match readers that find identifiers at i * 6 + 2.
            sb.append(eraseIdentifierFlag(eraseIdentifierFlag(column.getIdentifier(), ":::DATA:::"), ":::HEADER")).append('\t');    // Identifier
            sb.append(i).append('\t');                                                                                                  // View index

            sb.append(column.getMaxWidth()).append('\t');                                                                               // Max width
            sb.append(column.getMinWidth()).append('\t');                                                                                   // Min width
            sb.append(column.getPreferredWidth()).append('\t');                                                                         // Pref width
            sb.append(column.getWidth()).append('\t');                                                                                  // Size
        }

        return new String(sb);
    }

    /**
     * Get the preference of a table.
     *
     * @param table the table
     * @return the table preference
     */
    public static String getTablePreferenceByName(JTable table) {
        // Layout: model column count, table width, six fields per visible column, two extra tabs,
        // then the column snapshot.
        StringBuffer sb = new StringBuffer();

        // Column width string length indicator
        sb.append(table.getModel().getColumnCount()).append('\t');

        // Table
        sb.append(table.getWidth()).append('\t');                                                           // Table dimensions

        // Column
        sb.append(getTableColumnWidthString(table));                                                    // Column states

        // Column state including both positional and size states.
        TableColumnSnapshot snapshot = (TableColumnSnapshot) table.getClientProperty("TableColumnSnapshot:");
        // Reuses the snapshot kept as a client property, so previously recorded state is carried
        // over.
        if (snapshot == null) {
            snapshot = new TableColumnSnapshot();
        }
        snapshot.record(table, true, false);

        // Assemble state string
        sb.append('\t').append('\t');                                                                       // Appending '\t' twice as a separator

        sb.append(snapshot.toString());

        // Remove
        snapshot.removePreferenceSaved();
        // An empty snapshot is stored as null, which removes the client property.
        if (snapshot.getSize() == 0) {
            snapshot = null;
        }
        table.putClientProperty("TableColumnSnapshot:", snapshot);

        // Drops the final character. The string always holds at least the header fields and
        // separator tabs here, so it is never empty.
        return new String(sb.deleteCharAt(sb.length() - 1));
    }

}
