package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableUtils {

    private static final Logger LOGGER_EVENT = Logger.getLogger(com.jidesoft.grid.TableUtils.class.getName());

    /**
     * Builds the preference text: the total column count of the row header, main and row footer
     * tables, the main table width, each table's column string, then the snapshot. Returns an
     * empty string when there is no main table.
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
        tableColumnSnapshot.record(tableScrollPane, true);
        // The setters split on "\t\t\t" and take the second piece as the snapshot text.
        stringBuffer.append('\t').append('\t'); // preserve three tabs here.  They are necessary for setTablePreferenceByName.
        stringBuffer.append(tableColumnSnapshot.toString());

        // Remove the preference saved flags and drop the snapshot if it turned out to be empty.
        tableColumnSnapshot.removePreferenceSaved();
        if (tableColumnSnapshot.getSize() == 0) {
            tableColumnSnapshot = null;
        }
        main.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);

        // Drops the final character of the whole text; when the snapshot text is empty, that
        // character is the second tab appended above.
        return new String(stringBuffer.deleteCharAt(stringBuffer.length() - 1));
    }

    private static String parsePreference(String preference) {
        // Rewrites the newline-based markers into the ":::HEADER" and ":::DATA:::" suffixes that
        // identifiers carry here. The "GROUP COUNT" replacement must run first; otherwise the
        // general ":HEADER" rule would produce "GROUP COUNT:::HEADER", which never matches
        // "GROUP_COUNT:::HEADER".
        return preference.replaceAll("GROUP COUNT\n\n\n:HEADER", "GROUP_COUNT:::HEADER").replaceAll("\n\n\n:HEADER", ":::HEADER").replaceAll("\n\n\n:DATA:", ":::DATA:::");
    }

    public static boolean setTablePreferenceByName(JTable table, String fullString) {
        return setTablePreferenceByName(table, fullString, true);
    }

    public static boolean setTablePreferenceByName(JTable table, String fullString, boolean keepHiddenColumns) {
        return setTablePreferenceByName(table, fullString, keepHiddenColumns, false);
    }

    public static boolean setTablePreferenceByName(JTable table, String fullString, boolean keepHiddenColumns, boolean keepSortColumns) {
        if (fullString == null || fullString.trim().length() == 0) {
            return false;
        }
        fullString = parsePreference(fullString);
        // Returns false when the text equals the current preference. These early returns skip the
        // finally block, so the stored snapshot is not touched.
        if (fullString.equals(getTablePreferenceByName(table))) {
            return false;
        }
        String[] names = fullString.split("\t\t\t");

        TableColumnSnapshot tableColumnSnapshot = null;
        if (names.length >= 2) {
            tableColumnSnapshot = new TableColumnSnapshot(names[1]);
            tableColumnSnapshot.record(table, true, false);
        }
        // Falls back to the snapshot kept on the table when the text has no snapshot section or
        // did not put it into preference state.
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

            TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel(), DefaultGroupTableModel.class);
            boolean sortedByUI = true; // default is true
            if (tableModel instanceof DefaultGroupTableModel) {
                sortedByUI = !((DefaultGroupTableModel) tableModel).isKeepColumnOrder();
            }

            if (sortedByUI) {
                // With a snapshot in preference state, the whole column model is rebuilt from it.
                // The loops below only handle text without usable order data.
                if (tableColumnSnapshot.isInPreferenceState()) {
                    adjustColumnOrderAndWidth(table, null, tableColumnSnapshot, values, savedColumnCount, keepHiddenColumns, keepSortColumns);
                    return true;
                } else {
                    // hide or show columns first
                    for (i = 0; i < actualColumnCount; i++) {
                        int viewIndex = table.convertColumnIndexToView(i);
                        int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));

                        if (preferenceIndex != -1 && viewIndex != -1) {
                            // Each saved column owns six fields starting at index 2, after the
                            // count and the table width. Offset 1 is the view index (-1 when
                            // hidden), and offsets 2 to 5 are max, min, preferred and current
                            // width. For preference index 2, the view index is values[15] and the
                            // width is values[19]. A record that is cut short counts as hidden.
                            int targetIndex = (preferenceIndex * 6) + 2 + 1 >= values.length ? -1 : Integer.valueOf(values[(preferenceIndex * 6) + 2 + 1]).intValue();
                            // Only columns that are both named in the text and currently visible
                            // can be hidden here; columns absent from the text keep their state.
                            if (targetIndex == -1) {
                                TableColumnChooser.hideColumn(table, i, false);
                            }
                        }
                    }

                    // then show the hidden columns that the preference shows, before moving columns
                    for (i = 0; i < savedColumnCount; i++) {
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
                                // The target is clamped to the last view slot because hidden
                                // columns leave fewer view positions than saved indices.
                                table.moveColumn(viewIndex, Math.min(targetIndex, table.getColumnCount() - 1));
                            }
                        }
                    }

                    for (i = 0; i < savedColumnCount; i++) {
                        // Stops at the first record too short to hold its view field, which leaves
                        // the widths of later columns untouched.
                        if ((i * 6) + 2 + 1 >= values.length) {
                            break;
                        }
                        int targetIndex = Integer.valueOf(values[i * 6 + 2 + 1]).intValue();
                        if (targetIndex != -1) {
                            // Finds the view column for model index i, but reads widths from the
                            // record matched by identifier, not from record i.
                            for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
                                TableColumn column = table.getColumnModel().getColumn(col);
                                int index = column.getModelIndex();
                                if (index == i) {
                                    int preferenceIndex = getIndexOf(values, savedColumnCount, getColumnIdentifier(table.getModel(), i));
                                    if (preferenceIndex != -1) {
                                        int max = Integer.valueOf(values[preferenceIndex * 6 + 2 + 2]).intValue();
                                        int min = Integer.valueOf(values[preferenceIndex * 6 + 2 + 3]).intValue();
                                        int prefer = Integer.valueOf(values[preferenceIndex * 6 + 2 + 4]).intValue();

                                        int width = Integer.valueOf(values[preferenceIndex * 6 + 2 + 5]).intValue();
                                        // The bounds go in first, so TableColumn clamps the
                                        // preferred and current widths into the new min-max range.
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
                // Models that keep their own column order get nothing applied, yet the finally
                // block still stores the snapshot.
                return false;
            }
        } catch (NumberFormatException e) {
            // A non-numeric field abandons the rest of the work; changes already made stay in
            // place, and the snapshot is still stored.
            return false;
        } finally {
            // Remove the preference saved flags and drop the snapshot if it turned out to be empty.
            tableColumnSnapshot.removePreferenceSaved();
            if (tableColumnSnapshot.getSize() == 0) {
                tableColumnSnapshot = null;
            }
            table.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);
        }

        return true;
    }

    /**
     * Fills two parallel lists, identifiers and TableColumns at matching positions, then removes
     * every column from the view so the caller can add them back in preference order. With
     * autoHide, a model column that is neither in view nor parked in a client property is left out
     * of both lists.
     */
    private static void clearTableColumnAndGetIdentifierList(JTable table, List<Object> identifierList, List<javax.swing.table.TableColumn> columnList, boolean autoHide) {
        if (table instanceof GroupTable) {
            // Group columns come first; their model index shifts by one when the count column is
            // displayed.
            final DefaultGroupTableModel tableModel = (DefaultGroupTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), DefaultGroupTableModel.class);
            if (tableModel != null && tableModel.isDisplayGroupColumns()) {
                for (int index = 0; index < tableModel.getGroupColumnCount(); index++) {
                    Object columnIdentifier = tableModel.getGroupColumnIdentifier(index);
                    javax.swing.table.TableColumn tableColumn = new javax.swing.table.TableColumn(index + (tableModel.isDisplayCountColumn() ? 1 : 0));
                    identifierList.add(columnIdentifier);
                    columnList.add(tableColumn);
                }
            }
        }

        javax.swing.table.TableColumnModel columnModel = table.getColumnModel();
        for (int index = 0; index < table.getModel().getColumnCount(); index++) { // columnModel may not has all columns in the table model. We have to use the table model.
            Object identifier = eraseIdentifierFlag(getColumnIdentifier(table.getModel(), index), ":::DATA:::");
            // A model column already added as a group header is skipped.
            if (identifierList.contains((identifier + ":::HEADER"))) {
                continue;
            }

            int columnModelIndex = -1;
            for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
                javax.swing.table.TableColumn tableColumn = columnModel.getColumn(i);
                // The match ignores the ":::DATA:::" suffix on both sides.
                if (JideSwingUtilities.equals(identifier, eraseIdentifierFlag(tableColumn.getIdentifier(), ":::DATA:::"))) {
                    columnModelIndex = i;
                    break;
                }
            }

            javax.swing.table.TableColumn tableColumn;
            if (columnModelIndex == -1) {
                columnModelIndex = index;
                // Hidden columns are parked under "TableColumnIdentifier:" plus the identifier by
                // updateClientPropertyForColumn; the ":::HEADER" key is the fallback.
                tableColumn = (javax.swing.table.TableColumn) table.getClientProperty("TableColumnIdentifier:" + identifier);
                if (tableColumn == null) {
                    tableColumn = (javax.swing.table.TableColumn) table.getClientProperty("TableColumnIdentifier:" + identifier + ":::HEADER");
                }
                if (tableColumn == null) {
                    if (autoHide) {
                        continue;
                    } else {
                        tableColumn = new javax.swing.table.TableColumn(columnModelIndex);
                    }
                }
            } else {
                tableColumn = columnModel.getColumn(columnModelIndex);
            }

            // Reattaches the column to its current model position, which may differ from the one
            // it had when it was hidden.
            if (tableColumn.getModelIndex() != index) {
                tableColumn.setModelIndex(index);
            }

            // The group count header always goes to the front of both lists together, so they stay
            // aligned.
            if ("GROUP_COUNT:::HEADER".equals(identifier)) {
                identifierList.add(0, identifier);
                columnList.add(0, tableColumn);
            } else {
                identifierList.add(identifier);
                columnList.add(tableColumn);
            }

        }

        // View columns with no model match are still collected before removal; after this loop the
        // column model is empty.
        for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
            javax.swing.table.TableColumn tableColumn = columnModel.getColumn(i);
            Object eraseIdentifier = eraseIdentifierFlag(tableColumn.getIdentifier(), ":::DATA:::");
            if (!identifierList.contains(eraseIdentifier) && !identifierList.contains(eraseIdentifier + ":::HEADER")) {
                identifierList.add(eraseIdentifier);
                columnList.add(tableColumn);
            }
            table.removeColumn(tableColumn);
        }

        // Identifiers become strings, and null becomes an empty string, so they compare with the
        // names in the preference text. Replacing in place keeps the two lists aligned.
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
        return setTablePreferenceByName(tableScrollPane, fullString, true);
    }

    public static boolean setTablePreferenceByName(TableScrollPane tableScrollPane, String fullString, boolean keepHiddenColumns) {
        return setTablePreferenceByName(tableScrollPane, fullString, keepHiddenColumns, false);
    }

    public static boolean setTablePreferenceByName(TableScrollPane tableScrollPane, String fullString, boolean keepHiddenColumns, boolean keepSortColumns) {
        if (fullString == null || fullString.trim().length() == 0) {
            return false;
        }
        fullString = parsePreference(fullString);
        // This call records into the snapshot stored on the main table and rewrites it before any
        // of the work below.
        if (fullString.equals(getTablePreferenceByName(tableScrollPane))) {
            return false;
        }
        String[] names = fullString.split("\t\t\t");
        JTable mainTable = tableScrollPane.getMainTable();

        TableColumnSnapshot tableColumnSnapshot = null;
        if (names.length >= 2) {
            tableColumnSnapshot = new TableColumnSnapshot(names[1]);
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

            TableModel tableModel = TableModelWrapperUtils.getActualTableModel(tableScrollPane.getTableModel(), DefaultGroupTableModel.class);
            boolean sortedByUI = true; // default is true
            if (tableModel instanceof DefaultGroupTableModel) {
                sortedByUI = !((DefaultGroupTableModel) tableModel).isKeepColumnOrder();
            }

            // The layout is only restored from a snapshot in preference state; otherwise nothing
            // changes, but true is still returned.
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
            mainTable.putClientProperty("TableColumnSnapshot:", tableColumnSnapshot);
        }
    }

    public static void adjustColumnOrderAndWidth(JTable table, Map<String, Integer> identifierToIndexMap,
                                                 TableColumnSnapshot snapshotInUI, String[] preferenceItems, int columnCount, boolean keepHiddenColumns, boolean keepSortColumns) {

        List identifierList = new ArrayList();
        List<javax.swing.table.TableColumn> columnList = new ArrayList<javax.swing.table.TableColumn>();

        clearTableColumnAndGetIdentifierList(table, identifierList, columnList, keepHiddenColumns);

        int[] viewIndices;
        if (snapshotInUI != null) {
            viewIndices = snapshotInUI.SearchViewIndicesInSavedPreference(identifierList, keepSortColumns);
        } else {
            if (identifierToIndexMap == null) {
                return;
            }
            viewIndices = getViewIndices(identifierToIndexMap, identifierList);
        }

        // Both passes walk reverseIndices in order and use each entry as a position in the two
        // lists, so columns are added to the view in that order.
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

                // A view index of -1 means hidden: the column is parked in a client property
                // instead of being added.
                if (viewIndices[index] == -1) {
                    updateClientPropertyForColumn(table, identifier, tableColumn);
                } else {

                    // A column being shown loses its parked entry.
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

        // The width pass runs between saveListeners and restoreListeners, using a map keyed by
        // column model.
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

                // Widths are looked up by the identifier without its ":::HEADER" suffix, in the
                // same six-field records the setters read.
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
     * Passing null marks the identifier as shown, removing it from "HiddenIdentifiersList" and
     * clearing its parked column. Otherwise the identifier is appended to the list and the column
     * is stored. A missing list, or one of another type, is replaced by a new one.
     */
    static void updateClientPropertyForColumn(JTable table, Object identifier, javax.swing.table.TableColumn tableColumn) {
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

}
