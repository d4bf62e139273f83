package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Saves and restores column order, visibility and widths for tables and table scroll panes.
 */
public class TableUtils {
    private static final Logger LOGGER_EVENT = Logger.getLogger(TableUtils.class.getName());

    /**
     * Restores the order of the columns in the tables of the pane, from the snapshot if there is one or else from the
     * view indices in the properties, and then restores the column widths from the split preference.
     */
    public static void adjustColumnOrderAndWidth(TableScrollPane table, Map<String, Integer> properties,
                                                 TableColumnSnapshot snapshot, String[] split, int savedColumnCount,
                                                 boolean onlyUseVisible, boolean searchFlag) {
        JTable fixedTable = table.getRowHeaderTable();
        JTable mTable = table.getMainTable();
        JTable rfTable = table.getRowFooterTable();

        // column type 0 is the main table, 1 the row header and 2 the row footer.
        List<JTable> tables = new ArrayList<JTable>();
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
        List<TableColumn> columns = new ArrayList<TableColumn>(); // TableColumns for each identifier
        List<JTable> columnTables = new ArrayList<JTable>(); // which table the column belongs to

        MultiTableModel model = table.getTableModel();
        TableColumnModel mTableColumnModel = table.getMainTable().getColumnModel();
        TableColumnModel fixedTableColumnModel = table.getRowHeaderTable().getColumnModel();
        TableColumnModel rfTableColumnModel = table.getRowFooterTable().getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            Object identifier = getColumnIdentifier(model, i);
            identifier = eraseIdentifierFlag(identifier, ":::DATA:::");
            // A data column is skipped only when its header twin was collected earlier in model
            // order.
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
                default:
                    // shall we assume it's main table?
                    continue;
            }
            int index = -1;
            // The scan runs from the end, so the highest matching position wins when identifiers
            // repeat.
            for (int j = columnModel.getColumnCount() - 1; j >= 0; j--) {
                if (JideSwingUtilities.equals(identifier, eraseIdentifierFlag(columnModel.getColumn(j).getIdentifier(), ":::DATA:::"))) {
                    index = j;
                    break;
                }
            }
            TableColumn column;
            if (index == -1) {
                // A column not in the column model may be stashed as a client property, looked up
                // on the main table first and then on its own table. When onlyUseVisible is set, a
                // column stashed nowhere is dropped; otherwise a fresh column is made for model
                // index i.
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

            // The model column order may have shifted since the column was stored, so its model
            // index is reset to i.
            if (column.getModelIndex() != i) {
                column.setModelIndex(i);
            }
            // The group count column goes to position 0 in all three parallel lists together; the
            // lists must always stay index-aligned, since reverseIndices and viewIndices point
            // into them by position.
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

        // Identifiers are converted in place, with null becoming "", so positions stay aligned
        // with columns and columnTables; getViewIndices casts each entry to String and relies on
        // this.
        for (int i = tableColumnIdentifiers.size() - 1; i >= 0; i--) {
            Object columnIdentifier = tableColumnIdentifiers.get(i);
            if (!(columnIdentifier instanceof String)) {
                tableColumnIdentifiers.remove(i);
                tableColumnIdentifiers.add(i, (columnIdentifier == null ? "" : columnIdentifier.toString()));
            }
        }

        // invisible columns are not in table.getModel(). We still want to keep them.
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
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
        // At least one of the three column types must have columns here, or get(0) throws; the
        // walk below expects the tables list in header, main, footer order.
        JTable currentTable = tables.get(i);
        for (int j = 0; j < tableColumnIdentifiers.size() && j < reverseIndices.length; j++) {
            int currentIndex = reverseIndices[j];
            if (currentIndex >= 0 && currentIndex < tableColumnIdentifiers.size()) {
                Object columnIdentifier = tableColumnIdentifiers.get(currentIndex);
                TableColumn column = columns.get(currentIndex);
                JTable otherTable = columnTables.get(currentIndex);
                // Columns arrive in view order, so a change of owner normally means the next table
                // in the list has started; any other jump is located with indexOf.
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
                // A view index of -1 marks a hidden column: it is stashed as a client property
                // instead of being added, and header-flagged identifiers are always stashed on the
                // row header table.
                if (viewIndices[currentIndex] == -1) {
                    // use client property to store the column, so we won't
                    // add it to the table.
                    if (columnIdentifier instanceof String && ((String) columnIdentifier).contains(":::HEADER"))
                        updateClientPropertyForColumn(fixedTable, columnIdentifier, column);
                    else
                        updateClientPropertyForColumn(currentTable, columnIdentifier, column);
                }
                else {
                    // The stale stash is cleared first so that a column now shown is not also kept
                    // as hidden.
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

        // Listeners are detached while widths change so that each setter fires no event;
        // restoreListeners reattaches them.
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
                if (split != null) {
                    int index = getIndexOf(split, savedColumnCount, identifier);
                    if (index != -1) {
                        // The split holds six fields per column from index 2, and offsets 2 to 5
                        // are max, min, preferred and width. For saved entry 1, max is split[10]
                        // and width is split[13]. A non-numeric field throws NumberFormatException
                        // out of this method.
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

        table.resizeTableToFit(fixedTable, true);
        table.resizeTableToFit(rfTable, true);
    }

    private static void saveListeners(List<JTable> tables, Map<TableColumnModel, TableColumnModelListener[]> map) {
        for (JTable table : tables) {
            saveListeners(map, table);
        }
    }

    private static void saveListeners(Map<TableColumnModel, TableColumnModelListener[]> map, JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        if (!map.containsKey(columnModel)) {
            // Only a DefaultTableColumnModel exposes its listeners. Other models keep theirs and
            // stay out of the map, so restore skips them. Keying by model means a model shared by
            // two tables is handled once.
            if (columnModel instanceof DefaultTableColumnModel) {
                TableColumnModelListener[] listeners = ((DefaultTableColumnModel) columnModel).getColumnModelListeners();
                for (TableColumnModelListener listener : listeners) {
                    columnModel.removeColumnModelListener(listener);
                }
                map.put(columnModel, listeners);
            }
        }
    }


    private static void restoreListeners(List<JTable> tables, Map<TableColumnModel, TableColumnModelListener[]> map) {
        for (JTable table : tables) {
            restoreListeners(map, table);
        }
    }

    private static void restoreListeners(Map<TableColumnModel, TableColumnModelListener[]> map, JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        if (map.containsKey(columnModel)) {
            TableColumnModelListener[] listeners = map.get(columnModel);

            // the width of the first column is changed back after the listeners are added,
            // so the restored listeners receive a column event.
            TableColumn column = null;
            if (columnModel.getColumnCount() > 0) {
                column = columnModel.getColumn(0);
                // The +1 here and the -1 below leave the width unchanged, but the second change
                // happens after the listeners are back.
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
     * Properties are keyed by identifier without the header flag; a missing key yields -1, meaning
     * hidden.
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
     * Returns false on a null or blank preference, on one equal to the current preference, or on a
     * non-numeric field; otherwise returns true even if no column matched. Only the part before
     * the first triple tab is read, and its first field is the column count.
     */
    public static boolean setTableColumnWidthByName(JTable table, String preference) {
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
                // six fields per column from index 2: the second is the view index, the last four are
                // max, min, preferred and width.
                int oldIndex = Integer.valueOf(split[j * 6 + 2 + 1]);
                // Columns saved as hidden keep their current widths.
                if (oldIndex != -1) {
                    for (int k = 0; k < table.getColumnModel().getColumnCount(); k++) {
                        TableColumn column = table.getColumnModel().getColumn(k);
                        if (column.getModelIndex() == j) {
                            int index;
                            try {
                                // The saved entry is found by identifier rather than position, so
                                // the saved column order may differ from the model's.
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
                    // All tables in the group are searched, and the search stops at the first
                    // table where the column was found and sized.
                    for (JTable table1 : TableColumnChooser.getAllTables(table.getMainTable())) {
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

    @Deprecated()
    public static String getTablePreference(JTable table) {
        // The format is "total:width:" followed by five fields per model column: view index, max,
        // min, preferred and width. A hidden column writes -1 five times. For example, two columns
        // at width 300 with column 1 hidden give "2:300:v:max:min:pref:w:-1:-1:-1:-1:-1".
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

        // The trailing colon is dropped; the string always holds at least "total:width:", so there
        // is one to remove.
        int index = pref.length() - 1;
        pref.deleteCharAt(index);
        return new String(pref);
    }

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
            // The saved column count must equal the model's exactly, or nothing is applied.
            if (table.getModel().getColumnCount() != total) {
                return false;
            }

            int[] oldViews = new int[total];
            Arrays.fill(oldViews, -1);

            // five fields per column from index 2: the view index, then max, min, preferred and width.
            for (int j = 0; j < total; j++) {
                int oldView = Integer.valueOf(split[j * 5 + 2]);
                int newView = table.convertColumnIndexToView(j);

                if (oldView != newView) {
                    if (oldView == -1) {
                        TableColumnChooser.hideColumn(table, j, false);
                    }
                    else if (newView == -1) {
                        TableColumnChooser.showColumn(table, j, newView, false);
                    }
                }
                // oldViews maps each saved view position to its model index, so saved view indices
                // must be below total.
                if (oldView > -1) {
                    oldViews[oldView] = j;
                }
            }

            // The current view position is queried again on each pass because earlier moves shift
            // it; positions not filled stay -1 and are skipped.
            for (int j = 0; j < oldViews.length; j++) {
                int modelIndex = oldViews[j];
                int newInvertedView = table.convertColumnIndexToView(modelIndex);
                if (modelIndex != -1 && newInvertedView != -1 && newInvertedView != j) {
                    table.moveColumn(newInvertedView, j);
                }
            }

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
}
