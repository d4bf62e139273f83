package com.jidesoft.grid;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This is an utility class designed for (JTable) table to handle common
 * features or functions.
 */
public class TableUtils {
    /**
     * The property set for JTable which you want to keep the same renderer in a column regardless of the selection state.
     */
    public static final String CLIENT_PROPERTY_SAME_RENDERER_FOR_COLUMN = "JTable.sameRendererForColumn"; //$NON-NLS-1$

    /**
     * The property key for table column snapshot button.
     */
    public static final String CLIENT_PROPERTY_TABLE_COLUMN_SNAPSHOT = "TableColumnSnapshot:";

    /**
     * The property set for JTable for JideTable.autoResizeAllColumns.
     */
    public static final String CLIENT_PROPERTY_AUTO_RESIZE_CONSIDER_HEADER = "AutoResize.considerHeader"; //$NON-NLS-1$

    /**
     * The property set for JTable for JideTable.autoResizeAllColumns.
     */
    public static final String CLIENT_PROPERTY_AUTO_RESIZE_CONSIDER_VISIBLE_ROWS_ONLY = "AutoResize.considerVisibleRowsOnly";

    /**
     * The property set for JTable for JideTable.autoResizeAllColumns.
     */
    public static final String CLIENT_PROPERTY_AUTO_RESIZE_RESPECT_COLUMN_WIDTH_TABLE_MODEL = "AutoResize.respectColumnWidthTableModel"; //$NON-NLS-1$

    /**
     * The property set for JTable for JideTable.autoResizeAllColumns.
     */
    public static final String CLIENT_PROPERTY_AUTO_RESIZE_HIGH_PERFORMANCE = "AutoResize.highPerformance"; //$NON-NLS-1$

    private final static String PREV_COLUMN_PROPERTY_HEADER_TABLE_MODEL_COLUMNS = "\n\n\n:HEADER"; //$NON-NLS-1$
    private final static String PREV_COLUMN_PROPERTY_DATA_TABLE_MODEL_COLUMNS = "\n\n\n:DATA:"; //$NON-NLS-1$

    /**
     * Group count col position in previous versions for storing column info.
     */
    private final static String PREV_COLUMN_PROPERTY_GROUP_TABLE_COUNT_COLUMN = "GROUP COUNT\n\n\n:HEADER"; //$NON-NLS-1$

    /**
     * The property name of all column info based on header table model.
     */
    public final static String COLUMN_PROPERTY_HEADER_TABLE_MODEL_COLUMNS = ":::HEADER"; //$NON-NLS-1$

    /**
     * The property name of all column info based on data table model.
     */
    public final static String COLUMN_PROPERTY_DATA_TABLE_MODEL_COLUMNS = ":::DATA:::"; //$NON-NLS-1$

    /**
     * Group count col position in TreeTableModel.
     */
    public final static String COLUMN_PROPERTY_GROUP_TABLE_COUNT_COLUMN = "GROUP_COUNT:::HEADER"; //$NON-NLS-1$

    /**
     * Separate grouping columns and other columns.
     */
    public final static String COLUMN_PROPERTY_GROUP_TABLE_SEPARATE_GROUP_COLUMN = "GROUP_COLUMN:::HEADER"; //$NON-NLS-1$

    private final static Logger LOGGER_EVENT = Logger.getLogger(TableUtils.class.getName());

    /**
     * The extra width allocated in the auto-resize process. By default, it is
     * 4 pixels.
     */
    private static int _autoResizeExtraWidth = 4;

    public static final char SEPARATOR = '\t';

    /**
     * Convenience method to save the row heights.
     *
     * @param component the table whose row heights are saved.
     * @return an array with non-standard row heights saved in it. The first item indicates the number of rows and the second
     * one indicates the default
     * row height.
     */
    public static int[] saveRowHeights(JTable component) {
        // implementation and return for JideTable

        // empty one
        if (component instanceof JideTable && (((JideTable) component).internalGetRowHeights() == null)) { // empty
            // one
            return new int[]{component.getRowCount(), component.getRowHeight()};
        }

        // general implementation for JTable and JideTable
        List buf = new ArrayList();

        int rows = component.getRowCount();
        buf.add(rows);
        int rowHeight = component.getRowHeight();
        buf.add(rowHeight);

        if (component instanceof JideTable) {
            if (((JideTable) component).internalGetRowHeights() != null) {
                int h;
                int index;
                int rowHeightCount = ((JideTable) component).getRowHeights().getRowCount();
                for (int i = 0; i < rowHeightCount; i++) {
                    if ((h = ((JideTable) component).getRowHeights().getRowHeight(i)) != rowHeight) {
                        // Rows that map to no model row (-1) are dropped, so every stored pair
                        // names a real model row.
                        if ((index = TableModelWrapperUtils.getActualRowAt(component.getModel(), i)) != -1) { // model
                            // row

                            buf.add(index);
                            buf.add(h);
                        }
                    }
                }
            }
        }
        else { // for JTable
            int h;
            for (int i = 0, n = component.getRowCount(); i < n; i++) {
                if ((h = component.getRowHeight(i)) != rowHeight) {
                    // Stores the model index, not the view index, so the entry still points at the
                    // same data after sorting or filtering.
                    buf.add(TableModelWrapperUtils.getActualRowAt(component.getModel(), i)); // model row
                    buf.add(h);
                }
            }
        }
        // The list holds boxed Integers; each one is unboxed into the returned int array.
        int[] savedRowHeights = new int[buf.size()];
        Object[] bufJbects = buf.toArray();
        for (int i = 0; i < savedRowHeights.length; i++) {
            savedRowHeights[i] = (Integer) bufJbects[i];
        }
        return savedRowHeights;
    }

    /**
     * Keys heights by Row object instead of index, so the load method can look each Row up again
     * wherever it now sits. The root row's entry carries the default height. Returns null when the
     * table is null or its model is not a TreeTableModel.
     */
    public static Map<Row, Integer> saveTreeTableRowHeights(TreeTable treeTable) {
        if (treeTable != null && treeTable.getTreeTableModel() instanceof TreeTableModel) {
            TreeTableModel treeTableModel = (TreeTableModel) treeTable.getTreeTableModel();
            Map<Row, Integer> rowHeightMap = new HashMap<Row, Integer>();

            int rowHeight = treeTable.getRowHeight();
            // The root entry is always present; loadTreeTableRowHeights reads the default height
            // from it and does nothing without it.
            rowHeightMap.put((Row) treeTableModel.getRoot(), rowHeight);

            if (treeTable.internalGetRowHeights() != null) {
                int h;
                Row row;
                int index;
                int rowHeightCount = treeTable.getRowHeights().getRowCount();
                for (int i = 0; i < rowHeightCount; i++) {
                    if ((h = treeTable.getRowHeights().getRowHeight(i)) != rowHeight) {
                        if ((index = TableModelWrapperUtils.getActualRowAt(treeTable.getModel(), i, treeTableModel)) != -1) { // model
                            // row
                            row = treeTableModel.getRowAt(index);
                            rowHeightMap.put(row, h);
                        }
                    }
                }
            }
            return rowHeightMap;
        }
        else {
            return null;
        }
    }

    /**
     * Does nothing for a null or empty map, or when no key is a RootExpandableRow to supply the
     * default height.
     */
    public static void loadTreeTableRowHeights(TreeTable treeTable, Map<Row, Integer> rowHeightMap) {
        if (treeTable == null || rowHeightMap == null || rowHeightMap.size() < 1) {
            return;
        }

        int rowHeight = -1;
        for (Row row : rowHeightMap.keySet()) {
            if (row instanceof RootExpandableRow) {
                rowHeight = rowHeightMap.get(row);
                break;
            }
        }

        TreeTableModel treeTableModel = (TreeTableModel) treeTable.getTreeTableModel();
        if (rowHeight < 0 || !(treeTableModel instanceof TreeTableModel)) {
            return;
        }

        if (treeTable.isRowAutoResizes()) {
            // don't bother to apply the row heights.
            treeTable.clearRowHeightsValidity();
        }
        else {
            RowHeights rowHeights = treeTable.internalGetRowHeights();
            if (rowHeights != null) {
                rowHeights.setFireEvent(false);
                int rows = treeTable.getRowCount();
                int rowHeightCount = rowHeights.getRowCount();
                // Brings the RowHeights size in line with the current row count, with events off;
                // added rows take the default height.
                if (rows > rowHeightCount) {
                    rowHeights.insertRows(rowHeightCount, rows - rowHeightCount, rowHeight);
                }
                else if (rows < rowHeightCount) {
                    rowHeights.removeRows(rows, rowHeightCount - rows);
                }
                rowHeights.setFireEvent(true);
            }
            treeTable.setRowHeight(rowHeight);

            // A map holding only the root entry has no per-row heights, so only the default is
            // applied.
            if (rowHeightMap.size() == 1) {
                if (rowHeights != null) {
                    treeTable.setRowHeights(rowHeights);
                }
                return;
            }

            int rows = treeTable.getRowCount();

            if (rowHeights == null) {
                rowHeights = treeTable.getRowHeights();
            }
            rowHeights.setFireEvent(false);
            try {
                // Every row is first reset to the default, so heights from earlier customizations
                // do not survive the reload.
                for (int i = 0; i < rows; i++) {
                    rowHeights.setRowHeight(i, rowHeight);
                }
                for (Row row : rowHeightMap.keySet()) {
                    if (row == null) {
                        continue;
                    }
                    int rowAt = -1;
                    if (treeTableModel instanceof DefaultGroupTableModel) {
                        rowAt = ((DefaultGroupTableModel) treeTableModel).getSimilarRowIndex(row);
                    }
                    else {
                        rowAt = treeTableModel.getRowIndex(row);
                    }
                    // Converts the model index to a view row through the wrappers. Rows that are
                    // gone or out of 0..rows-1 are skipped.
                    rowAt = TableModelWrapperUtils.getRowAt(treeTable.getModel(), treeTableModel, rowAt);
                    if (rowAt >= 0 && rowAt < rows) {
                        rowHeights.setRowHeight(rowAt, rowHeightMap.get(row));
                    }
                }
            }
            finally {
                // Events are restored in finally, so one setRowHeights call notifies listeners
                // even if a lookup throws.
                rowHeights.setFireEvent(true);
                treeTable.setRowHeights(rowHeights);
            }
        }
    }

    /**
     * Shifts saved model row indexes after rows firstRow..lastRow are inserted. Only the pair
     * entries from index 2 on change; the count and default height stay as they are. Arrays that
     * are null, shorter than 2 or of odd length are left alone.
     */
    static void adjustSavedRowHeightsRowsInserted(int[] savedRowHeight, int firstRow, int lastRow) {
        if (savedRowHeight == null || savedRowHeight.length < 2 || savedRowHeight.length % 2 != 0) {
            return;
        }
        // For example, inserting rows 3..4 adds 2, so a saved row 5 becomes 7 and a saved row 2
        // stays 2.
        int rows = lastRow - firstRow + 1;

        for (int i = 2; i < savedRowHeight.length; i += 2) {
            if (savedRowHeight[i] >= firstRow) {
                savedRowHeight[i] += rows;
            }
        }
    }

    /**
     * Adjusts saved model row indexes after rows firstRow..lastRow are deleted.
     */
    static void adjustSavedRowHeightsRowsDeleted(int[] savedRowHeight, int firstRow, int lastRow) {
        if (savedRowHeight == null || savedRowHeight.length < 2 || savedRowHeight.length % 2 != 0) {
            return;
        }
        int rows = lastRow - firstRow + 1;

        // For example, deleting 3..5 (3 rows) turns 8 into 5, marks 4 as -1 and leaves 2 alone.
        for (int i = 2; i < savedRowHeight.length; i += 2) {
            if (savedRowHeight[i] > lastRow) {
                savedRowHeight[i] -= rows;
            }
            else if (savedRowHeight[i] >= firstRow) {
                savedRowHeight[i] = -1; // will be ignored in loadRowHeights
            }
        }
    }

    /**
     * Convenience method to load the row heights.
     * <p/>
     * See {@link #saveRowHeights(JTable)}
     * for the mark of the array.
     *
     * @param table         the table to be applied.
     * @param savedRowHeight the saved array which represents a user specified row heights.
     */
    public static void loadRowHeights(JTable table, int[] savedRowHeight) {
        // A valid array has an even length of at least 2: the two header values plus whole (row,
        // height) pairs.
        if (savedRowHeight == null || savedRowHeight.length < 2 || savedRowHeight.length % 2 != 0) {
            if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                if (savedRowHeight == null) {
                    LOGGER_EVENT.fine("TableUtils \" Saved row heights are null.");
                }
                else {
                    LOGGER_EVENT.fine("TableUtils \" Saved row heights are not valid. It's length is " + savedRowHeight.length
                            + ".");
                }
            }
            return;
        }

        RowHeights rowHeights = null;

        if (table instanceof JideTable) {
            // When rows size themselves, saved heights are not applied; the stored heights are
            // only invalidated.
            if (((JideTable) table).isRowAutoResizes()) {
                // don't bother to apply the row heights.
                ((JideTable) table).clearRowHeightsValidity();
                return;
            }
            rowHeights = ((JideTable) table).internalGetRowHeights();
            if (rowHeights != null) {
                rowHeights.setFireEvent(false);
                int rows = table.getRowCount();
                int rowHeightCount = rowHeights.getRowCount();
                if (rows > rowHeightCount) {
                    // New RowHeights entries are filled with the saved default height,
                    // savedRowHeight[1].
                    rowHeights.insertRows(rowHeightCount, rows - rowHeightCount, savedRowHeight[1]);
                }
                else if (rows < rowHeightCount) {
                    rowHeights.removeRows(rows, rowHeightCount - rows);
                }
                rowHeights.setFireEvent(true);
            }
        }
        table.setRowHeight(savedRowHeight[1]);
        // Length 2 means no row differed from the default, so only the default height is applied.
        if (savedRowHeight.length == 2) {
            if (table instanceof JideTable) {
                if (rowHeights != null) {
                    ((JideTable) table).setRowHeights(rowHeights);
                }
            }
            return;
        }
        int rows = table.getRowCount();

        int row;

        // general implementation for JTable
        if (!(table instanceof JideTable)) {
            // A plain JTable has no RowHeights object, so each saved height is set on the table
            // row by row.
            for (int i = 2; i < savedRowHeight.length; i += 2) {
                row = TableModelWrapperUtils.getRowAt(table.getModel(), savedRowHeight[i]);
                // Entries marked -1 by the delete adjustment, or rows now out of range, fall
                // outside 0..rows-1 and are skipped.
                if (row >= 0 && row < rows) {
                    table.setRowHeight(row, savedRowHeight[i + 1]);
                }
            }
            return;
        }

        if (rowHeights == null) {
            rowHeights = ((JideTable) table).getRowHeights();
        }
        // Events stay off while all rows are rewritten, so listeners see a single change when
        // setRowHeights runs in finally.
        rowHeights.setFireEvent(false);
        try {
            for (int i = 0; i < rows; i++) {
                rowHeights.setRowHeight(i, savedRowHeight[1]);
            }
            for (int i = 2; i < savedRowHeight.length; i += 2) {
                row = TableModelWrapperUtils.getRowAt(table.getModel(), savedRowHeight[i]);
                if (row >= 0 && row < rows) {
                    rowHeights.setRowHeight(row, savedRowHeight[i + 1]);
                }
            }
        }
        finally {
            rowHeights.setFireEvent(true);
            ((JideTable) table).setRowHeights(rowHeights);
        }
    }

    /**
     * Convenience method to save the current cell selection of a table.
     *
     * @param component the table whose selection is saved.
     * @return an array with selection info saved in it. It will return an
     * array with 0 length when selection is empty or no row/column is
     * in the model or component.
     */
    public static int[] saveSelection(JTable component) {
        return saveTableSelection(component);
    }

    /**
     * Result layout is [leadRow, leadCol, anchorRow, anchorCol, ...] in model indexes. The tail
     * holds (row, col) pairs for cell selection, column indexes for column-only selection, and row
     * indexes for row-only selection.
     */
    private static int[] saveTableSelection(JTable component) {
        int[] selection = null;

        TableModel model = component.getModel();
        int rows = component.getRowCount();
        int cols = component.getColumnCount();

        if (component instanceof JideTable && ((JideTable) component).isNonContiguousCellSelection()) {
            TableSelectionModel tableSelectionModel = ((JideTable) component).getTableSelectionModel();
            if (!tableSelectionModel.isSelectionEmpty()) {
                // Worst-case buffer: 4 header slots plus a pair for every cell. For example, 3
                // rows by 4 columns needs 4 + 24 = 28 ints. It is trimmed to the used length
                // below.
                int[] buf = new int[4 + (2 * rows * cols)];
                int index = 0;
                buf[index++] = TableModelWrapperUtils.getActualRowAt(model, tableSelectionModel.getLeadRowIndex());
                buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, tableSelectionModel.getLeadColumnIndex());
                buf[index++] = TableModelWrapperUtils.getActualRowAt(model, tableSelectionModel.getAnchorRowIndex());
                buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, tableSelectionModel.getAnchorColumnIndex());

                // Only the min..max bounding box is scanned, capped at the current row and column
                // counts, because the selection model may hold indexes beyond them.
                for (int i = tableSelectionModel.getMinSelectedRowIndex(); i <= tableSelectionModel.getMaxSelectedRowIndex() && i < rows; i++) {
                    for (int j = tableSelectionModel.getMinSelectedColumnIndex(); j <= tableSelectionModel.getMaxSelectedColumnIndex() && j < cols; j++) {
                        if (tableSelectionModel.isSelected(i, j)) {
                            buf[index++] = TableModelWrapperUtils.getActualRowAt(model, i);
                            buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, j);
                        }
                    }
                }
                selection = new int[index];
                System.arraycopy(buf, 0, selection, 0, index);
            }
        }
        else {
            ListSelectionModel colSelectionModel = component.getColumnModel().getSelectionModel();
            ListSelectionModel rowSelectionModel = component.getSelectionModel();
            // Column-only selection stores column indexes after the header.
            if (component.getColumnSelectionAllowed() && !component.getRowSelectionAllowed()) { // column
                // selection
                int[] columns = component.getSelectedColumns();
                if (columns.length > 0) {
                    selection = new int[4 + columns.length];
                    selection[0] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getLeadSelectionIndex());
                    selection[1] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getLeadSelectionIndex());
                    selection[2] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getAnchorSelectionIndex());
                    selection[3] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getAnchorSelectionIndex());
                    for (int i = 0; i < columns.length; i++) {
                        selection[4 + i] = TableModelWrapperUtils.getActualColumnAt(model, columns[i]);
                    }
                }
            }
            else if (!component.getColumnSelectionAllowed() && component.getRowSelectionAllowed()) { // row
                // selection
                int[] rows2 = component.getSelectedRows();
                if (rows2.length > 0) {
                    selection = new int[4 + rows2.length];
                    selection[0] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getLeadSelectionIndex());
                    selection[1] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getLeadSelectionIndex());
                    selection[2] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getAnchorSelectionIndex());
                    selection[3] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getAnchorSelectionIndex());
                    for (int i = 0; i < rows2.length; i++) {
                        selection[4 + i] = TableModelWrapperUtils.getActualRowAt(model, rows2[i]);
                    }
                }
            }
            else { // cell selection
                if (!rowSelectionModel.isSelectionEmpty()) {
                    // No header slots here; the 4-int header is put in front when the result is
                    // built below.
                    int[] buf = new int[2 * rows * cols];
                    int index = 0;
                    for (int i = rowSelectionModel.getMinSelectionIndex(); i <= rowSelectionModel.getMaxSelectionIndex()
                            && i < rows; i++) {
                        for (int j = colSelectionModel.getMinSelectionIndex(); j <= colSelectionModel.getMaxSelectionIndex()
                                && j < cols; j++) {
                            if (component.isCellSelected(i, j)) {
                                buf[index++] = TableModelWrapperUtils.getActualRowAt(model, i);
                                buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, j);
                            }
                        }
                    }

                    selection = new int[4 + index];
                    selection[0] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getLeadSelectionIndex());
                    selection[1] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getLeadSelectionIndex());
                    selection[2] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getAnchorSelectionIndex());
                    selection[3] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getAnchorSelectionIndex());
                    System.arraycopy(buf, 0, selection, 4, index);
                }
            }
        }
        // An empty selection yields a zero-length array, never null.
        return (selection == null ? new int[0] : selection);
    }

    /**
     * Shifts saved selection row indexes after rows firstRow..lastRow are inserted. Which slots
     * hold rows depends on the selection mode the table is in now, so the mode must match the one
     * used when saving.
     */
    static void adjustSavedSelectionRowsInserted(JTable table, int[] originalSelection, int firstRow, int lastRow) {
        if (originalSelection == null || originalSelection.length == 0) {
            return;
        }

        int rows = lastRow - firstRow + 1;
        if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
            for (int i = 0; i < originalSelection.length; i++) {
                // In the pair layouts the even slots are rows: 0 is lead row, 2 is anchor row, and
                // from 4 on the first element of each (row, col) pair.
                if (i % 2 == 0) {
                    if (originalSelection[i] >= firstRow) {
                        originalSelection[i] += rows;
                    }
                }
            }
        }
        else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
            // With column-only selection, only slots 0 and 2 are rows; the rest are column indexes
            // and must not shift.
            if (originalSelection.length >= 4) {
                if (originalSelection[0] >= firstRow) {
                    originalSelection[0] += rows;
                }
                if (originalSelection[2] >= firstRow) {
                    originalSelection[2] += rows;
                }
            }
        }
        else if (!table.getColumnSelectionAllowed() && table.getRowSelectionAllowed()) {
            if (originalSelection.length >= 4) {
                if (originalSelection[0] >= firstRow) {
                    originalSelection[0] += rows;
                }
                if (originalSelection[2] >= firstRow) {
                    originalSelection[2] += rows;
                }
                // With row-only selection, every slot from 4 on is a row index.
                for (int i = 4; i < originalSelection.length; i++) {
                    if (originalSelection[i] >= firstRow) {
                        originalSelection[i] += rows;
                    }
                }
            }
        }
        else {
            for (int i = 0; i < originalSelection.length; i++) {
                if (i % 2 == 0) {
                    if (originalSelection[i] >= firstRow) {
                        originalSelection[i] += rows;
                    }
                }
            }
        }
    }

    /**
     * Adjusts saved selection row indexes after rows firstRow..lastRow are deleted. Rows after the
     * range move up by its size, and rows inside it become -1.
     */
    static void adjustSavedSelectionRowsDeleted(JTable table, int[] originalSelection, int firstRow, int lastRow) {
        if (originalSelection == null || originalSelection.length == 0) {
            return;
        }

        int rows = lastRow - firstRow + 1;
        if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
            for (int i = 0; i < originalSelection.length; i++) {
                if (i % 2 == 0) {
                    if (originalSelection[i] > lastRow) {
                        originalSelection[i] -= rows;
                    }
                    else if (originalSelection[i] >= firstRow) {
                        originalSelection[i] = -1;
                    }
                }
            }
        }
        else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
            if (originalSelection.length >= 4) {
                if (originalSelection[0] > lastRow) {
                    originalSelection[0] -= rows;
                }
                else if (originalSelection[0] >= firstRow) {
                    originalSelection[0] = -1;
                }

                if (originalSelection[2] > lastRow) {
                    originalSelection[2] -= rows;
                }
                else if (originalSelection[2] >= firstRow) {
                    originalSelection[2] = -1;
                }
            }
        }
        else if (!table.getColumnSelectionAllowed() && table.getRowSelectionAllowed()) {
            if (originalSelection.length >= 4) {
                if (originalSelection[0] > lastRow) {
                    originalSelection[0] -= rows;
                }
                else if (originalSelection[0] >= firstRow) {
                    originalSelection[0] = -1;
                }

                if (originalSelection[2] > lastRow) {
                    originalSelection[2] -= rows;
                }
                else if (originalSelection[2] >= firstRow) {
                    originalSelection[2] = -1;
                }

                for (int i = 4; i < originalSelection.length; i++) {
                    if (originalSelection[i] > lastRow) {
                        originalSelection[i] -= rows;
                    }
                    else if (originalSelection[i] >= firstRow) {
                        originalSelection[i] = -1;
                    }
                }
            }
        }
        else {
            for (int i = 0; i < originalSelection.length; i++) {
                if (i % 2 == 0) {
                    if (originalSelection[i] > lastRow) {
                        originalSelection[i] -= rows;
                    }
                    else if (originalSelection[i] >= firstRow) {
                        originalSelection[i] = -1;
                    }
                }
            }
        }
    }

    /**
     * Convenience method to load (apply) the saved selection to the table.
     * <p/>
     * See {@link #saveSelection(JTable)}
     * for mark of the array.
     *
     * @param component         the table to be applied.
     * @param originalSelection The saved selection.
     */
    public static void loadSelection(JTable component, int[] originalSelection) {
        // Uses the table's own autoscrolls setting to decide whether loading may scroll.
        loadSelection(component, originalSelection, component.getAutoscrolls());
    }

}
