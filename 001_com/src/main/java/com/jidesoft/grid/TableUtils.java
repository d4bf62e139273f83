/*
 * Static helpers that save, adjust and restore table state, and that tie groups of tables
 * together. Row heights and selections are saved as int arrays of model indices, or as Row objects
 * for a TreeTable. The adjust methods shift those arrays when model rows are inserted or deleted,
 * and the load methods map them back to view indices. Column order, visibility and widths, filters
 * and sort keys are written to and parsed from tab-separated preference strings, with hidden
 * columns and snapshots kept in table client properties. Other methods install listeners and
 * wrapped key actions that keep selection, row heights, sorting, drop location, column widths and
 * navigation in step, and measure cells to auto-resize columns and rows.
 */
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
import com.jidesoft.swing.JideSwingUtilities;
import java.util.Arrays;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import com.jidesoft.filter.FilterUtils;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.filter.ObjectGrouperSupport;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.DefaultListSelectionModel;
import com.jidesoft.utils.ReflectionUtils;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import javax.swing.Action;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.JComponent;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import com.jidesoft.utils.BasicTransferable;
import java.awt.datatransfer.Transferable;
import java.lang.ref.WeakReference;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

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

    /**
     * Separator form that parsePreference, using the same text as a literal, rewrites into
     * COLUMN_PROPERTY_HEADER_TABLE_MODEL_COLUMNS before any preference string is parsed.
     */
    private final static String PREV_COLUMN_PROPERTY_HEADER_TABLE_MODEL_COLUMNS = "\n\n\n:HEADER"; //$NON-NLS-1$
    /**
     * Rewritten by parsePreference into COLUMN_PROPERTY_DATA_TABLE_MODEL_COLUMNS, so identifiers
     * carrying this flag match the ':::'-based forms the rest of the class erases.
     */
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

    /**
     * Used only for FINE-level diagnostics, and every call is guarded by isLoggable, so the
     * message strings are not built when that level is off.
     */
    private final static Logger LOGGER_EVENT = Logger.getLogger(TableUtils.class.getName());

    /**
     * The extra width allocated in the auto-resize process. By default, it is
     * 4 pixels.
     */
    private static int _autoResizeExtraWidth = 4;

    /**
     * Tab, the same character that the column, filter and sort preference strings in this class
     * place between fields; the methods below write it as a literal.
     */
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

        // Layout of the result: [rowCount, defaultRowHeight, modelRow, height, modelRow, height,
        // ...]. Example: 10 rows of default height 16, where view row 3 shows model row 7 at
        // height 30, gives [10, 16, 7, 30]. A JideTable without a RowHeights object returns only
        // the first two entries, because every row then has the default height.
        int rows = component.getRowCount();
        buf.add(rows);
        int rowHeight = component.getRowHeight();
        buf.add(rowHeight);

        if (component instanceof JideTable) {
            if (((JideTable) component).internalGetRowHeights() != null) {
                int h;
                int index;
                // The count comes from the RowHeights object rather than from the table, so every
                // height it holds is scanned even if the table reports a different row count at
                // this moment.
                int rowHeightCount = ((JideTable) component).getRowHeights().getRowCount();
                for (int i = 0; i < rowHeightCount; i++) {
                    // Only rows whose height differs from the default are written, so the array is
                    // 2 plus twice the number of customized rows long.
                    if ((h = ((JideTable) component).getRowHeights().getRowHeight(i)) != rowHeight) {
                        // The view row is turned into a row of the innermost model, so the entry
                        // still finds its row after sorting or filtering; rows that map to -1 are
                        // left out.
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
            // For a plain JTable each view row is asked for its height; JTable answers with the
            // default for rows that were never given their own height, so the comparison skips
            // those rows.
            for (int i = 0, n = component.getRowCount(); i < n; i++) {
                if ((h = component.getRowHeight(i)) != rowHeight) {
                    buf.add(TableModelWrapperUtils.getActualRowAt(component.getModel(), i)); // model row
                    buf.add(h);
                }
            }
        }
        // Every element of buf is an Integer added above, so each cast unboxes into the plain int
        // array that loadRowHeights and the adjust methods expect.
        int[] savedRowHeights = new int[buf.size()];
        Object[] bufJbects = buf.toArray();
        for (int i = 0; i < savedRowHeights.length; i++) {
            savedRowHeights[i] = (Integer) bufJbects[i];
        }
        return savedRowHeights;
    }

    /**
     * Saves TreeTable row heights keyed by Row objects instead of indices, so an entry follows its
     * row when the tree is re-sorted, filtered or expanded differently. Returns null when the
     * table is null or its tree model is not a TreeTableModel.
     */
    public static Map<Row, Integer> saveTreeTableRowHeights(TreeTable treeTable) {
        if (treeTable != null && treeTable.getTreeTableModel() instanceof TreeTableModel) {
            TreeTableModel treeTableModel = (TreeTableModel) treeTable.getTreeTableModel();
            Map<Row, Integer> rowHeightMap = new HashMap<Row, Integer>();

            int rowHeight = treeTable.getRowHeight();
            // The root row is used as the key for the default height; loadTreeTableRowHeights
            // reads the default back from whichever key is a RootExpandableRow.
            rowHeightMap.put((Row) treeTableModel.getRoot(), rowHeight);

            if (treeTable.internalGetRowHeights() != null) {
                int h;
                Row row;
                int index;
                int rowHeightCount = treeTable.getRowHeights().getRowCount();
                for (int i = 0; i < rowHeightCount; i++) {
                    // As in saveRowHeights, only heights that differ from the default are stored.
                    if ((h = treeTable.getRowHeights().getRowHeight(i)) != rowHeight) {
                        // The view row is mapped through the wrapper chain down to an index of the
                        // tree model itself, which getRowAt then turns into the Row used as the
                        // key; rows that map to -1 are skipped.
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
     * Applies a map made by saveTreeTableRowHeights. Rows are located again by identity, or
     * through getSimilarRowIndex for a DefaultGroupTableModel, and mapped to their current view
     * rows, so entries whose rows are gone are dropped quietly.
     */
    public static void loadTreeTableRowHeights(TreeTable treeTable, Map<Row, Integer> rowHeightMap) {
        if (treeTable == null || rowHeightMap == null || rowHeightMap.size() < 1) {
            return;
        }

        int rowHeight = -1;
        // The default height is the value stored under the RootExpandableRow key; without such a
        // key rowHeight stays -1 and nothing is applied.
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

        // With automatic row resizing the heights are recomputed from content, so saved values
        // would be overwritten anyway; only the cached validity is cleared.
        if (treeTable.isRowAutoResizes()) {
            // don't bother to apply the row heights.
            treeTable.clearRowHeightsValidity();
        }
        else {
            // An existing RowHeights is first brought to the table's current row count with events
            // off: extra rows get the default height and surplus rows are cut. Example: 12 rows
            // against 10 stored heights inserts 2 rows at index 10.
            RowHeights rowHeights = treeTable.internalGetRowHeights();
            if (rowHeights != null) {
                rowHeights.setFireEvent(false);
                int rows = treeTable.getRowCount();
                int rowHeightCount = rowHeights.getRowCount();
                if (rows > rowHeightCount) {
                    rowHeights.insertRows(rowHeightCount, rows - rowHeightCount, rowHeight);
                }
                else if (rows < rowHeightCount) {
                    rowHeights.removeRows(rows, rowHeightCount - rows);
                }
                rowHeights.setFireEvent(true);
            }
            // Sets the default height before any per-row value is written.
            treeTable.setRowHeight(rowHeight);

            // A map holding only the root entry carries no per-row heights, so the resized
            // RowHeights is handed back to the table and the method ends.
            if (rowHeightMap.size() == 1) {
                if (rowHeights != null) {
                    treeTable.setRowHeights(rowHeights);
                }
                return;
            }

            int rows = treeTable.getRowCount();

            // When the table had no RowHeights yet, getRowHeights supplies the object that is
            // filled below.
            if (rowHeights == null) {
                rowHeights = treeTable.getRowHeights();
            }
            // Event firing stays off for the whole bulk update and is turned back on in finally,
            // where setRowHeights installs the result in one step instead of one change per row.
            rowHeights.setFireEvent(false);
            try {
                // Every row is reset to the default first, so rows absent from the map do not keep
                // heights from before the load.
                for (int i = 0; i < rows; i++) {
                    rowHeights.setRowHeight(i, rowHeight);
                }
                for (Row row : rowHeightMap.keySet()) {
                    if (row == null) {
                        continue;
                    }
                    int rowAt = -1;
                    // A DefaultGroupTableModel is asked with getSimilarRowIndex instead of
                    // getRowIndex; either result is an index of the tree model that still has to
                    // be mapped to a view row.
                    if (treeTableModel instanceof DefaultGroupTableModel) {
                        rowAt = ((DefaultGroupTableModel) treeTableModel).getSimilarRowIndex(row);
                    }
                    else {
                        rowAt = treeTableModel.getRowIndex(row);
                    }
                    // Mapping to the view can give -1 or an index past the current rows; both are
                    // skipped by the range check.
                    rowAt = TableModelWrapperUtils.getRowAt(treeTable.getModel(), treeTableModel, rowAt);
                    if (rowAt >= 0 && rowAt < rows) {
                        rowHeights.setRowHeight(rowAt, rowHeightMap.get(row));
                    }
                }
            }
            finally {
                rowHeights.setFireEvent(true);
                treeTable.setRowHeights(rowHeights);
            }
        }
    }

    /**
     * Keeps a saveRowHeights array valid after model rows firstRow..lastRow were inserted: every
     * saved row at or after firstRow moves down by the number of inserted rows. Example: inserting
     * rows 3..4 turns a saved row 5 into 7 and leaves row 2 as it is. Arrays that are null, too
     * short or of odd length are left alone.
     */
    static void adjustSavedRowHeightsRowsInserted(int[] savedRowHeight, int firstRow, int lastRow) {
        if (savedRowHeight == null || savedRowHeight.length < 2 || savedRowHeight.length % 2 != 0) {
            return;
        }
        int rows = lastRow - firstRow + 1;

        // The loop starts at index 2 and steps by two, so it touches only the row half of each
        // pair and never the header or the heights.
        for (int i = 2; i < savedRowHeight.length; i += 2) {
            if (savedRowHeight[i] >= firstRow) {
                savedRowHeight[i] += rows;
            }
        }
    }

    /**
     * Counterpart for deleted model rows firstRow..lastRow. Example: deleting rows 3..4 turns
     * saved row 7 into 5, marks saved rows 3 and 4 with -1 and leaves row 2 unchanged.
     */
    static void adjustSavedRowHeightsRowsDeleted(int[] savedRowHeight, int firstRow, int lastRow) {
        if (savedRowHeight == null || savedRowHeight.length < 2 || savedRowHeight.length % 2 != 0) {
            return;
        }
        int rows = lastRow - firstRow + 1;

        for (int i = 2; i < savedRowHeight.length; i += 2) {
            // Rows after the deleted block move up by the block size; rows inside the block lose
            // their place.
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
        // Valid input is an even-length array of at least two entries, as built by saveRowHeights;
        // anything else is only logged at FINE level and ignored.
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

        // For a JideTable that auto-resizes rows the saved heights would be recomputed anyway, so
        // only the cached validity is cleared and the method returns.
        if (table instanceof JideTable) {
            if (((JideTable) table).isRowAutoResizes()) {
                // don't bother to apply the row heights.
                ((JideTable) table).clearRowHeightsValidity();
                return;
            }
            // The existing RowHeights is matched to the current row count with events off; new
            // rows get the saved default height savedRowHeight[1].
            rowHeights = ((JideTable) table).internalGetRowHeights();
            if (rowHeights != null) {
                rowHeights.setFireEvent(false);
                int rows = table.getRowCount();
                int rowHeightCount = rowHeights.getRowCount();
                if (rows > rowHeightCount) {
                    rowHeights.insertRows(rowHeightCount, rows - rowHeightCount, savedRowHeight[1]);
                }
                else if (rows < rowHeightCount) {
                    rowHeights.removeRows(rows, rowHeightCount - rows);
                }
                rowHeights.setFireEvent(true);
            }
        }
        // Restores the default height. On a plain JTable setRowHeight(int) also discards every
        // per-row height, so the loop below starts from a uniform table.
        table.setRowHeight(savedRowHeight[1]);
        // Only the header pair was saved, which means no row had a custom height.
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
            // Each pair holds a model row and its height; getRowAt maps the model row to the
            // current view row, and anything outside 0..rowCount-1 is skipped, so rows hidden by a
            // filter keep the default.
            for (int i = 2; i < savedRowHeight.length; i += 2) {
                row = TableModelWrapperUtils.getRowAt(table.getModel(), savedRowHeight[i]);
                if (row >= 0 && row < rows) {
                    table.setRowHeight(row, savedRowHeight[i + 1]);
                }
            }
            return;
        }

        // JideTable path: heights go into the RowHeights object instead of through JTable, and all
        // rows are reset to the default before the saved pairs are applied.
        if (rowHeights == null) {
            rowHeights = ((JideTable) table).getRowHeights();
        }
        // Events stay off until finally, where firing is restored and setRowHeights installs the
        // filled object, so listeners see one change instead of one per row.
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
        // Delegates to saveTableSelection, whose output loadSelection also produces from the live
        // table to compare with a saved array.
        return saveTableSelection(component);
    }

    /**
     * Encodes the selection in model indices so it survives sorting and filtering. Every non-empty
     * form starts with leadRow, leadColumn, anchorRow, anchorColumn; then follow (row, column)
     * pairs for cell selection, model columns for column-only selection, or model rows for
     * row-only selection. An empty selection gives an int array of length 0, never null.
     */
    private static int[] saveTableSelection(JTable component) {
        int[] selection = null;

        TableModel model = component.getModel();
        int rows = component.getRowCount();
        int cols = component.getColumnCount();

        if (component instanceof JideTable && ((JideTable) component).isNonContiguousCellSelection()) {
            TableSelectionModel tableSelectionModel = ((JideTable) component).getTableSelectionModel();
            if (!tableSelectionModel.isSelectionEmpty()) {
                // The buffer is sized for the worst case of four header entries plus a pair for
                // every cell, then trimmed to the used length below.
                int[] buf = new int[4 + (2 * rows * cols)];
                int index = 0;
                buf[index++] = TableModelWrapperUtils.getActualRowAt(model, tableSelectionModel.getLeadRowIndex());
                buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, tableSelectionModel.getLeadColumnIndex());
                buf[index++] = TableModelWrapperUtils.getActualRowAt(model, tableSelectionModel.getAnchorRowIndex());
                buf[index++] = TableModelWrapperUtils.getActualColumnAt(model, tableSelectionModel.getAnchorColumnIndex());

                // The scan is limited to the bounding box of the selection and to the current view
                // size, and each selected cell is converted to a model row and column.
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
            // Column-only selection: after the four header entries comes one model column index
            // per selected view column.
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
                // This branch covers the two remaining settings, both row and column selection
                // allowed or neither, and records every selected cell as a model (row, column)
                // pair behind the header.
                if (!rowSelectionModel.isSelectionEmpty()) {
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

                    // The header is filled after the scan so the result can be allocated at its
                    // exact size; the pairs are then copied in behind it at offset 4.
                    selection = new int[4 + index];
                    selection[0] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getLeadSelectionIndex());
                    selection[1] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getLeadSelectionIndex());
                    selection[2] = TableModelWrapperUtils.getActualRowAt(model, rowSelectionModel.getAnchorSelectionIndex());
                    selection[3] = TableModelWrapperUtils.getActualColumnAt(model, colSelectionModel.getAnchorSelectionIndex());
                    System.arraycopy(buf, 0, selection, 4, index);
                }
            }
        }
        return (selection == null ? new int[0] : selection);
    }

    /**
     * Shifts the row entries of a saveSelection array after model rows firstRow..lastRow were
     * inserted, using the same mode tests as saveTableSelection to know which positions hold rows.
     * Example for row-only selection: inserting rows 3..4 turns [5, 0, 5, 0, 5, 9] into [7, 0, 7,
     * 0, 7, 11].
     */
    static void adjustSavedSelectionRowsInserted(JTable table, int[] originalSelection, int firstRow, int lastRow) {
        if (originalSelection == null || originalSelection.length == 0) {
            return;
        }

        int rows = lastRow - firstRow + 1;
        if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
            // In the pair-based layout every even position is a row: the lead row, the anchor row
            // and the first half of each cell pair.
            for (int i = 0; i < originalSelection.length; i++) {
                if (i % 2 == 0) {
                    if (originalSelection[i] >= firstRow) {
                        originalSelection[i] += rows;
                    }
                }
            }
        }
        else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
            // Column-only selection stores rows only as the lead and anchor, at positions 0 and 2;
            // the column entries need no shift.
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
                // In row-only selection every entry from position 4 on is a row as well.
                for (int i = 4; i < originalSelection.length; i++) {
                    if (originalSelection[i] >= firstRow) {
                        originalSelection[i] += rows;
                    }
                }
            }
        }
        else {
            // Cell selection shares the pair-based layout, so again every even position is a row.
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
     * Counterpart for deleted model rows: entries after lastRow move up by the block size and
     * entries inside firstRow..lastRow become -1, so they no longer name any row. Example:
     * deleting rows 3..4 turns 7 into 5 and 4 into -1. The mode tests and positions are the same
     * as in the insert version.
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
        // Uses the table's autoscrolls flag to decide whether the restored row selection is
        // scrolled into view.
        loadSelection(component, originalSelection, component.getAutoscrolls());
    }

    /**
     * A Row that carries only a column index, so a TreeTable selection saved as Row[] can hold
     * column information next to real rows. equals compares only that index, so two instances made
     * for the same column are equal.
     */
    public static class ColumnSelectionRow extends DefaultExpandableRow {

        /**
         * The column index it was built with; -1 when it was built from an empty column selection.
         */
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

        /**
         * It stands for a column, not a data row, so it has no cell values to return.
         */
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
        // Nothing to restore from a null or empty array.
        if (selection == null || selection.length == 0) return;
        // If the table already yields the same saved form, the selection is not rebuilt. The only
        // action then is clearing it when no row entry is non-negative, which is the case once
        // every saved row was deleted and marked -1.
        int[] selection1 = saveSelection(table);
        if (JideSwingUtilities.equals(selection1, selection, true)) {
            boolean clearSelection = true;
            if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
                // check for non-contiguous selection
                for (int i = 0; i < selection.length; i++) {
                    if (i % 2 == 0 && selection[i] >= 0) {
                        clearSelection = false;
                        break;
                    }
                }
            }
            else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed()) {
                // check for column selection only
                if (selection.length >= 4) {
                    // In column-only selection the only row entries are the lead and anchor rows,
                    // so those two decide.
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

        // Works on a copy, so the caller's array keeps its model indices and can be loaded again
        // later.
        int[] restored = new int[selection.length];
        System.arraycopy(selection, 0, restored, 0, selection.length); // restored is a simple model based state. However, we need to consider the view.

        TableModel tableModel = table.getModel();
        ListSelectionModel rowSelectionModel = table.getSelectionModel();
        TableSelectionModel tableSelectionModel = null;
        ListSelectionModel columnSelectionModel = table.getColumnModel().getSelectionModel();
        // Non-contiguous cells: even positions are model rows and odd positions model columns,
        // each converted to view indices only when the table model is the matching wrapper type.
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
            // All three models are put in adjusting mode so listeners see one settled change when
            // the flags are cleared in finally.
            tableSelectionModel.setValueAdjusting(true);
            rowSelectionModel.setValueIsAdjusting(true);
            columnSelectionModel.setValueIsAdjusting(true);
            try {
                tableSelectionModel.clearSelection();
                // The anchor goes in first; positions 0..3 hold the lead and anchor cells, so the
                // selected cells start at position 4.
                tableSelectionModel.setAnchorSelection(restored[2], restored[3]);
                rowSelectionModel.setAnchorSelectionIndex(restored[2]);
                columnSelectionModel.setAnchorSelectionIndex(restored[3]);
                boolean added = false;
                // The lead cell is held back and added last, then made the lead with
                // moveLeadSelection. Example: [2, 1, 0, 0, 0, 0, 2, 1] adds cell (0, 0), then (2,
                // 1) as lead. When the lead cell is not among the saved cells no lead is set, and
                // the row and column models get only their anchors.
                for (int i = 4; i < restored.length; i += 2) {
                    int r = restored[i];
                    int c = restored[i + 1];
                    if (restored[0] == r && restored[1] == c) {
                        added = true;
                        continue;
                    }
                    // Cells beyond the current row or column count are ignored, since the table
                    // may have shrunk since the selection was saved.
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
            // Column-only selection: positions 1, 3 and 4 on are model columns, positions 0 and 2
            // the lead and anchor rows. Entries of -1 are left as they are because they name no
            // column.
            if (tableModel instanceof ColumnTableModelWrapper) {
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

            // Both models are emptied before rebuilding, so columns selected now but absent from
            // the saved state are dropped.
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

                // Each saved column other than the lead is added; the lead column is only noted
                // and added last, because addSelectionInterval makes the last added index the
                // lead. The anchor is then put back explicitly.
                for (int i = 0; i < restored.length - 4; i++) {
                    int selectedCol = restored[i + 4];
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

                    columnSelectionModel.setAnchorSelectionIndex(anchorColumn);
                }
                // The lead row and the anchor row are restored the same way in the row model, so
                // keyboard extension continues from the saved cell.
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

            // Row-only selection mirrors the column-only case: positions 0, 2 and 4 on are model
            // rows, positions 1 and 3 the lead and anchor columns.
            if (tableModel instanceof RowTableModelWrapper) {
                for (int i = 0; i < restored.length; i++) {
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

                // Saved rows beyond the current row count are dropped; the lead row is held back
                // and added last so it becomes the lead. Example: [4, 0, 4, 0, 1, 4] adds row 1,
                // then row 4 as lead, then sets the anchor to 4.
                for (int i = 0; i < restored.length - 4; i++) {
                    int selectedRow1 = restored[i + 4];
                    if (selectedRow != selectedRow1 && isRowValid(table, selectedRow1)) { // it is possible the seleciton has more rows than the grid currently has.
                        rowSelectionModel.addSelectionInterval(selectedRow1, selectedRow1);
                    }
                    else if (selectedRow == selectedRow1) {
                        added = true;
                    }
                }
                if (isRowValid(table, selectedRow)) {
                    if (added) {
                        rowSelectionModel.addSelectionInterval(selectedRow, selectedRow);
                    }
                    rowSelectionModel.setAnchorSelectionIndex(anchorRow);
                }
                // The lead column is selected too, so the lead cell has both a row and a column.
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

            // Scrolling happens after the adjusting flags are cleared, once the final selection is
            // in place.
            if (ensureVisible) {
                ensureRowSelectionVisible(table);
            }
        }
        else { // two dimension
            // Cell selection without a TableSelectionModel: the whole array is read as (row,
            // column) pairs, the first two being the lead and anchor cells, and both halves are
            // converted to view indices.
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
            // Rows and columns are added to separate models, so the table shows the cross product
            // of the saved rows and saved columns. Example: saved cells (1, 2) and (3, 4) select
            // rows 1 and 3 and columns 2 and 4, which shows four selected cells.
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
            // The lead cell is added last so both models end with it as lead, and the anchors are
            // restored only when the lead cell was among the saved cells.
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

    /**
     * Bounds check against the view column count, used to drop saved columns the table no longer
     * has.
     */
    private static boolean isColumnValid(JTable table, int c) {
        return c >= 0 && c < table.getColumnCount();
    }

    /**
     * Bounds check against the view row count, used to drop saved rows the table no longer has.
     */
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
        // Non-contiguous selection reuses the int form and turns each pair into (Row,
        // ColumnSelectionRow), so rows are remembered as objects; the pairs at positions 0..3 are
        // the lead and anchor cells. If the tree model is not a TreeTableModel the entries stay
        // null.
        if (table.isNonContiguousCellSelection()) {
            int[] array = saveTableSelection(table);
            Row[] selection = new Row[array.length];
            if (tableModel instanceof TreeTableModel) {
                for (int i = 0; i < array.length; i += 2) {
                    selection[i] = ((TreeTableModel) tableModel).getRowAt(array[i]);
                    selection[i + 1] = new ColumnSelectionRow(array[i + 1]);
                }
            }
            return selection;
        }
        else {
            // Otherwise the result is the selected rows as Row objects followed by one
            // ColumnSelectionRow holding the selected view column, for example [rowA, rowB,
            // ColumnSelectionRow(2)].
            int[] rows = table.getSelectedRows();

            if (rows.length == 0)
                return new Row[0];

            Row[] selection = new Row[rows.length + 1];
            if (tableModel instanceof TreeTableModel) {
                for (int i = 0; i < rows.length; i++) {
                    int row = rows[i];
                    // View row to an index of the tree model, through any wrappers between the
                    // table and it.
                    int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, tableModel);
                    if (tableModel instanceof DefaultGroupTableModel) {
                        selection[i] = ((DefaultGroupTableModel) tableModel).getRowAt(modelRow, true);
                    }
                    else {
                        selection[i] = ((TreeTableModel) tableModel).getRowAt(modelRow);
                    }
                }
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
        // Uses the table's autoscrolls flag as the autoScroll argument.
        loadSelection(table, selection, table.getAutoscrolls());
    }

    public static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll) {
        // Neither skips an unchanged selection nor appends to the current one.
        loadSelection(table, selection, autoScroll, false);
    }

    public static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll, boolean skipIfSame) {
        // Does not append; the current row selection is replaced.
        loadSelection(table, selection, autoScroll, skipIfSame, false);
    }

    /**
     * Rows are found again by object, so a saved selection follows its rows after sorting,
     * filtering or regrouping. A row that can no longer be found is replaced by its nearest
     * ancestor present in the model: always in the cell path, and in the row path when
     * selectParentRowWhenCollapsing is on.
     */
    static void loadSelection(TreeTable table, Row[] selection, boolean autoScroll, boolean skipIfSame, boolean append) {
        if (selection == null || selection.length == 0) return;

        // With skipIfSame the current selection is saved and compared first, and nothing happens
        // when the two match.
        if (skipIfSame && JideSwingUtilities.equals(selection, saveSelection(table), true))
            return;

        TableModel tableModel = table.getTreeTableModel();
        if (!append) {
            // Without append the row selection is cleared first; with append the saved rows are
            // added to what is selected now.
            table.getSelectionModel().clearSelection();
        }
        if (tableModel instanceof TreeTableModel) {
            if (table.isNonContiguousCellSelection()) {
                // The Row array is turned back into the int layout of saveTableSelection:
                // ColumnSelectionRow entries give columns and other entries give indices of the
                // tree model. Entries that cannot be resolved stay -1.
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

                            // The row is not among the model's current rows, for example under a
                            // collapsed parent; the loop climbs parents until one is found and
                            // that ancestor's index is used.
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
                // The rebuilt array goes through the JTable loader, which maps indices to the view
                // and restores the lead and anchor cells.
                loadSelection(table, array, autoScroll);
            }
            else {
                // Row path: adjusting mode is switched on so the row additions reach listeners as
                // one change when it is switched off below.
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
                            // In append mode rows that are already selected are not added again.
                            if (!append || !table.getSelectionModel().isSelectedIndex(index)) {
                                // The index of the tree model is mapped to the view row through
                                // any wrappers between the table and the tree model.
                                final int rowAt = TableModelWrapperUtils.getRowAt(table.getModel(), tableModel, index);
                                table.getSelectionModel().addSelectionInterval(rowAt, rowAt);
                            }
                        }
                        else {
                            // index is -1. possible reasons: 1) its parent is collapsed. 2) The row is deleted.
                            if (table instanceof TreeTable && table.isSelectParentRowWhenCollapsing()) {
                                // select the closest parent
                                int parentIndex = -1;
                                // The nearest ancestor found in the model stands in for the
                                // missing row.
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

                // A trailing ColumnSelectionRow restores the selected column; a column outside the
                // current range clears the column selection instead.
                if (selection.length > 0 && selection[selection.length - 1] instanceof ColumnSelectionRow) {
                    final int selectedColumn = ((ColumnSelectionRow) selection[selection.length - 1]).getSelectedColumn();
                    if (selectedColumn >= 0 && selectedColumn < table.getColumnCount()) {
                        // The column model is only touched when the column differs, which avoids a
                        // needless selection event.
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
        // Scrolling is done last, after the selection is final.
        if (autoScroll) {
            ensureRowSelectionVisible(table);
        }
    }

    /**
     * Finds which saved column has the given identifier. From index 2 each saved column takes six
     * fields: identifier, view index, max, min, preferred and width; index 0 holds the column
     * count and index 1 the table width. Example: the identifier of saved column 1 is at
     * states[8]. The length check matters because the count comes from the model, while fields are
     * written only for columns in the column model.
     */
    private static int getIndexOf(String[] states, int columnCount, Object identifier) {
        for (int i = 0; i < columnCount; i++) {
            if (i * 6 + 2 < states.length && states[i * 6 + 2].equals(identifier)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Finds a model column by name; for a ColumnIdentifierTableModel the identifier is used
     * instead, with the header, data and group count flags cut off so it matches the names written
     * by getSortableTablePreference.
     */
    private static int getIndexOf(TableModel model, String identifier) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            Object name = model.getColumnName(i);
            if (model instanceof ColumnIdentifierTableModel) {
                name = ((ColumnIdentifierTableModel) model).getColumnIdentifier(i);
                // The flags are erased in the same order as in getSortableTablePreference. Erasing
                // the header flag first cuts an identifier such as 'GROUP_COUNT:::HEADER' to
                // 'GROUP_COUNT', so the last call then finds nothing to cut.
                name = eraseIdentifierFlag(name, ":::HEADER");
                name = eraseIdentifierFlag(name, ":::DATA:::");
                name = eraseIdentifierFlag(name, "GROUP_COUNT:::HEADER");
            }
            if (JideSwingUtilities.equals(name, identifier))
                return i;
        }

        return -1;
    }

    /**
     * Identifier when the model provides identifiers, else the column name.
     */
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
        // Worked example: [1, -1, 0] gives [2, 0, 1]. Model column 0 goes to slot 1; hidden model
        // column 1 goes to the last slot and shrinks the visible range to two slots; model column
        // 2 goes to slot 0.
        int currentCount = originalIndices.length;
        final int[] retValue = new int[originalIndices.length];
        for (int i = 0; i < currentCount; i++) {
            retValue[i] = -1;
        }


        // Copy values; invisible columns are filled in from the right end
        for (int i = 0; i < originalIndices.length; i++) {
            // Hidden columns fill the array from the right, so they appear in reverse model order
            // at the end.
            if (originalIndices[i] < 0) {
                retValue[--currentCount] = i;
            }
            else {
                // A view index at or past the slots still free for visible columns is dropped with
                // a FINE log, and its slot keeps -1; the callers skip slots that are -1.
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
     * Cuts a String identifier at the first occurrence of the flag, dropping the flag and anything
     * after it. Example: 'Price:::DATA:::' becomes 'Price'. Other objects, including null, are
     * returned unchanged.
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

    /**
     * Writes six tab-terminated fields per column in view order: identifier without its data and
     * header flags, view index, max, min, preferred width and width. Only columns in the column
     * model appear, so hidden columns are absent, and the text ends with a tab.
     */
    private static String getTableColumnWidthString(JTable table) {
        StringBuffer sb = new StringBuffer();
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column;

        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            column = columnModel.getColumn(i);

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
        // Layout: model column count, table width, the six fields of each visible column, then the
        // snapshot text. The last column field ends with a tab, so the two tabs added below form
        // the three-tab separator that setTablePreferenceByName splits on.
        StringBuffer sb = new StringBuffer();

        // Column width string length indicator
        sb.append(table.getModel().getColumnCount()).append('\t');

        // Table
        sb.append(table.getWidth()).append('\t');                                                           // Table dimensions

        // Column
        sb.append(getTableColumnWidthString(table));                                                    // Column states

        // Column state including both positional and size states.
        TableColumnSnapshot snapshot = (TableColumnSnapshot) table.getClientProperty("TableColumnSnapshot:");
        // The column snapshot kept in the client property is reused, or a new one is made.
        if (snapshot == null) {
            snapshot = new TableColumnSnapshot();
        }
        // The snapshot records the table's current columns before its text is taken, so the text
        // reflects the present order.
        snapshot.record(table, true, false);

        // Assemble state string
        sb.append('\t').append('\t');                                                                       // Appending '\t' twice as a separator

        sb.append(snapshot.toString());

        // Remove
        snapshot.removePreferenceSaved();
        // After the text is taken, removePreferenceSaved is called and a snapshot of size 0 is
        // stored as null, which removes the client property.
        if (snapshot.getSize() == 0) {
            snapshot = null;
        }
        table.putClientProperty("TableColumnSnapshot:", snapshot);

        // Drops the final character of the buffer, which is the last character of the snapshot
        // text, or the last separator tab when that text is empty.
        return new String(sb.deleteCharAt(sb.length() - 1));
    }

    /**
     * TableScrollPane version: the count is the sum of the view column counts of the row header,
     * main and row footer tables, the width is the main table's, and the column blocks follow in
     * row header, main, row footer order. Returns an empty string when there is no main table.
     */
    public static String getTablePreferenceByName(TableScrollPane tableScrollPane) {
        StringBuffer stringBuffer = new StringBuffer();
        JTable rowHeader = tableScrollPane.getRowHeaderTable();
        JTable main = tableScrollPane.getMainTable();
        JTable rowFooter = tableScrollPane.getRowFooterTable();

        if (main == null) {
            return "";
        }
        int count = main.getColumnCount();
        if (rowHeader != null) {
            count += rowHeader.getColumnCount();
        }
        if (rowFooter != null) {
            count += rowFooter.getColumnCount();
        }
        stringBuffer.append(count).append('\t');
        stringBuffer.append(main.getWidth()).append('\t');
        if (rowHeader != null && rowHeader.getColumnCount() != 0) {
            stringBuffer.append(getTableColumnWidthString(rowHeader));
        }

        if (main.getColumnCount() != 0) {
            stringBuffer.append(getTableColumnWidthString(main));
        }

        if (rowFooter != null && rowFooter.getColumnCount() != 0) {
            stringBuffer.append(getTableColumnWidthString(rowFooter));
        }

        TableColumnSnapshot tableColumnSnapshot = (TableColumnSnapshot) main.getClientProperty("TableColumnSnapshot:");
        if (tableColumnSnapshot == null) {
            tableColumnSnapshot = new TableColumnSnapshot();
        }
        // The snapshot kept on the main table records the whole pane before its text is taken.
        tableColumnSnapshot.record(tableScrollPane, true);
        stringBuffer.append('\t').append('\t'); // preserve three tabs here.  They are necessary for setTablePreferenceByName.
        stringBuffer.append(tableColumnSnapshot.toString());

        // Remove the preference saved flags and drop the snapshot if it turned out to be empty.
        tableColumnSnapshot.removePreferenceSaved();
        if (tableColumnSnapshot.getSize() == 0) {
            tableColumnSnapshot = null;
        }
        // The main table holds the pane's snapshot; a snapshot of size 0 is stored as null.
        main.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);

        return new String(stringBuffer.deleteCharAt(stringBuffer.length() - 1));
    }

    /**
     * Rewrites the PREV_ flag strings into their ':::' counterparts. The group count form is
     * replaced first because it contains the plain header form, which would otherwise turn it into
     * 'GROUP COUNT:::HEADER'. None of the patterns contain regex metacharacters, so replaceAll
     * matches them as plain text.
     */
    private static String parsePreference(String preference) {
        return preference.replaceAll("GROUP COUNT\n\n\n:HEADER", "GROUP_COUNT:::HEADER").replaceAll("\n\n\n:HEADER", ":::HEADER").replaceAll("\n\n\n:DATA:", ":::DATA:::");
    }

    public static boolean setTablePreferenceByName(JTable table, String fullString) {
        // Keeps hidden columns and does not keep sort columns.
        return setTablePreferenceByName(table, fullString, true);
    }

    public static boolean setTablePreferenceByName(JTable table, String fullString, boolean keepHiddenColumns) {
        // keepSortColumns defaults to false.
        return setTablePreferenceByName(table, fullString, keepHiddenColumns, false);
    }

    /**
     * Restores column visibility, order and widths from a string made by getTablePreferenceByName.
     * Returns false for a blank string, for one equal to the current preference, for a
     * DefaultGroupTableModel that keeps its column order, and on unparsable numbers. The equality
     * test itself builds the current preference, with the snapshot side effects of
     * getTablePreferenceByName.
     */
    public static boolean setTablePreferenceByName(JTable table, String fullString, boolean keepHiddenColumns, boolean keepSortColumns) {
        if (fullString == null || fullString.trim().length() == 0) {
            return false;
        }
        fullString = parsePreference(fullString);
        if (fullString.equals(getTablePreferenceByName(table))) {
            return false;
        }
        // Part 0 holds the count, width and column fields; part 1, when present, is the snapshot
        // text.
        String[] names = fullString.split("\t\t\t");

        TableColumnSnapshot tableColumnSnapshot = null;
        // A snapshot parsed from the string, which then records the current table, drives the
        // order when it reports itself in preference state.
        if (names.length >= 2) {
            tableColumnSnapshot = new TableColumnSnapshot(names[1]);
            tableColumnSnapshot.record(table, true, false);
        }
        // Otherwise the table's stored snapshot, or a new empty one, serves only for the clean-up
        // in finally, and the fields of part 0 drive the restore.
        if (tableColumnSnapshot == null || !tableColumnSnapshot.isInPreferenceState()) {
            tableColumnSnapshot = (TableColumnSnapshot) table.getClientProperty("TableColumnSnapshot:");
            if (tableColumnSnapshot == null) {
                tableColumnSnapshot = new TableColumnSnapshot();
            }
        }

        String[] values = names[0].split("\t");
        try {
            int savedColumnCount = Integer.valueOf(values[0]).intValue();
            int actualColumnCount = table.getModel().getColumnCount();

            int i = 0;

            // A DefaultGroupTableModel that keeps its column order does not allow reordering, so
            // the method returns false without touching the columns.
            TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel(), DefaultGroupTableModel.class);
            boolean sortedByUI = true; // default is true
            if (tableModel instanceof DefaultGroupTableModel) {
                sortedByUI = !((DefaultGroupTableModel) tableModel).isKeepColumnOrder();
            }

            if (sortedByUI) {
                // The snapshot path rebuilds order and widths in one call; the finally block still
                // cleans up the snapshot afterwards.
                if (tableColumnSnapshot.isInPreferenceState()) {
                    adjustColumnOrderAndWidth(table, null, tableColumnSnapshot, values, savedColumnCount, keepHiddenColumns, keepSortColumns);
                    return true;
                } else {
                    // hide or show columns first
                    for (i = 0; i < actualColumnCount; i++) {
                        // Without a usable snapshot the work runs in four passes over model
                        // indices: hide, show, move, then set widths. This pass hides visible
                        // columns whose saved view index is -1 or missing.
                        int viewIndex = table.convertColumnIndexToView(i);
                        int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));

                        if (preferenceIndex != -1 && viewIndex != -1) {
                            // The field at position 6p+3 is the saved view index of saved column
                            // p; an index past the array counts as -1. Example: saved column 2
                            // reads its view index from values[15].
                            int targetIndex = (preferenceIndex * 6) + 2 + 1 >= values.length ? -1 : Integer.valueOf(values[(preferenceIndex * 6) + 2 + 1]).intValue();
                            if (targetIndex == -1) {
                                TableColumnChooser.hideColumn(table, i, false);
                            }
                        }
                    }

                    // then show the hidden columns that the preference shows, before moving columns
                    for (i = 0; i < savedColumnCount; i++) {
                        // Hidden columns the preference shows are brought back before any move, so
                        // the moves see the final set of columns.
                        int viewIndex = table.convertColumnIndexToView(i);
                        int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));
                        if (preferenceIndex != -1 && viewIndex == -1) {
                            int targetIndex = (preferenceIndex * 6) + 2 + 1 >= values.length ? -1 : Integer.valueOf(values[(preferenceIndex * 6) + 2 + 1]).intValue();
                            if (targetIndex != -1) {
                                TableColumnChooser.showColumn(table, i, viewIndex, false);
                            }
                        }
                    }

                    // move columns
                    for (i = savedColumnCount - 1; i >= 0; i--) {
                        int viewIndex = table.convertColumnIndexToView(i);
                        int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));
                        if (preferenceIndex != -1) {
                            int targetIndex = (preferenceIndex * 6) + 2 + 1 >= values.length ? -1 : Integer.valueOf(values[(preferenceIndex * 6) + 2 + 1]).intValue();
                            if (viewIndex != targetIndex) {
                                table.moveColumn(viewIndex, Math.min(targetIndex, table.getColumnCount() - 1));
                            }
                        }
                    }

                    // Widths: for model column i the field at position 6i+3 decides whether to go
                    // on, then the column showing model column i is found and its own saved fields
                    // are looked up by identifier.
                    for (i = 0; i < savedColumnCount; i++) {
                        if ((i * 6) + 2 + 1 >= values.length) {
                            break;
                        }
                        int targetIndex = Integer.valueOf(values[i * 6 + 2 + 1]).intValue();
                        if (targetIndex != -1) {
                            for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
                                TableColumn column = table.getColumnModel().getColumn(col);
                                int index = column.getModelIndex();
                                if (index == i) {
                                    int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));
                                    if (preferenceIndex != -1) {
                                        // Fields 6p+4 to 6p+7 are max, min, preferred and width.
                                        // Both bounds are set first, so TableColumn clamps the
                                        // preferred width and the width against the restored range
                                        // rather than the previous one.
                                        int max = Integer.valueOf(values[preferenceIndex * 6 + 2 + 2]).intValue();
                                        int min = Integer.valueOf(values[preferenceIndex * 6 + 2 + 3]).intValue();
                                        int prefer = Integer.valueOf(values[preferenceIndex * 6 + 2 + 4]).intValue();

                                        int width = Integer.valueOf(values[preferenceIndex * 6 + 2 + 5]).intValue();
                                        column.setMaxWidth(max);
                                        column.setMinWidth(min);
                                        column.setPreferredWidth(prefer);
                                        column.setWidth(width);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // Only number parsing errors are turned into false; the finally block still runs.
            return false;
        } finally {
            // Remove the preference saved flags and drop the snapshot if it turned out to be empty.
            tableColumnSnapshot.removePreferenceSaved();
            // Runs on every exit path: the same clean-up as in getTablePreferenceByName, storing a
            // snapshot of size 0 as null.
            if (tableColumnSnapshot.getSize() == 0) {
                tableColumnSnapshot = null;
            }
            table.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);
        }

        return true;
    }

    /**
     * Empties the table's column model and fills two parallel lists, one identifier and one
     * TableColumn per column, for adjustColumnOrderAndWidth to add back in a new order. Columns
     * are taken from the model, so hidden ones are included when a stored TableColumn exists.
     * Non-String identifiers end up as Strings.
     */
    private static void clearTableColumnAndGetIdentifierList(JTable table, List<Object> identifierList, List<javax.swing.table.TableColumn> columnList, boolean autoHide) {
        // A GroupTable showing group columns puts them first, each with a new TableColumn.
        if (table instanceof GroupTable) {
            final DefaultGroupTableModel tableModel = (DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), DefaultGroupTableModel.class);
            if (tableModel != null && tableModel.isDisplayGroupColumns()) {
                for (int index = 0; index < tableModel.getGroupColumnCount(); index++) {
                    Object columnIdentifier = tableModel.getGroupColumnIdentifier(index);
                    // The model index is the group position, shifted by one when the count column
                    // is displayed.
                    javax.swing.table.TableColumn tableColumn = new javax.swing.table.TableColumn(index + (tableModel.isDisplayCountColumn() ? 1 : 0));
                    identifierList.add(columnIdentifier);
                    columnList.add(tableColumn);
                }
            }
        }

        javax.swing.table.TableColumnModel columnModel = table.getColumnModel();
        for (int index = 0; index < table.getModel().getColumnCount(); index++) { // columnModel may not has all columns in the table model. We have to use the table model.
            Object identifier = eraseIdentifierFlag(getColumnIdentifier(table.getModel(), index), ":::DATA:::");
            // Skips a model column whose header form was already listed from the group columns.
            if (identifierList.contains((identifier + ":::HEADER"))) {
                continue;
            }

            int columnModelIndex = -1;
            // Looks for a visible column with the same identifier, data flag ignored, scanning
            // from the end so the last match wins.
            for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
                javax.swing.table.TableColumn tableColumn = columnModel.getColumn(i);
                if (JideSwingUtilities.equals(identifier, eraseIdentifierFlag(tableColumn.getIdentifier(), ":::DATA:::"))) {
                    columnModelIndex = i;
                    break;
                }
            }

            javax.swing.table.TableColumn tableColumn;
            // Not visible: the TableColumn stored when the column was hidden is looked up by
            // identifier, with and without the header flag.
            if (columnModelIndex == -1) {
                columnModelIndex = index;
                tableColumn = (javax.swing.table.TableColumn) table.getClientProperty("TableColumnIdentifier:" + identifier);
                if (tableColumn == null) {
                    tableColumn = (javax.swing.table.TableColumn) table.getClientProperty("TableColumnIdentifier:" + identifier + ":::HEADER");
                }
                if (tableColumn == null) {
                    // autoHide receives keepHiddenColumns from the caller; when it is set, a
                    // column with no stored TableColumn is left out, otherwise a new TableColumn
                    // is made for it.
                    if (autoHide) {
                        continue;
                    } else {
                        tableColumn = new javax.swing.table.TableColumn(columnModelIndex);
                    }
                }
            } else {
                tableColumn = columnModel.getColumn(columnModelIndex);
            }

            // Model indices are reset to the current model position, since stored columns may
            // carry indices from a different model layout.
            if (tableColumn.getModelIndex() != index) {
                tableColumn.setModelIndex(index);
            }

            // The group count column is moved to the front of both lists.
            if ("GROUP_COUNT:::HEADER".equals(identifier)) {
                identifierList.add(0, identifier);
                columnList.add(0, tableColumn);
            } else {
                identifierList.add(identifier);
                columnList.add(tableColumn);
            }

        }

        // Every column is removed from the column model; columns still present but not listed
        // above are appended first so they are not lost.
        for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
            javax.swing.table.TableColumn tableColumn = columnModel.getColumn(i);
            Object eraseIdentifier = eraseIdentifierFlag(tableColumn.getIdentifier(), ":::DATA:::");
            if (!identifierList.contains(eraseIdentifier) && !identifierList.contains(eraseIdentifier + ":::HEADER")) {
                identifierList.add(eraseIdentifier);
                columnList.add(tableColumn);
            }
            table.removeColumn(tableColumn);
        }

        // Identifiers are turned into Strings, null into an empty string, because getViewIndices
        // casts each one to String.
        for (int i = identifierList.size() - 1; i >= 0; i--) {
            Object o = identifierList.get(i);
            if (!(o instanceof String)) {
                identifierList.remove(i);
                identifierList.add(i, (o == null ? "" : o.toString())); //NON-NLS
            }
        }
    }

    // below are for TableScrollPane
    public static boolean setTablePreferenceByName(TableScrollPane tableScrollPane, String fullString) {
        // Keeps hidden columns.
        return setTablePreferenceByName(tableScrollPane, fullString, true);
    }

    public static boolean setTablePreferenceByName(TableScrollPane tableScrollPane, String fullString, boolean keepHiddenColumns) {
        // keepSortColumns defaults to false.
        return setTablePreferenceByName(tableScrollPane, fullString, keepHiddenColumns, false);
    }

    /**
     * TableScrollPane version of setTablePreferenceByName. Order and widths are applied only
     * through a snapshot in preference state and only when column order is not kept by a
     * DefaultGroupTableModel; otherwise a FINE message is logged and the method still returns
     * true.
     */
    public static boolean setTablePreferenceByName(TableScrollPane tableScrollPane, String fullString, boolean keepHiddenColumns, boolean keepSortColumns) {
        if (fullString == null || fullString.trim().length() == 0) {
            return false;
        }
        fullString = parsePreference(fullString);
        if (fullString.equals(getTablePreferenceByName(tableScrollPane))) {
            return false;
        }
        // Part 0 holds the column fields and part 1 the snapshot text, as in the JTable version.
        String[] names = fullString.split("\t\t\t");
        JTable mainTable = tableScrollPane.getMainTable();

        TableColumnSnapshot tableColumnSnapshot = null;
        if (names.length >= 2) {
            tableColumnSnapshot = new TableColumnSnapshot(names[1]);
            // The parsed snapshot records the pane; it drives the restore only when it reports
            // preference state.
            tableColumnSnapshot.record(tableScrollPane, true);
        }
        if (tableColumnSnapshot == null || !tableColumnSnapshot.isInPreferenceState()) {
            tableColumnSnapshot = (TableColumnSnapshot) mainTable.getClientProperty("TableColumnSnapshot:");
            if (tableColumnSnapshot == null) {
                tableColumnSnapshot = new TableColumnSnapshot();
            }
        }

        String[] values = names[0].split("\t");
        try {
            int savedColumnCount = Integer.valueOf(values[0]).intValue();

            // The group model is looked up under the pane's combined table model.
            TableModel tableModel = TableModelWrapperUtils.getActualTableModel(tableScrollPane.getTableModel(), DefaultGroupTableModel.class);
            boolean sortedByUI = true; // default is true
            if (tableModel instanceof DefaultGroupTableModel) {
                sortedByUI = !((DefaultGroupTableModel) tableModel).isKeepColumnOrder();
            }

            if (tableColumnSnapshot.isInPreferenceState() && sortedByUI) {
                adjustColumnOrderAndWidth(tableScrollPane, null, tableColumnSnapshot, values, savedColumnCount, keepHiddenColumns, keepSortColumns);
            } else {
                if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                    LOGGER_EVENT.fine(
                            "TableUtils \" This is a new interface for TableScrollPane, which should always have column order information."); //NON-NLS
                }
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        } finally {
            // Remove the preference saved flags and drop the snapshot if it turned out to be empty.
            tableColumnSnapshot.removePreferenceSaved();
            if (tableColumnSnapshot.getSize() == 0) {
                tableColumnSnapshot = null;
            }
            // The snapshot is kept on the main table, or removed when its size is 0.
            mainTable.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);
        }
    }

    /**
     * Rebuilds the column model of one table: every column is removed, view indices come from the
     * snapshot or from identifierToIndexMap, visible columns are added back in view order, hidden
     * ones are stored in client properties, and widths are then restored from preferenceItems.
     */
    public static void adjustColumnOrderAndWidth(JTable table, Map<String, Integer> identifierToIndexMap,
                                                 TableColumnSnapshot snapshotInUI, String[] preferenceItems, int columnCount, boolean keepHiddenColumns, boolean keepSortColumns) {

        List identifierList = new ArrayList();
        List<javax.swing.table.TableColumn> columnList = new ArrayList<javax.swing.table.TableColumn>();

        // After this call the column model is empty and the two lists hold every column that may
        // be added back.
        clearTableColumnAndGetIdentifierList(table, identifierList, columnList, keepHiddenColumns);

        int[] viewIndices;
        // The snapshot takes precedence; the map is the fallback, and with neither the method
        // returns here.
        if (snapshotInUI != null) {
            viewIndices = snapshotInUI.SearchViewIndicesInSavedPreference(identifierList, keepSortColumns);
        } else {
            if (identifierToIndexMap == null) {
                return;
            }
            viewIndices = getViewIndices(identifierToIndexMap, identifierList);
        }

        // Reverse indices list positions of the two lists in view order, hidden columns last.
        int[] reverseIndices = getReverseIndices(viewIndices);

        int i;

        for (i = 0; i < identifierList.size(); i++) {
            if (i >= reverseIndices.length) {
                break;
            }
            int index = reverseIndices[i];
            if (index >= 0 && index < identifierList.size()) {
                Object identifier = identifierList.get(index);
                javax.swing.table.TableColumn tableColumn = columnList.get(index);

                // A view index of -1 stores the column in the hidden-column client properties
                // instead of adding it to the table.
                if (viewIndices[index] == -1) {
                    updateClientPropertyForColumn(table, identifier, tableColumn);
                } else {

                    // A column being shown again has its stored hidden copy and its entry in the
                    // hidden list removed.
                    if (table.getClientProperty("TableColumnIdentifier:" + identifier) != null) {
                        updateClientPropertyForColumn(table, identifier, null);
                    }
                    table.addColumn(tableColumn);
                }
            } else {
                if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                    LOGGER_EVENT.fine(
                            "TableUtils \" Reverse index should always be valid."); //NON-NLS
                }
            }
        }

        // Column model listeners are detached while widths change and put back afterwards, so they
        // do not react to each intermediate width.
        Map<TableColumnModel, TableColumnModelListener[]> map = new HashMap<TableColumnModel, TableColumnModelListener[]>();
        saveListeners(map, table);

        for (i = 0; i < identifierList.size(); i++) {
            if (i >= reverseIndices.length) {
                break;
            }

            int index = reverseIndices[i];
            if (index >= 0 && index < identifierList.size()) {
                if (viewIndices[index] == -1) {
                    continue;
                }
                Object identifier = identifierList.get(index);
                javax.swing.table.TableColumn tableColumn = columnList.get(index);

                // Widths are looked up in the preference by identifier with the header flag
                // removed, matching what getTableColumnWidthString writes.
                int targetIndex2 = getIndexOf(preferenceItems, columnCount,
                        eraseIdentifierFlag(identifier, ":::HEADER"));

                if (targetIndex2 != -1) {
                    int max = Integer.valueOf(preferenceItems[targetIndex2 * 6 + 2 + 2]).intValue();
                    int min = Integer.valueOf(preferenceItems[targetIndex2 * 6 + 2 + 3]).intValue();
                    int prefer = Integer.valueOf(preferenceItems[targetIndex2 * 6 + 2 + 4]).intValue();

                    int width = Integer.valueOf(preferenceItems[targetIndex2 * 6 + 2 + 5]).intValue();
                    tableColumn.setMaxWidth(max);
                    tableColumn.setMinWidth(min);
                    tableColumn.setPreferredWidth(prefer);
                    tableColumn.setWidth(width);
                }
            } else {
                if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                    LOGGER_EVENT.fine(
                            "TableUtils \" Reverse index should always be valid."); //NON-NLS
                }
            }
        }

        restoreListeners(map, table);
    }

    /**
     * Keeps the hidden-column bookkeeping: HiddenIdentifiersList lists hidden identifiers, and
     * 'TableColumnIdentifier:' plus the identifier holds the hidden TableColumn. Passing null
     * removes the identifier from the list and clears that property, since a null client property
     * value removes the key.
     */
    static void updateClientPropertyForColumn(JTable table, Object identifier, javax.swing.table.TableColumn tableColumn) {
        // A missing or non-List property starts a new list, which is stored back below.
        Object identifiers = table.getClientProperty("HiddenIdentifiersList");
        if (!(identifiers instanceof List)) {
            identifiers = new ArrayList();
        }
        if (tableColumn == null) {
            ((List) identifiers).remove(identifier);
        } else {
            ((List) identifiers).add(identifier);
        }

        table.putClientProperty("HiddenIdentifiersList", identifiers);
        table.putClientProperty("TableColumnIdentifier:" + identifier, tableColumn);
    }

    /**
     * Restores the order of the columns in the tables of the pane, from the snapshot if there is one or else from the
     * view indices in the properties, and then restores the column widths from the split preference.
     */
    public static void adjustColumnOrderAndWidth(TableScrollPane table, Map<String, Integer> properties,
                                                 TableColumnSnapshot snapshot, String[] split, int savedColumnCount,
                                                 boolean onlyUseVisible, boolean searchFlag) {
        // fixedTable is the row header table and rfTable the row footer table.
        JTable fixedTable = table.getRowHeaderTable();
        JTable mTable = table.getMainTable();
        JTable rfTable = table.getRowFooterTable();

        // column type 0 is the main table, 1 the row header and 2 the row footer.
        List<JTable> tables = new ArrayList<JTable>();
        // Only sections with model columns join the tables list, which is walked in row header,
        // main, row footer order when columns are added back.
        if (MultiTableModelUtils.getColumnCount(table.getTableModel(), 1, 0) != 0) {
            tables.add(fixedTable);
        }
        if (MultiTableModelUtils.getColumnCount(table.getTableModel(), 0, 0) != 0) {
            tables.add(mTable);
        }
        if (MultiTableModelUtils.getColumnCount(table.getTableModel(), 2, 0) != 0) {
            tables.add(rfTable);
        }

        // we don't store TableColumn here so we can search faster using List.contains().
        List<Object> tableColumnIdentifiers = new ArrayList<Object>();
        // columns and columnTables run parallel to tableColumnIdentifiers: position k holds the
        // column and the owning table of identifier k.
        List<TableColumn> columns = new ArrayList<TableColumn>(); // TableColumns for each identifier
        List<JTable> columnTables = new ArrayList<JTable>(); // which table the column belongs to

        MultiTableModel model = table.getTableModel();
        TableColumnModel mTableColumnModel = table.getMainTable().getColumnModel();
        TableColumnModel fixedTableColumnModel = table.getRowHeaderTable().getColumnModel();
        TableColumnModel rfTableColumnModel = table.getRowFooterTable().getColumnModel();
        // One pass over the combined model collects each column together with the table of its
        // section, reusing visible columns and stored hidden ones.
        for (int i = 0; i < model.getColumnCount(); i++) {
            Object identifier = getColumnIdentifier(model, i);
            identifier = eraseIdentifierFlag(identifier, ":::DATA:::");
            // The header form of an identifier wins over the plain one.
            if (tableColumnIdentifiers.contains(identifier + ":::HEADER"))
                continue; // use header first.
            TableColumnModel columnModel;
            JTable currentTable;
            switch (model.getColumnType(i)) {
                case 0:
                    columnModel = mTableColumnModel;
                    currentTable = table.getMainTable();
                    break;
                case 1:
                    columnModel = fixedTableColumnModel;
                    currentTable = table.getRowHeaderTable();
                    break;
                case 2:
                    columnModel = rfTableColumnModel;
                    currentTable = table.getRowFooterTable();
                    break;
                // Columns of any other type are skipped.
                default:
                    // shall we assume it's main table?
                    continue;
            }
            int index = -1;
            for (int j = columnModel.getColumnCount() - 1; j >= 0; j--) {
                if (JideSwingUtilities.equals(identifier, eraseIdentifierFlag(columnModel.getColumn(j).getIdentifier(), ":::DATA:::"))) {
                    index = j;
                    break;
                }
            }
            TableColumn column;
            // Hidden columns may be stored on the main table or on their own section table; both
            // are searched, with and without the header flag.
            if (index == -1) {
                TableColumn originalColumn = (TableColumn) mTable.getClientProperty("TableColumnIdentifier:" + identifier);
                if (originalColumn == null) {
                    originalColumn = (TableColumn) mTable.getClientProperty("TableColumnIdentifier:" + identifier + ":::HEADER");
                }
                if (originalColumn == null && mTable != currentTable) {
                    originalColumn = (TableColumn) currentTable.getClientProperty("TableColumnIdentifier:" + identifier);
                    if (originalColumn == null) {
                        originalColumn = (TableColumn) currentTable.getClientProperty("TableColumnIdentifier:" + identifier + ":::HEADER");
                    }
                }
                // onlyUseVisible leaves out columns that are neither visible nor stored; otherwise
                // a new TableColumn is made.
                if (originalColumn == null) {
                    if (onlyUseVisible)
                        continue;
                    originalColumn = new TableColumn(i);
                }
                column = originalColumn;
            }
            else {
                column = columnModel.getColumn(index);
            }

            // The model index is reset to the column's position in the combined model.
            if (column.getModelIndex() != i) {
                column.setModelIndex(i);
            }
            if ("GROUP_COUNT:::HEADER".equals(identifier)) { // the group count column was not in the
                // preference. put it first always.
                tableColumnIdentifiers.add(0, identifier);
                columns.add(0, column);
                columnTables.add(0, currentTable);
            }
            else {
                tableColumnIdentifiers.add(identifier);
                columns.add(column);
                columnTables.add(currentTable);
            }
        }

        // now tableColumnIdentifiers may miss previous invisible columns. Let's add them back here.
        for (int i = fixedTableColumnModel.getColumnCount() - 1; i >= 0; i--) {
            // All three column models are emptied, and columns not collected above are appended
            // with their owning table so they are kept.
            TableColumn column = fixedTableColumnModel.getColumn(i);
            Object columnIdentifier = eraseIdentifierFlag(column.getIdentifier(), ":::DATA:::");
            if (!tableColumnIdentifiers.contains(columnIdentifier) && !tableColumnIdentifiers.contains(columnIdentifier + ":::HEADER")) {
                tableColumnIdentifiers.add(columnIdentifier);
                columns.add(column);
                columnTables.add(table.getRowHeaderTable());
            }
            fixedTableColumnModel.removeColumn(column);
        }
        for (int i = mTableColumnModel.getColumnCount() - 1; i >= 0; i--) {
            TableColumn column = mTableColumnModel.getColumn(i);
            Object columnIdentifier = eraseIdentifierFlag(column.getIdentifier(), ":::DATA:::");
            if (!tableColumnIdentifiers.contains(columnIdentifier) && !tableColumnIdentifiers.contains(columnIdentifier + ":::HEADER")) {
                tableColumnIdentifiers.add(columnIdentifier);
                columns.add(column);
                columnTables.add(table.getMainTable());
            }
            mTableColumnModel.removeColumn(column);
        }
        for (int i = rfTableColumnModel.getColumnCount() - 1; i >= 0; i--) {
            TableColumn column = rfTableColumnModel.getColumn(i);
            Object columnIdentifier = eraseIdentifierFlag(column.getIdentifier(), ":::DATA:::");
            if (!tableColumnIdentifiers.contains(columnIdentifier) && !tableColumnIdentifiers.contains(columnIdentifier + ":::HEADER")) {
                tableColumnIdentifiers.add(columnIdentifier);
                columns.add(column);
                columnTables.add(table.getRowFooterTable());
            }
            rfTableColumnModel.removeColumn(column);
        }

        // Identifiers become Strings, null becoming an empty string, because getViewIndices casts
        // each one to String.
        for (int i = tableColumnIdentifiers.size() - 1; i >= 0; i--) {
            Object columnIdentifier = tableColumnIdentifiers.get(i);
            if (!(columnIdentifier instanceof String)) {
                tableColumnIdentifiers.remove(i);
                tableColumnIdentifiers.add(i, (columnIdentifier == null ? "" : columnIdentifier.toString()));
            }
        }

        // invisible columns are not in table.getModel(). We still want to keep them.
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            // Columns missing from the lists but stored as hidden on the main table get their
            // model index updated; they are not added to the lists.
            Object identifier = getColumnIdentifier(table.getModel(), i);
            identifier = eraseIdentifierFlag(identifier, ":::DATA:::");
            if (tableColumnIdentifiers.contains(identifier + ":::HEADER") || tableColumnIdentifiers.contains(identifier))
                continue;

            TableColumn originalColumn = (TableColumn) table.getMainTable().getClientProperty("TableColumnIdentifier:" + identifier);
            if (originalColumn == null) {
                originalColumn = (TableColumn) table.getMainTable().getClientProperty("TableColumnIdentifier:" + identifier + ":::HEADER");
            }

            if (originalColumn != null) { // it's a column we can't find in the model. shall we keep it invisible as it used to be?
                if (originalColumn.getModelIndex() != i) {
                    originalColumn.setModelIndex(i);
                }
            }
        }

        // View indices come from the snapshot, or from properties when there is none; with neither
        // the method returns here.
        int[] viewIndices;
        if (snapshot != null) {
            viewIndices = snapshot.SearchViewIndicesInSavedPreference(tableColumnIdentifiers, searchFlag);
        }
        else {
            if (properties == null) {
                return;
            }
            viewIndices = getViewIndices(properties, tableColumnIdentifiers);
        }

        // add all the visible columns.
        int[] reverseIndices = getReverseIndices(viewIndices);
        int i = 0;
        // currentTable follows the section being filled, and i tracks its position in the tables
        // list.
        JTable currentTable = tables.get(i);
        for (int j = 0; j < tableColumnIdentifiers.size() && j < reverseIndices.length; j++) {
            int currentIndex = reverseIndices[j];
            if (currentIndex >= 0 && currentIndex < tableColumnIdentifiers.size()) {
                Object columnIdentifier = tableColumnIdentifiers.get(currentIndex);
                TableColumn column = columns.get(currentIndex);
                JTable otherTable = columnTables.get(currentIndex);
                // On a change of section the next table in the list is taken when it matches;
                // otherwise the position of the column's own table is looked up.
                if (otherTable != currentTable) {
                    if (i + 1 < tables.size() && otherTable == tables.get(i + 1)) {
                        // means all the columns in current table has been added.
                        i++;
                    }
                    else {
                        i = tables.indexOf(otherTable);
                    }

                    currentTable = otherTable;
                }
                // Hidden identifiers carrying the header flag are stored on the row header table,
                // others on their section table.
                if (viewIndices[currentIndex] == -1) {
                    // use client property to store the column, so we won't
                    // add it to the table.
                    if (columnIdentifier instanceof String && ((String) columnIdentifier).contains(":::HEADER"))
                        updateClientPropertyForColumn(fixedTable, columnIdentifier, column);
                    else
                        updateClientPropertyForColumn(currentTable, columnIdentifier, column);
                }
                else {
                    // A column being shown again has its stored hidden copy removed from its own
                    // table.
                    if (otherTable.getClientProperty("TableColumnIdentifier:" + columnIdentifier) != null)
                        updateClientPropertyForColumn(otherTable, columnIdentifier, null);
                    currentTable.addColumn(column);
                }
            }
            else {
                if (LOGGER_EVENT.isLoggable(Level.FINE))
                    LOGGER_EVENT.fine("TableUtils \" Reverse index should always be valid.");
            }
        }

        // Listeners of every section's column model are detached during the width pass and
        // restored after it.
        HashMap<TableColumnModel, TableColumnModelListener[]> listenersMap = new HashMap<TableColumnModel, TableColumnModelListener[]>();
        saveListeners(tables, listenersMap);
        for (int j = 0; j < tableColumnIdentifiers.size() && j < reverseIndices.length; j++) {
            int currentIndex = reverseIndices[j];
            if (currentIndex >= 0 && currentIndex < tableColumnIdentifiers.size()) {
                if (viewIndices[currentIndex] == -1) // invisible column don't need set width
                    continue;

                Object identifier = tableColumnIdentifiers.get(currentIndex);
                TableColumn column = columns.get(currentIndex);
                identifier = eraseIdentifierFlag(identifier, ":::HEADER");
                // Widths need the split preference; with split null only the order is restored.
                if (split != null) {
                    int index = getIndexOf(split, savedColumnCount, identifier);
                    if (index != -1) {
                        int max = Integer.valueOf(split[index * 6 + 2 + 2]);
                        int min = Integer.valueOf(split[index * 6 + 2 + 3]);
                        int preferred = Integer.valueOf(split[index * 6 + 2 + 4]);
                        int width = Integer.valueOf(split[index * 6 + 2 + 5]);
                        column.setMaxWidth(max);
                        column.setMinWidth(min);
                        column.setPreferredWidth(preferred);
                        column.setWidth(width);
                    }
                }
            }
            else {
                if (LOGGER_EVENT.isLoggable(Level.FINE))
                    LOGGER_EVENT.fine("TableUtils \" Reverse index should always be valid.");
            }
        }
        restoreListeners(tables, listenersMap);

        // After the widths are set, the row header and row footer tables are resized to fit their
        // columns.
        table.resizeTableToFit(fixedTable, true);
        table.resizeTableToFit(rfTable, true);
    }

    /**
     * Detaches listeners from each table's column model, keeping them in the map for
     * restoreListeners.
     */
    private static void saveListeners(List<JTable> tables, Map<TableColumnModel, TableColumnModelListener[]> map) {
        for (JTable table : tables) {
            saveListeners(map, table);
        }
    }

    /**
     * Only a DefaultTableColumnModel exposes its listeners; a model already in the map is skipped,
     * so one shared by several tables is detached once.
     */
    private static void saveListeners(Map<TableColumnModel, TableColumnModelListener[]> map, JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        if (!map.containsKey(columnModel)) {
            if (columnModel instanceof DefaultTableColumnModel) {
                TableColumnModelListener[] listeners = ((DefaultTableColumnModel) columnModel).getColumnModelListeners();
                for (TableColumnModelListener listener : listeners) {
                    columnModel.removeColumnModelListener(listener);
                }
                map.put(columnModel, listeners);
            }
        }
    }


    /**
     * Reattaches the saved listeners to each table's column model.
     */
    private static void restoreListeners(List<JTable> tables, Map<TableColumnModel, TableColumnModelListener[]> map) {
        for (JTable table : tables) {
            restoreListeners(map, table);
        }
    }

    /**
     * Models not saved in the map are left alone.
     */
    private static void restoreListeners(Map<TableColumnModel, TableColumnModelListener[]> map, JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        if (map.containsKey(columnModel)) {
            TableColumnModelListener[] listeners = map.get(columnModel);

            // the width of the first column is changed back after the listeners are added,
            // so the restored listeners receive a column event.
            TableColumn column = null;
            // The +1 before and -1 after reattaching leave the first column's width as it was.
            if (columnModel.getColumnCount() > 0) {
                column = columnModel.getColumn(0);
                column.setWidth(column.getWidth() + 1);
            }
            for (TableColumnModelListener listener : listeners) {
                columnModel.addColumnModelListener(listener);
            }
            if (column != null) {
                column.setWidth(column.getWidth() - 1);
            }
        }
    }

    /**
     * Maps each listed identifier, header flag removed, to its view index from properties;
     * identifiers not in the map get -1 and are then treated as hidden.
     */
    private static int[] getViewIndices(Map<String, Integer> properties, List<Object> tableColumnIdentifiers) {
        int[] viewIndices = new int[tableColumnIdentifiers.size()];
        for (int i = 0; i < tableColumnIdentifiers.size(); i++) {
            Integer i_width;
            String oldName = (String) eraseIdentifierFlag(tableColumnIdentifiers.get(i), ":::HEADER");

            if ((i_width = properties.get(oldName)) != null) {
                viewIndices[i] = i_width;
            }
            else {
                viewIndices[i] = -1;
            }
        }
        return viewIndices;
    }

    /**
     * Applies only the saved widths of a getTablePreferenceByName string, leaving order and
     * visibility as they are. Returns false for blank input, for input equal to the current
     * preference and on unparsable numbers; otherwise true, even if no column matched.
     */
    public static boolean setTableColumnWidthByName(JTable table, String preference) {
        if (preference == null || preference.trim().length() == 0) {
            return false;
        }

        if (preference.equals(getTablePreferenceByName(table))) {
            return false;
        }

        // Only part 0 matters here; the snapshot part is ignored.
        String[] split = preference.split("\t\t\t");
        String saved = split[0];
        split = saved.split("\t");

        try {
            int _length = Integer.valueOf(split[0]);
            for (int j = 0; j < _length; j++) {
                // six fields per column from index 2: the second is the view index, the last four are
                // max, min, preferred and width.
                int oldIndex = Integer.valueOf(split[j * 6 + 2 + 1]);
                // Saved columns with view index -1 are skipped.
                if (oldIndex != -1) {
                    // Finds the column showing model column j, then its saved fields by
                    // identifier.
                    for (int k = 0; k < table.getColumnModel().getColumnCount(); k++) {
                        TableColumn column = table.getColumnModel().getColumn(k);
                        if (column.getModelIndex() == j) {
                            int index;
                            try {
                                // Any exception during the lookup counts as not found.
                                index = getIndexOf(split, _length, getColumnIdentifier(table.getModel(), j));
                            }
                            catch (Exception e) {
                                // just to be safe.
                                index = -1;
                            }
                            if (index != -1) {
                                int max = Integer.valueOf(split[index * 6 + 2 + 2]);
                                int min = Integer.valueOf(split[index * 6 + 2 + 3]);
                                int preferred = Integer.valueOf(split[index * 6 + 2 + 4]);
                                int width = Integer.valueOf(split[index * 6 + 2 + 5]);
                                column.setMaxWidth(max);
                                column.setMinWidth(min);
                                column.setPreferredWidth(preferred);
                                column.setWidth(width);
                                // The first matching column is enough.
                                break;
                            }
                        }

                    }
                }

            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * TableScrollPane version: the same lookup, but model column j is searched in every table of
     * the pane, stopping at the first table where a column matched.
     */
    public static boolean setTableColumnWidthByName(TableScrollPane table, String preference) {
        if (preference == null || preference.trim().length() == 0) {
            return false;
        }

        if (preference.equals(getTablePreferenceByName(table))) {
            return false;
        }

        String[] split = preference.split("\t\t\t");
        String saved = split[0];
        split = saved.split("\t");

        try {
            int _length = Integer.valueOf(split[0]);
            for (int j = 0; j < _length; j++) {
                int oldIndex = Integer.valueOf(split[j * 6 + 2 + 1]);
                if (oldIndex != -1) {
                    for (JTable table1 : TableColumnChooser.getAllTables(table.getMainTable())) {
                        // Set once widths were applied in this table, ending the search over the
                        // remaining tables.
                        boolean breakThisLoop = false;
                        for (int k = 0; k < table1.getColumnModel().getColumnCount(); k++) {
                            TableColumn column = table1.getColumnModel().getColumn(k);
                            if (column.getModelIndex() == j) {
                                int index;
                                try {
                                    index = getIndexOf(split, _length, getColumnIdentifier(table1.getModel(), j));
                                }
                                catch (Exception e) {
                                    // just to be safe.
                                    index = -1;
                                }
                                if (index != -1) {
                                    int max = Integer.valueOf(split[index * 6 + 2 + 2]);
                                    int min = Integer.valueOf(split[index * 6 + 2 + 3]);
                                    int preferred = Integer.valueOf(split[index * 6 + 2 + 4]);
                                    int width = Integer.valueOf(split[index * 6 + 2 + 5]);
                                    column.setMaxWidth(max);
                                    column.setMinWidth(min);
                                    column.setPreferredWidth(preferred);
                                    column.setWidth(width);
                                    breakThisLoop = true;
                                    break;
                                }
                            }

                        }
                        if (breakThisLoop) {
                            break;
                        }
                    }
                }

            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Colon-separated form: model column count, table width, then for every model column its view
     * index, max, min, preferred width and width, with five -1 values for a hidden column.
     * Example: two columns, width 300, model column 0 at view 1 with max 500, min 15, preferred
     * and width 80, model column 1 hidden, gives '2:300:1:500:15:80:80:-1:-1:-1:-1:-1'.
     */
    @Deprecated()
    public static String getTablePreference(JTable table) {
        StringBuffer pref = new StringBuffer();

        int total = table.getModel().getColumnCount();
        pref.append(total).append(':');
        pref.append(table.getWidth()).append(':');

        for (int i = 0; i < total; i++) {
            int index = table.convertColumnIndexToView(i);

            if (index != -1) {
                for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                    TableColumn column = table.getColumnModel().getColumn(j);
                    if (column.getModelIndex() == i) {
                        pref.append(index).append(':');
                        pref.append(column.getMaxWidth()).append(':');
                        pref.append(column.getMinWidth()).append(':');
                        pref.append(column.getPreferredWidth()).append(':');
                        pref.append(column.getWidth()).append(':');
                        break;
                    }
                }
            }
            else {
                pref.append(index).append(':');
                pref.append(-1).append(':');
                pref.append(-1).append(':');
                pref.append(-1).append(':');
                pref.append(-1).append(':');
            }
        }

        // Removes the trailing colon.
        int index = pref.length() - 1;
        pref.deleteCharAt(index);
        return new String(pref);
    }

    /**
     * Reads the colon form of getTablePreference. The saved column count must equal the model's;
     * then columns are hidden or shown, moved and resized. Returns false on a count mismatch, on
     * unparsable numbers or for input equal to the current preference.
     */
    @Deprecated
    public static boolean setTablePreference(JTable table, String preference) {
        if (preference == null) {
            return false;
        }

        if (preference.equals(getTablePreference(table))) {
            return false;
        }

        String[] split = preference.split(":");
        try {
            int total = Integer.valueOf(split[0]);
            if (table.getModel().getColumnCount() != total) {
                return false;
            }

            // oldViews[v] becomes the model column saved at view position v, or -1 where none was.
            int[] oldViews = new int[total];
            Arrays.fill(oldViews, -1);

            // five fields per column from index 2: the view index, then max, min, preferred and width.
            for (int j = 0; j < total; j++) {
                // Field j*5+2 is the saved view index of model column j; the four after it are
                // max, min, preferred and width.
                int oldView = Integer.valueOf(split[j * 5 + 2]);
                int newView = table.convertColumnIndexToView(j);

                // Visibility is matched first: a saved -1 hides the column and a current -1 shows
                // it.
                if (oldView != newView) {
                    if (oldView == -1) {
                        TableColumnChooser.hideColumn(table, j, false);
                    }
                    else if (newView == -1) {
                        TableColumnChooser.showColumn(table, j, newView, false);
                    }
                }
                if (oldView > -1) {
                    oldViews[oldView] = j;
                }
            }

            // Columns are moved to their saved positions from left to right, so each move sees
            // earlier positions already final.
            for (int j = 0; j < oldViews.length; j++) {
                int modelIndex = oldViews[j];
                int newInvertedView = table.convertColumnIndexToView(modelIndex);
                if (modelIndex != -1 && newInvertedView != -1 && newInvertedView != j) {
                    table.moveColumn(newInvertedView, j);
                }
            }

            // Widths are set from the last model column back; min and max come before preferred
            // and width so the latter are clamped to the restored range.
            for (int k = total - 1; k >= 0; k--) {
                int oldView = Integer.valueOf(split[k * 5 + 2]);

                if (oldView != -1) {
                    for (int l = 0; l < table.getColumnModel().getColumnCount(); l++) {
                        TableColumn column = table.getColumnModel().getColumn(l);
                        if (column.getModelIndex() == k) {
                            int oldMax = Integer.valueOf(split[k * 5 + 2 + 1]);
                            int oldMin = Integer.valueOf(split[k * 5 + 2 + 2]);
                            int oldPreferred = Integer.valueOf(split[k * 5 + 2 + 3]);
                            int oldWidth = Integer.valueOf(split[k * 5 + 2 + 4]);
                            column.setMaxWidth(oldMax);
                            column.setMinWidth(oldMin);
                            column.setPreferredWidth(oldPreferred);
                            column.setWidth(oldWidth);
                            break;
                        }
                    }
                }
            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Gets the preference of the given FilterableTableModel so that it can be saved.
     *
     * @param model the FilterableTableModel
     * @return the preference string.
     */
    public static String getFilterableTableModelPreference(IFilterableTableModel model) {
        // A null model gives an empty string, which setFilterableTableModelPreference reads as
        // clearing every filter.
        if (model == null) {
            return "";
        }
        // Layout: four flags as '1' or '0' (and mode, adjusting, filtering paused, filters
        // applied), three tabs, then for each filter its key, two tabs, the filter text and three
        // tabs. Example: '1\t0\t0\t1\t\t\tPrice\t\t<filter text>\t\t\t'.
        StringBuffer sb = new StringBuffer();
        sb.append(model.isAndMode() ? "1" : "0").append('\t');
        sb.append(model.isAdjusting() ? "1" : "0").append('\t');
        sb.append(model.isFilteringPaused() ? "1" : "0").append('\t');
        sb.append(model.isFiltersApplied() ? "1" : "0").append('\t').append('\t').append('\t');

        for (IFilterableTableModel.FilterItem filterItem : model.getFilterItems()) {
            // Items without a filter are skipped.
            if (filterItem == null
                    || filterItem.getFilter() == null)
                continue;

            int column = filterItem.getColumn();
            Object key;
            // Columns -1 and -2 are written under fixed keys that cannot be read as a number or as
            // a column; other negative columns are skipped.
            if (column < 0) {
                if (column == -1) {
                    key = "All$$$$$Columns"; // NON-NLS
                }
                else if (column == -2) {
                    key = "Any$$$$$Columns"; // NON-NLS
                }
                else {
                    // unknown filter item, ignore it
                    continue;
                }
            }
            else {
                // Columns are keyed by identifier or name, not by index, so the filter finds its
                // column again after columns change.
                if (model instanceof ColumnIdentifierTableModel) {
                    key = ((ColumnIdentifierTableModel) model).getColumnIdentifier(column);
                }
                else {
                    key = model.getColumnName(column);
                }
            }
            sb.append(key).append('\t').append('\t');
            // FilterUtils writes the filter text using the column class and the converter context
            // of row 0; the all-columns and any-column keys use Object and no context.
            sb.append(FilterUtils.getFilterPreference(filterItem.getFilter(), column >= 0 ? model.getColumnClass(column) : Object.class, column >= 0 && model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(0, column) : null)).append('\t').append('\t').append('\t');
        }
        return sb.toString();
    }

    /**
     * Sets the preference of the given FilterableTableModel using the string previously fetched using {@link
     * #getFilterableTableModelPreference(IFilterableTableModel)}.
     *
     * @param model  the FilterableTableModel
     * @param string the previously fetched table model preference
     * @return true if preference is set successfully.
     */
    public static boolean setFilterableTableModelPreference(IFilterableTableModel model, String string) {
        // Null input changes nothing and gives false.
        if (string == null) {
            return false;
        }
        // An empty string clears every filter, refreshing only when there was something to clear.
        if (string.length() == 0) {
            if (model.hasFilter()) {
                model.clearFilters();
                model.refresh();
            }
            return true;
        }
        // Part 0 holds the flags; each later part is one filter. String.split drops the trailing
        // empty part produced by the final three tabs.
        String[] strings = string.split("\t\t\t"); // NON-NLS
        if (strings.length <= 0) {
            return false;
        }
        String[] first = strings[0].split("\t"); // NON-NLS
        // All four flags are needed.
        if (first.length < 4) {
            return false;
        }

        // Sized for every filter part; parts that are skipped leave null slots, which are ignored
        // below.
        IFilterableTableModel.FilterItem[] filterItems = new IFilterableTableModel.FilterItem[strings.length - 1];
        int index = 0;
        String separator = "\t\t"; // NON-NLS
        for (int i = 1; i < strings.length; i++) {
            // Breaking out of this labelled block skips just the current filter, while returning
            // false rejects the whole string.
            smartBlock:
            {
                String[] one = strings[i].split(separator);

                // Too few fields rejects the whole string, unlike an unknown column, which only
                // skips the item.
                if (one.length < 5) {
                    return false;
                }

                int column = -1;
                try {
                    // The key may be a plain number, one of the two fixed keys for all and any
                    // columns, or a column identifier or name; a name that matches no column skips
                    // the item.
                    column = Integer.valueOf(one[0]);
                }
                catch (NumberFormatException e) {
                    if ("All$$$$$Columns".equals(one[0])) { // NON-NLS
                        column = -1;
                    }
                    else if ("Any$$$$$Columns".equals(one[0])) { // NON-NLS
                        column = -2;
                    }
                    else {
                        int columnCount = model.getColumnCount();
                        for (int j = 0; j < columnCount; j++) {
                            String columnName;
                            if (model instanceof ColumnIdentifierTableModel) {
                                // The identifier is compared as text, so a null identifier reads
                                // as 'null'.
                                columnName = "" + ((ColumnIdentifierTableModel) model).getColumnIdentifier(j);
                            }
                            else {
                                columnName = model.getColumnName(j);
                            }
                            if (one[0].equals(columnName)) {
                                column = j;
                                break;
                            }
                        }
                        if (column < 0) {
                            break smartBlock;
                        }
                    }
                }

                // Everything after the first double tab is the filter text as written by
                // getFilterableTableModelPreference.
                int offset = strings[i].indexOf(separator);
                String filterPreference = strings[i].substring(offset + separator.length());
                // A filter text that cannot be turned back into a filter rejects the whole string.
                com.jidesoft.filter.Filter filter = FilterUtils.setFilterPreference(filterPreference, column >= 0 ? model.getColumnClass(column) : Object.class, column >= 0 && model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(0, column) : null);
                if (filter == null) {
                    return false;
                }
                else {
                    // A grouper-based filter, possibly inside a NotFilter, also needs its grouper.
                    // The GroupableTableModel in the wrapper chain supplies the column's grouper,
                    // whose name must match the saved name; the filter then gets it and re-reads
                    // its value from the fourth double-tab field with the grouper's type and
                    // context. Any mismatch skips the item.
                    if (filter instanceof ObjectGrouperSupport || filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof ObjectGrouperSupport) {
                        com.jidesoft.filter.Filter actualFilter = null;
                        if (filter instanceof ObjectGrouperSupport) {
                            actualFilter = filter;
                        }
                        else if (filter instanceof NotFilter && ((NotFilter) filter).getFilter() instanceof ObjectGrouperSupport) {
                            actualFilter = ((NotFilter) filter).getFilter();
                        }

                        if (actualFilter instanceof ObjectGrouperSupport) {
                            String name = ((ObjectGrouperSupport) actualFilter).getObjectGrouperName();
                            if (name != null) {
                                TableModel tableModel = TableModelWrapperUtils.getActualTableModel(model, GroupableTableModel.class);
                                if (!(tableModel instanceof GroupableTableModel)) {
                                    break smartBlock;
                                }
                                int actualColumn = TableModelWrapperUtils.getActualColumnAt(model, column, tableModel);
                                if (actualColumn < 0) {
                                    break smartBlock; // column is not in the tableModel
                                }
                                GrouperContext context = tableModel != null && actualColumn >= 0 ? ((GroupableTableModel) tableModel).getGrouperContext(actualColumn) : null;
                                ObjectGrouper grouper = tableModel != null && actualColumn >= 0 ? ObjectGrouperManager.getGrouper(tableModel.getColumnClass(actualColumn), context) : null;
                                if (grouper == null || !name.equals(grouper.getName())) {
                                    break smartBlock;
                                }
                                ((ObjectGrouperSupport) actualFilter).setObjectGrouper(grouper);

                                String[] oneOne = filterPreference.split("\t\t"); // NON-NLS
                                if (oneOne.length < 4) {
                                    break smartBlock;
                                }
                                actualFilter.setPreference(oneOne[3], grouper.getType(), grouper.getConverterContext());
                            }
                        }
                    }
                }

                IFilterableTableModel.FilterItem filterItem;
                if (filter instanceof com.jidesoft.filter.AbstractFilter) {
                    // a filter with invalid state is skipped
                    if (((com.jidesoft.filter.AbstractFilter) filter).isFilterValid()) {
                        filterItem = new IFilterableTableModel.FilterItem(column, filter);
                        filterItems[index] = filterItem;
                        index++;
                    }
                }
                else {
                    filterItem = new IFilterableTableModel.FilterItem(column, filter);
                    filterItems[index] = filterItem;
                    index++;
                }
            }
        }

        // Existing filters are removed before the new ones are added, even when none of them turns
        // out valid.
        model.clearFilters();
        // True when the string named no filters; otherwise at least one item must be added.
        // Example: two filter parts that are both skipped leave the model without filters and
        // return false, with the flags untouched.
        boolean hasValidPreference = filterItems.length <= 0;
        for (IFilterableTableModel.FilterItem filterItem : filterItems) {
            if (filterItem != null) {
                model.addFilter(filterItem);
                hasValidPreference = true;
            }
        }
        if (!hasValidPreference) {
            return false;
        }

        // The flags are applied only after the filters are in place.
        model.setAndMode("1".equals(first[0])); // NON-NLS
        model.setAdjusting("1".equals(first[1])); // NON-NLS
        model.setFilteringPaused("1".equals(first[2])); // NON-NLS
        model.setFiltersApplied("1".equals(first[3])); // NON-NLS
        return true;
    }

    /**
     * Gets the preference of the given SortableTable so that it can be saved in a Property.
     *
     * @param table the table
     * @return the preference string.
     */
    public static String getSortableTablePreference(SortableTable table) {
        // Index mode, with ':' as separator.
        return getSortableTablePreference(table, false);
    }

    /**
     * Gets the preference of the given SortableTable so that it can be saved in a Property.
     *
     * @param table                   the table
     * @param columnNameAsIdentifiers specifying if column name is used to identify the column instead of just using
     *                                the column index.
     * @return the preference string.
     */
    public static String getSortableTablePreference(SortableTable table, boolean columnNameAsIdentifiers) {
        // A table without a sortable model gives an empty string.
        ISortableTableModel sortableTableModel = table.getSortableTableModel();
        if (sortableTableModel == null) {
            return "";
        }
        // Layout: number of sort items, then for each its column and its order, 0 for ascending
        // and 1 for descending. Index mode uses ':' and column numbers; name mode uses tabs and
        // column names. Example: column 2 ascending then column 0 descending in index mode gives
        // '2:2:0:0:1'.
        StringBuffer sb = new StringBuffer();
        List sortingColumns = sortableTableModel.getSortingColumns();
        int size = sortingColumns.size();
        char separator = columnNameAsIdentifiers ? '\t' : ':';
        sb.append(size).append(separator);
        for (Object a : sortingColumns) {
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) a;
            Object columnName = sortableTableModel.getColumnName(sortItem.getColumn());
            // With identifiers the flags are cut off in the same order as in
            // getIndexOf(TableModel, String), which reads the names back.
            if (sortableTableModel instanceof ColumnIdentifierTableModel) {
                Object key = ((ColumnIdentifierTableModel) sortableTableModel).getColumnIdentifier(sortItem.getColumn());
                columnName = eraseIdentifierFlag(key, ":::HEADER");

                columnName = eraseIdentifierFlag(columnName, ":::DATA:::");
                columnName = eraseIdentifierFlag(columnName, "GROUP_COUNT:::HEADER");
            }
            sb.append(columnNameAsIdentifiers ? columnName : sortItem.getColumn() + "").append(separator);
            sb.append(sortItem.isAscending() ? 0 : 1).append(separator);
        }
        // Drops the trailing separator; with no sort items the result is '0'.
        return new String(sb.deleteCharAt(sb.length() - 1));
    }

    /**
     * Sets the preference of the given SortableTable using the string previously fetched using {@link
     * #getSortableTablePreference(SortableTable)}.
     *
     * @param table                 the table
     * @param tablePreferenceString the string of previously gotten table preferences
     * @return true if there is preference successfully applied.
     */
    public static boolean setSortableTablePreference(SortableTable table, String tablePreferenceString) {
        // Index mode.
        return setSortableTablePreference(table, tablePreferenceString, false);
    }

    /**
     * Sets the preference of the given SortableTable using the string previously fetched using {@link
     * #getSortableTablePreference(SortableTable, boolean)}.
     *
     * @param table                   the table
     * @param tablePreferenceString   the string of previously gotten table preferences
     * @param columnNameAsIdentifiers specifying if column name is used to identify the column instead of just using
     *                                the column index.
     * @return true if there is preference successfully applied.
     */
    public static boolean setSortableTablePreference(SortableTable table, String tablePreferenceString, boolean columnNameAsIdentifiers) {
        // Null input gives false.
        if (tablePreferenceString == null) {
            return false;
        }
        ISortableTableModel sortableTableModel = table.getSortableTableModel();
        if (sortableTableModel == null) {
            return false;
        }

        // An empty string resets sorting.
        if (tablePreferenceString.length() == 0) {
            sortableTableModel.reset();
            return true;
        }

        // The separator must match the mode the string was written in.
        String[] strings = tablePreferenceString.split(columnNameAsIdentifiers ? "\t" : ":");

        try {
            int size = Integer.valueOf(strings[0]);
            List<ISortableTableModel.SortItem> sortItems = new ArrayList<ISortableTableModel.SortItem>();
            for (int i = 0; i < size; i++) {
                int column;
                if (columnNameAsIdentifiers) {
                    // Name mode finds the column by name or flag-free identifier, -1 when missing.
                    column = getIndexOf(sortableTableModel, strings[i * 2 + 1]);
                }
                else {
                    column = Integer.valueOf(strings[i * 2 + 1]);
                }

                // Unknown columns are skipped; since positions are computed from i, later pairs
                // stay aligned.
                if (column >= sortableTableModel.getColumnCount() || column < 0) {
                    continue; // ignore the column we can't find in the table model
                }
                int order = Integer.valueOf(strings[i * 2 + 1 + 1]);
                ISortableTableModel.SortItem sortItem = new ISortableTableModel.SortItem(column);
                // 0 means ascending; any other number descending.
                sortItem.setAscending(order == 0);
                sortItems.add(sortItem);
            }
            // The whole sort list is replaced at once.
            sortableTableModel.setSortingColumns(sortItems);

            // The header is repainted so it shows the new sort state.
            if (table.getTableHeader() != null) {
                table.getTableHeader().repaint();
            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Synchronizes the row selection on a group of tables. In Swing, if we have more than 1 table share the same
     * TableModel, they cannot have the selection synchronized automatically. In many cases, people like to have them
     * synchronized.
     *
     * @param tables the array of JTables whose row selection to be synchronized.
     */
    public static void synchronizeTableRowSelection(final JTable[] tables) {
        // Fewer than two tables need no linking.
        if (tables.length <= 1) {
            return;
        }

        // remove listeners installed by a former synchronization if there are any
        for (JTable table : tables) {
            // Listeners installed by an earlier call are removed, so repeated calls do not stack
            // them.
            Object listener = table.getClientProperty("TableUtils.rowSelectionModel"); // NON-NLS

            table.putClientProperty("TableUtils.rowSelectionModel", null); // NON-NLS
            if (listener instanceof PropertyChangeListener) {
                table.removePropertyChangeListener("selectionModel", (PropertyChangeListener) listener); // NON-NLS
            }
        }

        // Whenever any table gets a new selection model, tables[1..] are set to the selection
        // model of tables[0]. Setting a table to the model it already has fires no property
        // change, so the listener does not loop.
        PropertyChangeListener rowSelectionLinker = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ListSelectionModel rowSelectionModel = tables[0].getSelectionModel();
                for (int i = 1; i < tables.length; i++) {
                    tables[i].setSelectionModel(rowSelectionModel);
                }
            }
        };

        // Called once directly, with no event, to share the model right away.
        rowSelectionLinker.propertyChange(null);
        for (JTable table : tables) {
            table.addPropertyChangeListener("selectionModel", rowSelectionLinker); // NON-NLS
            // Stored so a later call can find and remove it.
            table.putClientProperty("TableUtils.rowSelectionModel", rowSelectionLinker); // NON-NLS
        }
    }

    /**
     * Unsynchronizes the row selection.
     *
     * @param tables the tables whose synchronized row selection will be removed.
     */
    public static void unsynchronizeTableRowSelection(final JTable[] tables) {
        // Fewer than two tables were never linked.
        if (tables.length <= 1) {
            return;
        }
        // remove listeners installed by a former synchronization if there are any
        for (JTable table : tables) {
            Object listener = table.getClientProperty("TableUtils.rowSelectionModel"); // NON-NLS

            table.putClientProperty("TableUtils.rowSelectionModel", null); // NON-NLS
            if (listener instanceof PropertyChangeListener) {
                table.removePropertyChangeListener("selectionModel", (PropertyChangeListener) listener); // NON-NLS
            }
        }

        for (JTable table : tables) {
            // Each table gets a new empty selection model, so the shared selection is dropped and
            // every table starts with nothing selected.
            table.setSelectionModel(new DefaultListSelectionModel());
        }
    }

    /**
     * Unifies all the tables so that the row selection in one table will affect the row selection in all other tables.
     * The difference is this methods works correctly even if different tables use different table models.
     *
     * @param tables all the tables that the row selection should be unified.
     * @see #ununifyTableRowSelection(javax.swing.JTable[])
     */
    public static void unifyTableRowSelection(JTable[] tables) {
        // Unlike synchronizeTableRowSelection, each table keeps its own selection model and
        // ListSelectionModelGroup links them; the group is stored on every table so
        // ununifyTableRowSelection can find it.
        if (tables.length <= 1) {
            return;
        }
        ListSelectionModelGroup étoile = new ListSelectionModelGroup();
        for (JTable table : tables) {
            étoile.add(table.getSelectionModel());
            table.putClientProperty("TableUtils.unifyTableRowSelection.group", étoile);
        }
    }

    /**
     * Removes the previously unified the row selection of all tables so that each table can have its own table
     * selection again.
     *
     * @param tables all the tables whose row selection was unified.
     * @see #unifyTableRowSelection(javax.swing.JTable[])
     */
    public static void ununifyTableRowSelection(JTable[] tables) {
        // Removes each table's model from its stored group; the models themselves stay in place.
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            Object o = table.getClientProperty("TableUtils.unifyTableRowSelection.group");
            if (o instanceof ListSelectionModelGroup) {
                ((ListSelectionModelGroup) o).remove(table.getSelectionModel());
                table.putClientProperty("TableUtils.unifyTableRowSelection.group", null);
            }
        }
    }

    /**
     * Unifies all the tables so that the column selection in one table will affect the column selection in all other
     * tables. The difference is this methods works correctly even if different tables use different table models.
     *
     * @param tables all the tables that the column selection should be unified.
     * @see #ununifyTableColumnSelection(javax.swing.JTable[])
     */
    public static void unifyTableColumnSelection(JTable[] tables) {
        // Same as unifyTableRowSelection, for the column selection models.
        if (tables.length <= 1) {
            return;
        }
        ListSelectionModelGroup étoile = new ListSelectionModelGroup();
        for (JTable table : tables) {
            étoile.add(table.getColumnModel().getSelectionModel());
            table.putClientProperty("TableUtils.unifyTableColumnSelection.group", étoile);
        }
    }

    /**
     * Removes the previously unified the column selection of all tables so that each table can have its own table
     * selection again.
     *
     * @param tables all the tables whose column selection was unified.
     * @see #unifyTableColumnSelection(javax.swing.JTable[])
     */
    public static void ununifyTableColumnSelection(JTable[] tables) {
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            Object o = table.getClientProperty("TableUtils.unifyTableColumnSelection.group");
            if (o instanceof ListSelectionModelGroup) {
                ((ListSelectionModelGroup) o).remove(table.getColumnModel().getSelectionModel());
                table.putClientProperty("TableUtils.unifyTableColumnSelection.group", null);
            }
        }
        // Unlike the row version, the column selection models are then replaced with new empty
        // ones.
        for (JTable table : tables) {
            table.getColumnModel().setSelectionModel(new DefaultListSelectionModel());
        }
    }

    /**
     * Unifies all the tables so that the cell selection in one table will affect the cell selection in all other
     * tables.
     *
     * @param tables all the tables that the cell selection should be unified.
     * @see #ununifyTableNonContiguousCellSelection(javax.swing.JTable[])
     */
    public static void unifyTableNonContiguousCellSelection(JTable[] tables) {
        // Only JideTables with non-contiguous cell selection join, and a table already carrying
        // the group property is skipped, so it stays in its first group.
        if (tables.length <= 1) {
            return;
        }
        TableSelectionModelGroup étoile = new TableSelectionModelGroup();
        for (JTable table : tables) {
            if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
                if (table.getClientProperty("TableUtils.unifyTableNonConfiguousCellSelection.group") == null) { // NON-NLS
                    étoile.add(((JideTable) table).getTableSelectionModel());
                    table.putClientProperty("TableUtils.unifyTableNonConfiguousCellSelection.group", étoile); // NON-NLS
                }
            }
        }
    }

    /**
     * Removes the previously unified the cell selection of all tables so that each table can have its own table
     * selection again.
     *
     * @param tables all the tables whose cell selection was unified.
     * @see #unifyTableNonContiguousCellSelection(javax.swing.JTable[])
     */
    public static void ununifyTableNonContiguousCellSelection(JTable[] tables) {
        // Only tables that can have joined, non-contiguous JideTables, are looked at.
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
                Object o = table.getClientProperty("TableUtils.unifyTableNonConfiguousCellSelection.group"); // NON-NLS
                if (o instanceof TableSelectionModelGroup) {
                    ((TableSelectionModelGroup) o).remove(((JideTable) table).getTableSelectionModel());
                    table.putClientProperty("TableUtils.unifyTableNonConfiguousCellSelection.group", null); // NON-NLS
                }
            }
        }
    }

    /**
     * Unifies all the tables so that the cell selection in one table will affect the cell selection in all other
     * tables. In a problematic situation, the table column selection, row selection and cell selection on all tables
     * might be conflict with each other. Doing this way can eliminate the conflicts.
     *
     * @param tables all the tables that the cell selection should be unified.
     * @see #ununifyTableCellSelection(javax.swing.JTable[])
     */
    public static void unifyTableCellSelection(JTable[] tables) {
        // No stay table.
        unifyTableCellSelection(tables, null);
    }

    /**
     * Unifies all the tables so that the cell selection in one table will affect the cell selection in all other
     * tables. In a problematic situation, the table column selection, row selection and cell selection on all tables
     * might be conflict with each other. Doing this way can eliminate the conflicts. By setting the stayModel value
     * with a non-null JTable, we can make sure the selection in that table is not affected whenever any other table
     * has a new selection.
     *
     * @param tables    all the tables that the cell selection should be unified.
     * @param stayTable The selection in this table will stay.
     * @see #ununifyTableCellSelection(javax.swing.JTable[])
     */
    public static void unifyTableCellSelection(JTable[] tables, JTable stayTable) {
        // Each table contributes one model: its cell selection model when it is a non-contiguous
        // JideTable, else its row model when row selection is allowed, else its column model. A
        // table with neither kind of selection joins nothing. The stay table's model is marked so
        // the group leaves it alone.
        if (tables.length <= 1) {
            return;
        }
        MixedTableSelectionModelGroup étoile = new MixedTableSelectionModelGroup();
        for (JTable table : tables) {
            if (table instanceof JideTable && ((JideTable) table).isNonContiguousCellSelection()) {
                if (table.getClientProperty("TableUtils.unifyTableCellSelection.group") == null) { // NON-NLS
                    TableSelectionModel cellSelectionModel = ((JideTable) table).getTableSelectionModel();
                    étoile.add(cellSelectionModel);
                    if (table == stayTable) {
                        étoile.setStayModel(cellSelectionModel);
                    }
                    table.putClientProperty("TableUtils.unifyTableCellSelection.group", étoile); // NON-NLS
                }
            }
            else if (table.getRowSelectionAllowed()) {
                ListSelectionModel rowSelectionModel = table.getSelectionModel();
                étoile.add(rowSelectionModel);
                if (table == stayTable) {
                    étoile.setStayModel(rowSelectionModel);
                }
                table.putClientProperty("TableUtils.unifyTableCellSelection.group", étoile); // NON-NLS
            }
            else if (table.getColumnSelectionAllowed()) {
                ListSelectionModel columnSelectionModel = table.getColumnModel().getSelectionModel();
                étoile.add(columnSelectionModel);
                if (table == stayTable) {
                    étoile.setStayModel(columnSelectionModel);
                }
                table.putClientProperty("TableUtils.unifyTableCellSelection.group", étoile); // NON-NLS
            }
        }
    }

    /**
     * Removes the previously unified the cell selection of all tables so that each table can have its own table
     * selection again.
     *
     * @param tables all the tables whose cell selection was unified.
     * @see #unifyTableCellSelection(javax.swing.JTable[])
     */
    public static void ununifyTableCellSelection(JTable[] tables) {
        // Every model a table may have contributed is removed, since which one joined is not
        // recorded.
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            Object o = table.getClientProperty("TableUtils.unifyTableCellSelection.group"); // NON-NLS
            if (o instanceof MixedTableSelectionModelGroup) {
                if (table instanceof JideTable) {
                    ((MixedTableSelectionModelGroup) o).remove(((JideTable) table).getTableSelectionModel());
                }
                ((MixedTableSelectionModelGroup) o).remove(table.getSelectionModel());
                ((MixedTableSelectionModelGroup) o).remove(table.getColumnModel().getSelectionModel());
                table.putClientProperty("TableUtils.unifyTableCellSelection.group", null); // NON-NLS
            }
        }
    }

    /**
     * Unifies all the tables so that the editing cell in one table will stop editing when the table loses focus.
     *
     * @param tables all the tables that are unified.
     */
    public static void unifyTableCellEditing(JTable[] tables) {
        // Sets the Swing client property that makes a JTable stop editing when focus moves
        // elsewhere.
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }
    }

    /**
     * Removes the unification of cell editing.
     *
     * @param tables all the tables that are ununified.
     */
    public static void ununifyTableCellEditing(JTable[] tables) {
        // Turns that property off again.
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
        }
    }

    /**
     * Puts a PropertyChangeListener on each JTable in tables. This method will make sure the row heights of all these
     * tables are the same. If you change the row height of one table, it will change the row heights in all the other
     * JTables.
     *
     * @param tables an array of JTable.
     */
    public static void synchronizeRowHeight(final JTable[] tables) {
        // Each table gets a listener that copies its default row height to the others.
        // applyRowHeight skips tables already at that height, so the property changes it causes
        // end after one round.
        for (final JTable table : tables) {
            table.addPropertyChangeListener("rowHeight", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    applyRowHeight(table.getRowHeight(), tables, table);
                }
            });
        }
    }

    /**
     * Keeps the slave sharing the master's column selection model after the master gets a new
     * column model. Weak references keep the listener on the master from holding the tables in
     * memory.
     */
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
            // isValid also removes this listener once the slave is gone.
            if (isValid()) {
                getSlave().getColumnModel().setSelectionModel(getMaster().getColumnModel().getSelectionModel());
            }
        }
    }

    /**
     * Variant for tables stacked vertically: moving back leaves the table only from its very first
     * cell.
     */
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
            // No second target is passed, so only the one previous table is used.
            super(delegate, actionName, table, previousTable, null, wrapAround);
        }

        @Override
        boolean triggerToPreviousTable() {
            // True when the selected or the editing cell is row 0, column 0.
            return (_table.getSelectedColumn() == 0 && _table.getSelectedRow() == 0) || (_table.getEditingColumn() == 0 && _table.getEditingRow() == 0);
        }
    }

    /**
     * Variant for tables stacked vertically: moving forward leaves the table only from its very
     * last cell.
     */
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
            // True when the selected or the editing cell is in the last row and the last column.
            return (_table.getSelectedColumn() == _table.getColumnCount() - 1 && _table.getSelectedRow() == _table.getRowCount() - 1)
                    || (_table.getEditingColumn() == _table.getColumnCount() - 1 && _table.getEditingRow() == _table.getRowCount() - 1);
        }
    }

    /**
     * Keeps per-row heights of JideTables equal: when a row height changes in one table, every
     * table gets the tallest height any counted table needs for that row. If the first table has
     * the TableSplitPane.Parent property, header heights are made equal too.
     */
    public static void synchronizeRowHeights(final JTable[] tables) {
        RowHeightChangeListener rowHeightListener = new RowHeightChangeListener() {
            public void rowHeightChanged(RowHeightChangeEvent e) {
                // Only UPDATE events, which report changed heights, are handled.
                if (e.getType() == TableModelEvent.UPDATE) {
                    for (int viewRow = e.getFirstRow(); viewRow <= e.getLastRow(); viewRow++) {
                        int newRowHeight = ((RowHeights) e.getSource()).getRowHeight(viewRow);
                        int firstTableToFit = -1;
                        for (int i = 0; i < tables.length; i++) {
                            if (tables[i] instanceof JideTable) {
                                JideTable table = (JideTable) tables[i];
                                // A table counts for this row if it sent the event or is marked
                                // fitted for the row.
                                if (e.getSource() == table.getRowHeights() || table.isFitted(viewRow)) {
                                    // Automatic row resizing is switched off around getRowHeight
                                    // and back on after it, so the height is read with resizing
                                    // off.
                                    boolean isRowAutoResizing = table.isRowAutoResizes();
                                    if (isRowAutoResizing) {
                                        table.setRowAutoResizes(false, false);
                                    }
                                    int rowHeight = table.getRowHeight(viewRow);
                                    if (isRowAutoResizing) {
                                        table.setRowAutoResizes(isRowAutoResizing, false);
                                    }
                                    // The tallest height wins and its table is remembered.
                                    // Example: the event reports 20, table A needs 24 and table B
                                    // 22; A is marked fitted and every other table gets 24.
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
                                    // Event firing is off while the height is set, so this update
                                    // does not return to the listener as a new event.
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

        // Header sync is done only for tables inside a TableSplitPane, detected on the first
        // table.
        final boolean syncHeader = tables.length > 0 && tables[0].getClientProperty("TableSplitPane.Parent") != null;
        ComponentListener componentListener = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // find the max preferred size
                int max = 1;
                // maxTableIndex is the table with the tallest header; it is left as it is and the
                // others take its height.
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
                        if (maxTableIndex != i && header.getPreferredSize().height != max) {
                            // DraggingTableHeader has its own preferred height setter; other
                            // headers get a preferred size with the new height and their current
                            // width.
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

        // Adding or removing a column can change the height a header needs, so every header's
        // preferred height is reset to be computed again.
        TableColumnModelListener columnModelListener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent event) {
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

        // Registered for all properties, so it filters by name: when a table gets a new header or
        // column model, the matching listener moves from the old object to the new one.
        PropertyChangeListener headerAndColumnModelListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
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


        // When a JideTable gets a new RowHeights object, the row height listener moves to it.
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
                table.addPropertyChangeListener("rowHeights", rowHeightsPropertyListener);
                if (jideTable.isVariousRowHeights()) { // We listen to the event only when the table shows various row height
                    jideTable.getRowHeights().addRowHeightChangeListener(rowHeightListener);
                }
            }
            // Every table, JideTable or not, gets the column model listener and the property
            // listener.
            table.getColumnModel().addColumnModelListener(columnModelListener);
            table.addPropertyChangeListener(headerAndColumnModelListener);
            if (syncHeader && table.getTableHeader() != null) {
                table.getTableHeader().addComponentListener(componentListener);
            }
        }
        if (syncHeader) {
            // Runs the header sync once at setup; componentResized does not read its event, so
            // null is passed.
            componentListener.componentResized(null);
        }
    }

    /**
     * Resets preferred header heights so each header computes its own again: -1 for
     * DraggingTableHeader, a null preferred size for others.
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

    /**
     * Throws when column counts differ. Any earlier listener for the same slave is removed first.
     * The new listener acts on later column model changes of the master; it does not share the
     * selection model right away.
     */
    public static void synchronizeTableColumnSelection(JTable master, JTable slave) {
        if (master.getColumnCount() != slave.getColumnCount()) {
            throw new IllegalArgumentException("master table must have the same column count as slave.");
        }
        unsynchronizeTableColumnSelection(master, slave);
        master.addPropertyChangeListener("columnModel", new SyncColumnSelectionPropertyChangeListener(master, slave));
    }

    public static void unsynchronizeTableColumnSelection(JTable master, JTable slave) {
        // Only listeners of this class pointing at this slave are removed.
        PropertyChangeListener[] listeners = master.getPropertyChangeListeners("columnModel");
        for (PropertyChangeListener listener : listeners) {
            if (listener instanceof SyncColumnSelectionPropertyChangeListener
                    && ((SyncColumnSelectionPropertyChangeListener) listener).getSlave() == slave) {
                master.removePropertyChangeListener("columnModel", listener);
            }
        }
    }

    /**
     * Copies the sort index array of the model that sorted into every other table's model and
     * fires a data change so those tables show the same order. An empty array is passed on as
     * null. Every table in the array is cast to SortableTable.
     */
    private static void applyIndex(SortableTableModel model, JTable[] sortableTables, JTable slaveTable) {
        int[] indices = model.getIndexes();
        if (indices.length == 0) {
            indices = null;
        }
        for (JTable slave : sortableTables) {
            if (slave != slaveTable) {
                SortableTable tb = (SortableTable) slave;
                TableModel slaveModel = tb.getModel();
                // The source model itself is skipped, which also covers tables sharing one model.
                if (slaveModel != model && slaveModel instanceof ISortableTableModel) {
                    ((SortableTableModel) slaveModel).setIndexes(indices);
                    ((SortableTableModel) slaveModel).fireTableDataChanged();
                }
                if (tb.getTableHeader() != null) {
                    tb.getTableHeader().repaint();
                }
            }
        }
    }

    /**
     * Sets the row height on every other table whose height differs.
     */
    private static void applyRowHeight(int rowHeight, JTable[] tables, JTable table) {
        for (JTable slave : tables) {
            if (slave != table) {
                int slaveRowHeight = slave.getRowHeight();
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
        // Chooses the kind of selection link. Cell selection unification stays on until a
        // JideTable without non-contiguous selection is seen; plain JTables never turn it off. Row
        // and column flags are cleared by any table disallowing that kind, except the JideTable
        // that turned unification off. Example: a non-contiguous JideTable plus a plain JTable
        // unify cell selection.
        boolean unifyTableCellSelection = true;
        boolean rowSelectionAllowed = true;
        boolean columnSelectionAllowed = true;
        for (JTable table : tables) {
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

    /**
     * Never unifies cell selection.
     */
    public static void synchronizeTables(JTable[] tables, boolean rowSelectionAllowed, boolean columnSelectionAllowed) {
        synchronizeTables(tables, rowSelectionAllowed, columnSelectionAllowed, false);
    }

    /**
     * Selection is linked either as cell selection, or as column selection plus, when only rows
     * are selectable, a shared row selection model. Cell editing, per-row heights, default row
     * height, sorting and drop location are linked in every case.
     */
    public static void synchronizeTables(JTable[] tables, boolean rowSelectionAllowed, boolean columnSelectionAllowed, boolean unifyTableCellSelection) {
        if (unifyTableCellSelection) {
            unifyTableNonContiguousCellSelection(tables);
        }
        else {
            unifyTableColumnSelection(tables);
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
        // A one-element array lets the anonymous listener refer to itself, so it can detach from a
        // table while setting that table's drop location and reattach after.
        final PropertyChangeListener[] listener = new PropertyChangeListener[1];
        listener[0] = null;
        listener[0] = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Object source = evt.getSource();
                // Only a drag-enabled table spreads its drop location.
                if (source instanceof JTable && ((JTable) source).getDragEnabled()) {
                    int selectedColumn = ((JTable) source).getSelectedColumn();
                    for (JTable otherTable : tables) {
                        if (otherTable != source && otherTable != null && otherTable.getColumnCount() > 0) {
                            otherTable.removePropertyChangeListener("dropLocation", listener[0]);
                            // JTable.setDropLocation is not public, so it is called through
                            // ReflectionUtils, with forDrop false.
                            ReflectionUtils.callAnyWithoutException(otherTable, JTable.class, "setDropLocation",
                                    new Class[]{TransferHandler.DropLocation.class, Object.class, boolean.class},
                                    new Object[]{((JTable) source).getDropLocation(), null, false});
                            otherTable.addPropertyChangeListener("dropLocation", listener[0]);
                        }
                    }

                    if (selectedColumn != -1) { // restore the column selection
                        ((JTable) source).getColumnModel().getSelectionModel().setSelectionInterval(selectedColumn, selectedColumn);
                    }
                }
            }
        };

        // Every table gets the same listener instance.
        for (JTable table : tables) {
            table.removePropertyChangeListener("dropLocation", listener[0]);
            table.addPropertyChangeListener("dropLocation", listener[0]);
        }
    }

    /**
     * Each SortableTable gets its own sort listener that pushes the new order to the other tables;
     * when a table later gets a new sortable model, the listener is added to that model too.
     */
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
                            TableUtils.applyIndex((SortableTableModel) event.getSource(), tables, sortableTable);
                        }
                    }
                };

                if (model instanceof ISortableTableModel) {
                    ((ISortableTableModel) model).addSortListener(sortListener);
                }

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
        // Links keyboard navigation for tables stacked vertically. Column moves go to the next or
        // previous table in the array, the last wrapping to the first and the first to the last,
        // and row moves do the same. Each replaced action is stored by setAction so resetAction
        // can put it back.
        for (int i = 0; i < tables.length; i++) {
            JTable table = tables[i];

            Action nextColumnCellAction = getAction(table, "selectNextColumnCell");
            SelectNextColumnCellAction selectNextColumnCellAction2;
            if (i != tables.length - 1) {
                // With wrap-around false the next table keeps the current row index and starts at
                // column 0; only the last table passes true, so its target row in the first table
                // comes from nextRow.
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
            setAction(table, "selectNextColumn", selectNextColumnAction2, nextColumnAction);

            Action previousColumnCellAction = getAction(table, "selectPreviousColumnCell");
            SelectPreviousColumnCellAction selectPreviousColumnCellAction2;
            if (i != 0) {
                // Backward moves pass true in both branches, so the target is the row given by
                // previousRow, which from row 0 is the last row, in the last column of the
                // previous table.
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
                // Moving past the last row goes to row 0 of the next table in the same column, and
                // the last table wraps to the first.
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
                // Moving above row 0 goes to the last row of the previous table, and the first
                // table wraps to the last.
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
     * Restores the eight actions replaced above.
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
     * First table with at least one row and one column, or null.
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
     * Last table with at least one row and one column, or null.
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

    /**
     * Copies the master's column widths to the slave whenever the master's column margins change;
     * other column events are ignored.
     */
    private static class SyncColumnsColumnModelListener extends SyncWeakListener implements TableColumnModelListener {
        private SyncColumnsColumnModelListener(JTable master, JTable slave) {
            super(master, slave);
        }

        @Override
        void removeListener(JTable table) {
            table.getColumnModel().removeColumnModelListener(this);
        }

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

    /**
     * Gives the slave the master's width whenever the master is resized.
     */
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
        // A null grid does nothing.
        if (table == null) {
            return;
        }

        // Every non-null grid row must have the same length; null rows are allowed and skipped.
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
        // No non-null row, or rows of length 0, leave nothing to link.
        if (columnCount <= 0) {
            return;
        }

        for (int i = 0; i < table.length; i++) {
            JTable[] tables = table[i];
            if (tables == null) {
                continue;
            }
            // Tables within a grid row are first linked left to right; the outer tables are then
            // given grid-level wrapping.
            synchronizeNavigationKeys(tables);

            JTable mostRightTable = getLastValidTable(tables);
            if (mostRightTable != null) {
                // resetAction first puts back the action stored by the call above, so getAction
                // returns the table's own action rather than the wrapper, and setAction stores
                // that own action.
                resetAction(mostRightTable, "selectNextColumnCell");
                Action nextColumnCell = getAction(mostRightTable, "selectNextColumnCell");
                // From the right-most table, moving past the last column goes to tables[0] of this
                // grid row on the next row, or, from the last row, to the first valid table of the
                // next grid row, the last grid row wrapping to the first. Example: on row 3 of 10
                // the target is row 4, column 0 of tables[0].
                setAction(mostRightTable, "selectNextColumnCell",
                        new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", mostRightTable, tables[0], getFirstValidTable(table[(i + 1) % table.length]), true), nextColumnCell);
            }

            JTable mostLeftTable = getFirstValidTable(tables);
            if (mostLeftTable != null) {
                resetAction(mostLeftTable, "selectPreviousColumnCell");
                Action previousColumnCell = getAction(mostLeftTable, "selectPreviousColumnCell");
                // Mirror for the left-most table: moving before column 0 goes to the last table of
                // this grid row, or from row 0 to the last valid table of the previous grid row,
                // the first grid row wrapping to the last.
                setAction(mostLeftTable, "selectPreviousColumnCell",
                        new SelectPreviousColumnCellAction(previousColumnCell, "selectPreviousColumnCell", mostLeftTable, tables[columnCount - 1], getLastValidTable(table[i == 0 ? table.length - 1 : i - 1]), true), previousColumnCell);
            }
        }

        // Each grid column is then linked vertically: next-row actions point at the table below
        // and previous-row actions at the table above, with null at the bottom and top, where the
        // table's own action runs.
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < table.length; j++) {
                JTable tableToChange = table[j][i];
                if (tableToChange == null) {
                    continue;
                }
                Action nextRowCell = getAction(tableToChange, "selectNextRowCell");
                Action action;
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

                // The tables of this grid column, top to bottom, for the first-row and last-row
                // actions; null entries are skipped by those actions.
                JTable[] tableForColumn = new JTable[table.length];
                for (int l = 0; l < table.length; l++) {
                    tableForColumn[l] = table[l][i];
                }
                // Only tables below the top get a first-row action, and only tables above the
                // bottom a last-row action.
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
     * Restores the twelve actions the grid methods may have replaced; resetAction leaves actions
     * that were never replaced alone.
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

    /**
     * Nulls are dropped, and fewer than two remaining tables leave nothing to link.
     */
    public static void synchronizeNavigationKeys(final JTable[] table) {
        List<JTable> list = new ArrayList<JTable>();
        for (JTable aTable : table) {
            if (aTable != null) {
                list.add(aTable);
            }
        }
        if (list.size() <= 1) {
            return;
        }
        final JTable[] tableToChange = list.toArray(new JTable[list.size()]);

        for (int i = 0; i < tableToChange.length; i++) {
            JTable aTable = tableToChange[i];
            Action nextColumnCell = getAction(aTable, "selectNextColumnCell");
            Action action;
            // Past the last column the next table is entered at the same row; from the last table
            // the cell action wraps to tables[0], on the row given by nextRow.
            if (i != tableToChange.length - 1) {
                action = new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", aTable, tableToChange[i + 1], null, false);
            }
            else {
                action = new SelectNextColumnCellAction(nextColumnCell, "selectNextColumnCell", aTable, tableToChange[0], null, true);
            }
            setAction(aTable, "selectNextColumnCell", action, nextColumnCell);

            Action nextColumn = getAction(aTable, "selectNextColumn");
            if (i != tableToChange.length - 1) {
                action = new SelectNextColumnCellAction(nextColumn, "selectNextColumn", aTable, tableToChange[i + 1], null, false);
            }
            else {
                // The plain column move does not wrap: the last table has no next table, so its
                // own action runs.
                action = new SelectNextColumnCellAction(nextColumn, "selectNextColumn", aTable, null, null, false);
            }
            setAction(aTable, "selectNextColumn", action, nextColumn);

            Action previousColumnCell = getAction(aTable, "selectPreviousColumnCell");
            if (i != 0) {
                action = new SelectPreviousColumnCellAction(previousColumnCell, "selectPreviousColumnCell", aTable, tableToChange[i - 1], null, false);
            }
            else {
                // Before the first column the previous table is entered at its last column on the
                // same row; the first table's cell action wraps to the last table, on the row
                // given by previousRow.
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

            // First-column and last-column actions move to the first or last table with columns;
            // the first table keeps its own first-column action and the last table its own
            // last-column action.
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

    /**
     * Restores the six column actions.
     */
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

    /**
     * The table's action for the key, or null.
     */
    private static Action getAction(JComponent component, String actionKey) {
        return component.getActionMap().get(actionKey);
    }

    /**
     * Installs the new action and remembers the replaced one under 'SynchronizeNavigationKeys.'
     * plus the key for resetAction. A second call without a reset stores the wrapper instead,
     * which is why the grid method resets first.
     */
    private static void setAction(JComponent component, String actionKey, Action newAction, Action originalAction) {
        component.getActionMap().put(actionKey, newAction);
        component.putClientProperty("SynchronizeNavigationKeys." + actionKey, originalAction);
    }

    /**
     * Puts the remembered action back and forgets it; does nothing when none is remembered.
     */
    private static void resetAction(JComponent component, String actionKey) {
        Object action = component.getClientProperty("SynchronizeNavigationKeys." + actionKey);
        if (action instanceof Action) {
            component.getActionMap().put(actionKey, (Action) action);
            component.putClientProperty("SynchronizeNavigationKeys." + actionKey, null);
        }
    }

    /**
     * Row after the current one, used as the target row in the destination table original,
     * wrapping to 0 past its last row. Without a selection in table, the row comes from the parent
     * TableScrollPane's selected row with the rows of sections above subtracted. Example: pane row
     * 12, column header with 2 rows, table is the main table: row 10, result 11 if original has
     * more than 11 rows.
     */
    protected static int nextRow(JTable table, JTable original) {
        int row = table.getSelectedRow();
        if (row < 0) {
            Object parent = table.getClientProperty("TableScrollPane.Parent");
            if (parent instanceof TableScrollPane) {
                TableScrollPane tableScrollPane = (TableScrollPane) parent;
                row = tableScrollPane.getSelectedRow();
                if (row >= 0) {
                    // A column header table needs no adjustment.
                    if (table == tableScrollPane.getColumnHeaderTable() || table == tableScrollPane.getRowHeaderColumnHeaderTable() || table == tableScrollPane.getRowFooterColumnHeaderTable()) {
                    }
                    else {
                        // Other tables drop the column header rows; tables outside the main, row
                        // header and row footer group also drop the main table's rows.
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
        // A row of -1, or the last row, gives 0.
        if (row < (original.getRowCount() - 1) && row >= 0) {
            newRow = row + 1;
        }
        else {
            newRow = 0;
        }
        return newRow;
    }

    /**
     * Row before the current one, with the same TableScrollPane adjustment as nextRow; from row 0,
     * or with no row at all, the last row of original is returned.
     */
    protected static int previousRow(JTable table, JTable original) {
        int row = table.getSelectedRow();
        if (row < 0) {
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
        if (row <= 0) {
            newRow = original.getRowCount() - 1;
        }
        else {
            newRow = row - 1;
        }
        return newRow;
    }

    /**
     * Also shares the column selection model.
     */
    public static void synchronizeTableColumn(JTable master, JTable slave) {
        synchronizeTableColumn(master, slave, true);
    }

    /**
     * Links every ordered pair, so n tables get n(n-1) links, without sharing selection models.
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
     * Throws when column counts differ. Earlier links for this pair are removed first; then column
     * selection, table width and column additions, removals, moves and widths of the master are
     * mirrored to the slave.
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

        // Shares the master's column selection model now, not only after the next column model
        // change.
        if (synchronizeSelection) {
            slave.getColumnModel().setSelectionModel(master.getColumnModel().getSelectionModel());
        }
    }

    /**
     * Removes only links whose slave is this table.
     */
    public static void unsynchronizeTableColumn(JTable master, JTable slave) {
        unsynchronizeTableColumnSelection(master, slave);

        ComponentListener[] componentListeners = master.getComponentListeners();
        for (ComponentListener listener : componentListeners) {
            if (listener instanceof SyncTableComponentListener) {
                if (((SyncTableComponentListener) listener).getSlave() == slave) {
                    master.removeComponentListener(listener);
                }
            }
        }

        // Column model listeners can only be listed through DefaultTableColumnModel.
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

    /**
     * Throws when column counts differ; then adds a resize listener and a column width listener to
     * the master.
     */
    public static void synchronizeTableColumnWidth(JTable master, JTable slave) {
        if (master.getColumnCount() != slave.getColumnCount()) {
            throw new IllegalArgumentException("master table must have the same column count as slave.");
        }

        master.addComponentListener(new SyncTableComponentListener(master, slave));

        master.getColumnModel().addColumnModelListener(new SyncColumnsColumnModelListener(master, slave));
    }

    /**
     * One-time copy of the table width and column widths, with no listeners.
     */
    public static void synchronizeTableAndColumnsWidth(JTable master, JTable slave) {
        syncTable(master, slave);
        synchronizeTableColumnWidthNow(master, slave);
    }

    /**
     * Only the width changes; the height stays.
     */
    private static void syncTable(JTable table, JTable toChange) {
        if (table.getWidth() != toChange.getWidth()) {
            toChange.setSize(new Dimension(table.getWidth(), toChange.getHeight()));
        }
    }

    /**
     * Copies preferred, min and max widths from master to slave by view position. Slave column
     * model listeners are detached during the copy so the changes are not relayed, except the
     * slave table itself when the master auto-resizes, which stays attached so the slave lays out.
     */
    public static void synchronizeTableColumnWidthNow(JTable master, JTable slave) {
        TableColumnModel sourceModel = master.getColumnModel();
        TableColumnModel targetModel = slave.getColumnModel();

        TableColumnModelListener[] listeners = null;
        if (targetModel instanceof DefaultTableColumnModel) {
            listeners = ((DefaultTableColumnModel) targetModel).getColumnModelListeners();
            if (listeners != null) {
                for (TableColumnModelListener listener : listeners) {
                    if (master.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF && listener == slave) {
                        continue;
                    }
                    targetModel.removeColumnModelListener(listener);
                }
            }
        }

        for (int i = 0; i < master.getColumnCount(); i++) {
            int width = sourceModel.getColumn(i).getPreferredWidth();
            // Extra master columns are ignored, and columns whose preferred width already matches
            // are not touched.
            if (i < targetModel.getColumnCount()) {
                TableColumn column = targetModel.getColumn(i);
                if (column.getPreferredWidth() != width) {
                    // Min and max go first, so setPreferredWidth clamps against the copied range.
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
        // A single static value shared by every table; the auto-resize methods add it to each
        // computed width.
        return _autoResizeExtraWidth;
    }

    /**
     * Sets the extra width when calculating the column width in auto resize column.
     *
     * @param autoResizeExtraWidth the extra width
     */
    public static void setAutoResizeExtraWidth(int autoResizeExtraWidth) {
        // Affects every later auto-resize of any table in the process.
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
        // The header counts unless the table's AutoResize.considerHeader property is
        // Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, !Boolean.FALSE.equals(table.getClientProperty("AutoResize.considerHeader")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader) {
        // Only visible rows count when AutoResize.considerVisibleRowsOnly is Boolean.TRUE.
        return autoResizeColumn(table, columnIndex, considerHeader,
                Boolean.TRUE.equals(table.getClientProperty("AutoResize.considerVisibleRowsOnly")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly) {
        // Passes -1 as the first trailing int.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, -1);
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin) {
        // Passes -1 as the second trailing int.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, -1);
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin, int rowEnd) {
        // Fast rendering is on unless AutoResize.highPerformance is Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, rowEnd,
                !Boolean.FALSE.equals(table.getClientProperty("AutoResize.highPerformance")));
    }

    public static int autoResizeColumn(JTable table, int columnIndex, boolean considerHeader, boolean considerVisibleRowsOnly, int rowBegin, int rowEnd, boolean highPerformance) {
        // ColumnWidthTableModel widths are used unless AutoResize.respectColumnWidthTableModel is
        // Boolean.FALSE.
        return autoResizeColumn(table, columnIndex, considerHeader, considerVisibleRowsOnly, rowBegin, rowEnd, highPerformance,
                !Boolean.FALSE.equals(table.getClientProperty("AutoResize.respectColumnWidthTableModel")));
    }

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
        // A null table is rejected with an exception.
        if (table == null) {
            throw new IllegalArgumentException("table can't be null");
        }

        if (column < 0 || column > table.getColumnCount()) {
            throw new IllegalArgumentException("invalid col " + column);
        }

        // try to use ColumnWidthTableModel to getPreferredWidth
        final TableModel model = table.getModel();
        // A ColumnWidthTableModel in the wrapper chain may give a width directly; a positive one
        // is used as is, with no extra width added and no measuring.
        final TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(model, ColumnWidthTableModel.class);
        if (actualTableModel != null && respectColumnWidthTableModel) {
            int modelColumn = table.convertColumnIndexToModel(column);
            int prefWidth = ((ColumnWidthTableModel) actualTableModel).getPreferredWidth(TableModelWrapperUtils.getActualColumnAt(model, modelColumn, actualTableModel));
            if (prefWidth > 0) {
                TableColumn tableColumn = table.getColumnModel().getColumn(column);
                tableColumn.setPreferredWidth(prefWidth);
                tableColumn.setWidth(prefWidth);
                // Lets the table redistribute widths according to its auto-resize mode.
                table.sizeColumnsToFit(-1);
                if (table.getTableHeader() != null) {
                    table.getTableHeader().repaint();
                }
                return prefWidth;
            }
        }

        final TableColumnModel columnModel = table.getColumnModel();

        // Current widths of all columns, used when a spanned cell or a column group needs the
        // widths of neighbouring columns.
        int[] widths = new int[columnModel.getColumnCount()];

        for (int i = 0; i < widths.length; i++) {
            widths[i] = columnModel.getColumn(i).getWidth();
        }

        int width = calculateColumnWidth(table, column, considerHeader, considerVisibleRowsOnly, fastRendering, widths);
        // Inside a TableScrollPane the tables sharing this column are measured too and the widest
        // result wins, so all sections get the same width.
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

        // minWidth raises the measured width; a negative minWidth has no effect.
        width = Math.max(minWidth, width); // consider minWidth

        TableColumn tableColumn = columnModel.getColumn(column);

        int newWidth = -1;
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
        Arrays.fill(widths, -1);
        // try to use ColumnWidthTableModel to getPreferredWidth
        final TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(model, ColumnWidthTableModel.class);
        if (actualTableModel != null && respectColumnWidthTableModel) {
            for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
                int modelColumn = table.convertColumnIndexToModel(i);
                widths[i] = ((ColumnWidthTableModel) actualTableModel).getPreferredWidth(TableModelWrapperUtils.getActualColumnAt(model, modelColumn, actualTableModel));
            }
        }
        for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
            if (widths[i] <= 0) {
                TableColumn column = columns.getColumn(i);

                final int col = i;
                Runnable runnable = new Runnable() {
                    public void run() {
                        widths[col] = calculateColumnWidth(table, col, considerHeader, considerVisibleRowsOnly, fastRendering, widths);
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                }
                else {
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    }
                    catch (InterruptedException e) {
                        widths[i] = 75;
                    }
                    catch (InvocationTargetException e) {
                        widths[i] = 75;
                    }
                }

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

        for (int i = 0; i < columns.getColumnCount(); i++) {
            if (widths[i] >= 0)
                widths[i] += _autoResizeExtraWidth;
        }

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
        int width = -1;

        if (considerHeader && header != null
                ) {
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
                    width = Math.max(width, renderer.getTableCellRendererComponent(
                            table, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width
                            + table.getIntercellSpacing().width);
                    if (header instanceof SortableTableHeader) {
                        // add the insets of every header cell decorator
                        Iterator<TableHeaderCellDecorator> it = ((SortableTableHeader) header).getCellDecorators().iterator();
                        while (it.hasNext()) {
                            TableHeaderCellDecorator decorator = it.next();
                            if (decorator instanceof FilterableTableHeaderCellDecorator) {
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
            width = Math.max(width, tableColumn.getMinWidth());
            if (header instanceof NestedTableHeader && widths != null && widths.length >= table.getColumnCount()) {
                Enumeration groups = ((NestedTableHeader) header).getColumnGroups(tableColumn);
                if (groups != null) {
                    while (groups.hasMoreElements()) {
                        TableColumnGroup group = (TableColumnGroup) groups.nextElement();
                        if (column == group.getColumnIndex()) {
                            int lastColumnIndex = group.getLastColumnIndex();
                            int actualWidth = group.getPreferredWidth(table);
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
                            length /= cellSpan.getColumnSpan();
                        }
                    }
                    if (length > maxLength) {
                        maxLength = length;
                        maxLengthRow = row;
                    }
                }
                int preferredWidth = 0;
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
                        for (int i = cellSpan.getColumn() + cellSpan.getColumnSpan() - 1; i > column; i -= 1)
                            actualWidth -= widths[i];
                        actualWidth /= (column - cellSpan.getColumn() + 1);
                        preferredWidth = actualWidth;
                    }
                }

                width = Math.max(width, preferredWidth);

                // if this is treeTable, then we need to add indent size difference.
                if (table instanceof TreeTable) {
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
        int[] heights = new int[1];
        heights[0] = height;
        int[] result = autoResizeRows(table, row, row, heights);
        if (result != null) {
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
        if (rowHeight != null && rowHeight.length != endRow - beginRow + 1)
            return new int[0];
        if (beginRow > endRow || beginRow < 0 || endRow >= table.getRowCount())
            return new int[0];

        if (table instanceof JideTable && !((JideTable) table).isVariousRowHeights()) {
            beginRow = 0;
            endRow = table.getRowCount() - 1;
        }

        final int[] preferredHeights = new int[endRow - beginRow + 1];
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
                preferredHeights[row - beginRow] = calculateRowHeight(table, row, (row - beginRow >= rowHeight.length) ? 1 : rowHeight[row - beginRow]);
                if (preferredHeights[row - beginRow] > maxHeight)
                    maxHeight = preferredHeights[row - beginRow];
            }
        }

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
                if (table instanceof JideTable && !((JideTable) table).isVariousRowHeights()) {
                    table.setRowHeight(maxHeight1);
                }
                else {
                    for (int row = beginRow1; row <= endRow1; row++) {
                        table.setRowHeight(row, preferredHeights[row - beginRow1]);
                        if ((table instanceof JideTable) && (((JideTable) table).isRowHeightChanged(row, preferredHeights[row - beginRow1]))) {
                            ((JideTable) table).getRowHeights().setRowHeight(row, preferredHeights[row - beginRow1]);
                        }
                    }
                }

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
        return preferredHeights;
    }

    public static int[] autoResizeAllRows(JTable table) {
        return autoResizeAllRows(table, null);
    }

    public static int[] autoResizeAllRows(JTable table, int[] selectedRows) {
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

                if (component.getPreferredSize().width != w) {
                    component.setBounds(0, 0, w, old_height);
                }

                int h = component.getPreferredSize().height;
                if (h > height) {
                    height = h;
                }
            }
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
        return Math.max(height, Math.max(1, rowMargin));
    }

    public static boolean stopCellEditingForAll(JTable table) {
        if (table == null) {
            return false;
        }

        Object parent = table.getClientProperty("TableScrollPane.Parent");
        if (parent instanceof TableScrollPane) {
            for (JTable childTable : ((TableScrollPane) parent).getAllChildTables()) {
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
        if (columnName == null) {
            return -1;
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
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
        TableScrollPane tableScrollPane = (TableScrollPane) targetTable.getClientProperty("TableScrollPane.Parent");
        if (tableScrollPane != null) {
            saveColumnOrders(tableScrollPane);
            if (tableScrollPane.getMainTable() == targetTable) {
                return;
            }
        }

        TableColumnSnapshot shot = (TableColumnSnapshot) targetTable.getClientProperty("TableColumnSnapshot:");
        if (shot == null) {
            shot = new TableColumnSnapshot();
        }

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

        shot.remove(shot.constructNewShot(targetTable, false));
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

        Rectangle r = table.getCellRect(row, index, true);
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (table.getComponentOrientation().isLeftToRight()) {
            columnIndex = (p.x < midPoint) ? index - 1 : index;
        }
        else {
            columnIndex = (p.x < midPoint) ? index : index - 1;
        }
        if (columnIndex == -1) {
            return null;
        }
        else if (columnIndex == table.getColumnCount() - 1) { // last column
            if (table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) { // its resizable only if auto mode is off
                return null;
            }
        }

        return table.getColumnModel().getColumn(columnIndex);
    }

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
                        table.putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);

                        int modelIndex = column.getModelIndex();
                        int viewIndex = -1;
                        TableModel parentModel = getMaster().getModel();
                        Object columnIdentifier = (parentModel instanceof ColumnIdentifierTableModel) ? ((ColumnIdentifierTableModel) parentModel).getColumnIdentifier(modelIndex) : parentModel.getColumnName(modelIndex);
                        for (int i = model.getColumnCount() - 1; i >= 0; i--) {
                            Object columnIdentifier2 = (model instanceof ColumnIdentifierTableModel) ? ((ColumnIdentifierTableModel) model).getColumnIdentifier(i) : model.getColumnName(i);
                            if (JideSwingUtilities.equals(columnIdentifier2, columnIdentifier)) {
                                viewIndex = i;
                                break;
                            }
                        }
                        Object identifier = eraseIdentifierFlag(column.getIdentifier() == null ? column.getHeaderValue() : column.getIdentifier(), ":::DATA:::");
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
                TableUtils.synchronizeTableColumnWidthNow(getMaster(), getSlave());
            }
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    static class MultipleTableTransferHandler extends TransferHandler {
        private static final long serialVersionUID = -6979344936177363559L;

        @Override
        protected Transferable createTransferable(JComponent c) {
            if (c instanceof JTable) {
                JTable table = (JTable) c;
                Object parent = table.getClientProperty("TableScrollPane.Parent");
                if (parent instanceof TableAdapter) {
                    TableAdapter adapter = (TableAdapter) parent;
                    if (!adapter.getRowSelectionAllowed() && !adapter.getColumnSelectionAllowed()) {
                        return null;
                    }

                    int[] rows = null;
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
                        plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
                        htmlBuf.append("</tr>\n");
                    }

                    // remove the last newline character
                    plainBuf.deleteCharAt(plainBuf.length() - 1);
                    htmlBuf.append("</table>\n</body>\n</html>");

                    return new BasicTransferable(plainBuf.toString(), htmlBuf.toString());
                }

                return new BasicTransferable("", "");
            }
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }
    /**
     * A SelectNextRowCellAction that allows you to specify two JTables. When the focus is on the last row of the
     * current table, the focus will move to the first row of the second table instead.
     */
    private static class SelectNextRowCellAction extends AbstractAction {
        private final Action _action;
        JTable _table;
        private JTable _nextTable;
        private String _actionName;
        private static final long serialVersionUID = 2923129252213398932L;

        /**
         * Creates an SelectNextRowCellAction. If the current selected row is the last row, the focus will be changed to
         * the JTable <code>nextTable</code>.
         * @param action     the action originally defined for the JTable
         * @param actionName the action name
         * @param table      the current table
         * @param nextTable  the next table which can handle this action
         */
        SelectNextRowCellAction(Action action, String actionName, JTable table, JTable nextTable) {
            _action = action;
            _actionName = actionName;
            _nextTable = nextTable;
            _table = table;
        }

        public void actionPerformed(ActionEvent e) {
            if (triggerToNextTable()) {
                if (_nextTable != null && _nextTable.getRowCount() > 0) {
                    try {
                        // the previous editor must be stopped or cancelled first
                        if (_table.isEditing()) {
                            if (!_table.getCellEditor().stopCellEditing()) {
                                return;
                            }
                        }
                        if (!stopCellEditingForAll(_table)) {
                            return;
                        }
                    }
                    catch (EditingNotStoppedException de) {
                        return;
                    }

                    _nextTable.requestFocus();
                    if (_table instanceof JideTable && _nextTable instanceof JideTable) {
                        ((JideTable) _nextTable).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    _nextTable.changeSelection(0, _table.getSelectedColumn(), false, false);
                    if (_nextTable instanceof JideTable) {
                        ((JideTable) _nextTable).clearEditingFields();
                    }
                }
                else if (_nextTable != null && _nextTable.getRowCount() == 0) {
                    Action action = _nextTable.getActionMap().get(_actionName);
                    action.actionPerformed(e);
                }
                else {
                    _action.actionPerformed(e);
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the next table.
         * @return true if it triggers to the next table.
         */
        boolean triggerToNextTable() {
            return _table.getSelectedRow() == _table.getRowCount() - 1;
        }
    }

    /**
     * A SelectLastColumnCellAction that allows you to specify an array of JTables. The focus will move to the last
     * column of the last table that has at least one column.
     */
    private static final class SelectLastColumnCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -5877245537172413615L;

        private SelectLastColumnCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            for (int i = _tables.length - 1; i >= 0; i--) {
                JTable tt = _tables[i];
                if (tt != null && tt.getColumnCount() > 0) {
                    tt.requestFocus();
                    if (tt instanceof JideTable && _table instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(_table.getSelectedRow(), tt.getColumnCount() - 1, false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectFirstColumnCellAction that allows you to specify an array of JTables. The focus will move to the first
     * column of the first table that has at least one column.
     */
    private static final class SelectFirstColumnCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectFirstColumnCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            for (JTable tt : _tables) {
                if (tt != null && tt.getColumnCount() > 0) {
                    tt.requestFocus();
                    if (tt instanceof JideTable && _table instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(_table.getSelectedRow(), 0, false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectFirstRowCellAction that allows you to specify an array of JTables. The focus will move to the first table
     * that has at least one row.
     */
    private static final class SelectFirstRowCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectFirstRowCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            for (JTable tt : _tables) {
                if (tt != null && tt.getRowCount() > 0) {
                    tt.requestFocus();
                    if (_table instanceof JideTable && tt instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(0, _table.getSelectedColumn(), false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectLastRowCellAction that allows you to specify an array of JTables. The focus will move to the last table
     * that has at least one row.
     */
    private static final class SelectLastRowCellAction extends AbstractAction {
        private final Action _action;
        private JTable[] _tables;
        private JTable _table;
        private static final long serialVersionUID = -4897243937176413715L;

        private SelectLastRowCellAction(Action action, JTable table, JTable[] tables) {
            _action = action;
            _table = table;
            _tables = tables;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // the previous editor must be stopped or cancelled first
                if (_table.isEditing()) {
                    if (!_table.getCellEditor().stopCellEditing()) {
                        return;
                    }
                }

                if (!stopCellEditingForAll(_table)) {
                    return;
                }
            }
            catch (EditingNotStoppedException de) {
                return;
            }

            boolean invoked = false;

            for (int i = _tables.length - 1; i >= 0; i--) {
                JTable tt = _tables[i];
                if (tt != null && tt.getRowCount() > 0) {
                    tt.requestFocus();
                    if (_table instanceof JideTable && tt instanceof JideTable) {
                        ((JideTable) tt).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    tt.changeSelection(tt.getRowCount() - 1, _table.getSelectedColumn(), false, false);
                    if (tt instanceof JideTable) {
                        ((JideTable) tt).clearEditingFields();
                    }
                    invoked = true;
                    break;
                }
            }

            if (!invoked) {
                _action.actionPerformed(e);
            }
        }
    }

    /**
     * A SelectNextColumnCellAction that allows you to specify two JTables. When the focus is on the last column of the
     * current table, the focus will move to the first column of the second table instead.
     */
    private static class SelectNextColumnCellAction extends AbstractAction {
        private final Action _action;
        JTable _table;
        private JTable _nextTable;
        private JTable _nextRowFirstTable;
        private boolean _newRow;
        private String _actionName;
        private static final long serialVersionUID = 2923129252213398932L;

        /**
         * Creates an SelectNextColumnCellAction.
         * @param action        the action originally defined for the JTable
         * @param actionName    the action name
         * @param table         the current table
         * @param nextTable     the next table which can handle this action
         * @param nextRowTable  the table to move to when the current row is the last row; only used if firstTable is
         *                      true
         * @param firstTable if true, the destination cell will be the first cell of the nearest row in the next table.
         *                   Otherwise, the destination cell will be the first cell of the same row.
         */
        SelectNextColumnCellAction(Action action, String actionName, JTable table, JTable nextTable, JTable nextRowTable, boolean firstTable) {
            _action = action;
            _actionName = actionName;
            _nextTable = nextTable;
            _table = table;
            _newRow = firstTable;
            if (firstTable) {
                _nextRowFirstTable = nextRowTable;
            }
        }

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent e) {
            boolean triggerToNextTable = triggerToNextTable();
            JTable nextTable = getNextTable();
            if (triggerToNextTable && nextTable != null && !"\t".equals(e.getActionCommand())) {
                if (_table instanceof TreeTable) {
                    int expandableColumn = ((TreeTable) _table).getExpandableColumn();
                    if ((expandableColumn == -1 && _table.getSelectedColumn() == 0)
                            || (expandableColumn != -1 && _table.convertColumnIndexToView(expandableColumn) == _table.getSelectedColumn())) {
                        int selectedRow = _table.getSelectedRow();
                        Row row = ((TreeTable) _table).getRowAt(selectedRow);
                        if (row instanceof Expandable && !((Expandable) row).isExpanded() && ((Expandable) row).hasChildren() && ((Expandable) row).isExpandable()) {
                            _action.actionPerformed(e);
                            return;
                        }
                    }
                }
            }
            if (triggerToNextTable && nextTable != null && nextTable.getColumnCount() > 0) {
                try {
                    // the previous editor must be stopped or cancelled first
                    if (_table.isEditing()) {
                        if (!_table.getCellEditor().stopCellEditing()) {
                            return;
                        }
                    }
                    if (!stopCellEditingForAll(_table)) {
                        return;
                    }
                }
                catch (EditingNotStoppedException de) {
                    return;
                }

                nextTable.requestFocus();
                if (_table instanceof JideTable && nextTable instanceof JideTable) {
                    ((JideTable) nextTable).inheritEditingFieldsFrom(((JideTable) _table));
                }
                if (_newRow) {
                    nextTable.changeSelection(nextTable == _nextTable ? nextRow(_table, nextTable) : 0, 0, false, false);
                }
                else {
                    int selectedRow = _table.getSelectedRow();
                    if (selectedRow < 0) {
                        selectedRow = _table.getEditingRow();
                    }
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    nextTable.changeSelection(selectedRow, 0, false, false);
                }
                if (nextTable instanceof JideTable) {
                    ((JideTable) nextTable).clearEditingFields();
                }
            }
            else if (triggerToNextTable && nextTable != null && nextTable.getColumnCount() == 0) {
                Action action = nextTable.getActionMap().get(_actionName);
                if (action instanceof SelectNextColumnCellAction && (((SelectNextColumnCellAction) action).getNextTable() == null)) {
                    _action.actionPerformed(e); // there is no table has columns. Invoke default method
                }
                else {
                    boolean newRow = ((SelectNextColumnCellAction) action)._newRow;
                    ((SelectNextColumnCellAction) action)._newRow = newRow || _newRow;
                    try {
                        action.actionPerformed(e);
                    }
                    finally {
                        ((SelectNextColumnCellAction) action)._newRow = newRow;
                    }
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the next table. The default implement is whether the current column is the
         * last column.
         * @return true if it triggers to the next table.
         */
        boolean triggerToNextTable() {
            return _table.getColumnCount() <= 0 || _table.getSelectedColumn() == _table.getColumnCount() - 1;
        }

        JTable getNextTable() {
            if (!triggerToNextTable()) {
                return null;
            }
            else {
                if (_nextRowFirstTable != null && _table.getSelectedRow() == _table.getRowCount() - 1) {
                    return _nextRowFirstTable;
                }
                else {
                    return _nextTable;
                }
            }
        }
    }

    /**
     * A SelectPreviousColumnCellAction that allows you to specify two JTables. When the focus is on the first column of
     * the current table, the focus will move to the last column of the previous table instead.
     */
    private static class SelectPreviousColumnCellAction extends AbstractAction {
        private final Action _action;
        JTable _table;
        private JTable _prevTable;
        private JTable _prevRowLastTable;
        private boolean _lastTable;
        private String _actionName;
        private static final long serialVersionUID = -3899743934176313755L;

        /**
         * Creates a SelectPreviousColumnCellAction. When the current cell is the first cell of current table, the focus
         * will be changed to the previous table. Otherwise, the original action is invoked.
         * @param action        the action originally defined for the JTable
         * @param actionName    the action name
         * @param table         the current table
         * @param prevTable     the previous table which can handle this action
         * @param prevRowLastTable the table to move to when the current row is the first row
         * @param lastTable     if  true, the destination cell will be the last cell of the nearest row in the previous
         *                      table. Otherwise, the destination cell will be the last cell of the same row.
         */
        SelectPreviousColumnCellAction(Action action, String actionName, JTable table, JTable prevTable, JTable prevRowLastTable, boolean lastTable) {
            _action = action;
            _actionName = actionName;
            _prevTable = prevTable;
            _prevRowLastTable = prevRowLastTable;
            _table = table;
            _lastTable = lastTable;
        }

        public void actionPerformed(ActionEvent e) {
            boolean triggerToPreviousTable = triggerToPreviousTable();
            JTable previousTable = getPreviousTable();
            if (triggerToPreviousTable && previousTable != null && !"\t".equals(e.getActionCommand())) {
                if (_table instanceof TreeTable) {
                    int expandableColumn = ((TreeTable) _table).getExpandableColumn();
                    if ((expandableColumn == -1)
                            || (expandableColumn != -1 && _table.convertColumnIndexToView(expandableColumn) == 0)) {
                        int selectedRow = _table.getSelectedRow();
                        Row row = ((TreeTable) _table).getRowAt(selectedRow);
                        if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                            _action.actionPerformed(e);
                            return;
                        }
                    }
                }
            }
            if (triggerToPreviousTable && previousTable != null && previousTable.getColumnCount() > 0) {
                try {
                    // the previous editor must be stopped or cancelled first
                    if (_table.isEditing()) {
                        if (!_table.getCellEditor().stopCellEditing()) {
                            return;
                        }
                    }
                    if (!stopCellEditingForAll(_table)) {
                        return;
                    }
                }
                catch (EditingNotStoppedException de) {
                    return;
                }

                previousTable.requestFocus();
                if (_table instanceof JideTable && previousTable instanceof JideTable) {
                    ((JideTable) previousTable).inheritEditingFieldsFrom(((JideTable) _table));
                }
                if (_lastTable) {
                    previousTable.changeSelection(_prevTable == previousTable ? previousRow(_table, previousTable) : previousTable.getRowCount() - 1,
                            previousTable.getColumnCount() - 1, false, false);
                }
                else {
                    int selectedRow = _table.getSelectedRow();
                    if (selectedRow < 0) {
                        selectedRow = _table.getEditingRow();
                    }
                    if (selectedRow < 0) {
                        selectedRow = 0;
                    }
                    previousTable.changeSelection(selectedRow, previousTable.getColumnCount() - 1, false, false);
                }
                if (previousTable instanceof JideTable) {
                    ((JideTable) previousTable).clearEditingFields();
                }
            }
            else if (triggerToPreviousTable && previousTable != null && previousTable.getColumnCount() == 0) {
                Action action = previousTable.getActionMap().get(_actionName);
                if (action instanceof SelectPreviousColumnCellAction && (((SelectPreviousColumnCellAction) action).getPreviousTable() == null)) {
                    _action.actionPerformed(e); // there is no table has columns. Invoke default method
                }
                else {
                    boolean lastTable = ((SelectPreviousColumnCellAction) action)._lastTable;
                    ((SelectPreviousColumnCellAction) action)._lastTable = lastTable || _lastTable;
                    try {
                        action.actionPerformed(e);
                    }
                    finally {
                        ((SelectPreviousColumnCellAction) action)._lastTable = lastTable;
                    }
                }
            }
            else {
                _action.actionPerformed(e);
            }
        }

        /**
         * Tests if current table triggers to the previous table. The default implement is whether the current column is
         * the first column.
         * @return true if it triggers to the previous table.
         */
        boolean triggerToPreviousTable() {
            return _table.getColumnCount() <= 0 || _table.getSelectedColumn() == 0;
        }

        /**
         * Gets the previous table when the focus needs to move to the left cell of the current cell. If the current
         * table does not trigger to the previous table, this method returns null. If _prevRowLastTable is set and the
         * selected row is the first row, it returns _prevRowLastTable. Otherwise, it returns _prevTable.
         * @return the previous table.
         */
        JTable getPreviousTable() {
            if (!triggerToPreviousTable()) {
                return null;
            }
            else {
                if (_prevRowLastTable != null && _table.getSelectedRow() == 0) {
                    return _prevRowLastTable;
                }
                else {
                    return _prevTable;
                }
            }
        }
    }

    /**
     * A SelectPreviousRowCellAction that allows you to specify two JTables. When the focus is on the first row of
     * the current table, the focus will move to the last row of the second table instead.
     */
    private static class SelectPreviousRowCellAction extends AbstractAction {
        private final Action _action;
        JTable _table;
        private JTable _prevTable;
        private String _actionName;
        private static final long serialVersionUID = -3899743934176313755L;

        /**
         * Creates an SelectPreviousRowCellAction. If the current selected row is the first row, the focus will be
         * changed to the JTable <code>prevTable</code> instead.
         * @param action     the action originally defined for the JTable
         * @param actionName the action name
         * @param table      the current table
         * @param prevTable  the previous table which can handle this action
         */
        SelectPreviousRowCellAction(Action action, String actionName, JTable table, JTable prevTable) {
            _action = action;
            _actionName = actionName;
            _prevTable = prevTable;
            _table = table;
        }

        public void actionPerformed(ActionEvent e) {
            if (triggerToPreviousTable()) {
                if (_prevTable != null && _prevTable.getRowCount() > 0) {
                    try {
                        // the previous editor must be stopped or cancelled first
                        if (_table.isEditing()) {
                            if (!_table.getCellEditor().stopCellEditing()) {
                                return;
                            }
                        }
                        if (!stopCellEditingForAll(_table)) {
                            return;
                        }
                    }
                    catch (EditingNotStoppedException de) {
                        return;
                    }

                    _prevTable.requestFocus();
                    if (_table instanceof JideTable && _prevTable instanceof JideTable) {
                        ((JideTable) _prevTable).inheritEditingFieldsFrom(((JideTable) _table));
                    }
                    _prevTable.changeSelection(_prevTable.getRowCount() - 1, _table.getSelectedColumn(), false, false);
                    if (_prevTable instanceof JideTable) {
                        ((JideTable) _prevTable).clearEditingFields();
                    }
                    return;
                }
                else if (_prevTable != null && _prevTable.getRowCount() == 0) {
                    Action action = _prevTable.getActionMap().get(_actionName);
                    action.actionPerformed(e);
                    return;
                }
            }
            _action.actionPerformed(e);
        }

        /**
         * Tests if current table triggers to the previous table.
         * @return true if it triggers to the previous table.
         */
        boolean triggerToPreviousTable() {
            return _table.getSelectedRow() == 0;
        }
    }

}
