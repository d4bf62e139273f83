package com.jidesoft.grid;

import com.jidesoft.filter.FilterUtils;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.filter.ObjectGrouperSupport;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Provides a set of utilities methods for table.
 */
public class TableUtils {

    /**
     * Gets the preference of the given FilterableTableModel so that it can be saved.
     *
     * @param model the FilterableTableModel
     * @return the preference string.
     */
    public static String getFilterableTableModelPreference(IFilterableTableModel model) {
        // A null model yields "", which the setter treats as "clear all filters".
        if (model == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The header is four flags, each "1" or "0", separated by single tabs and closed by three
        // tabs. For example, AND mode on, not adjusting, not paused and filters applied gives
        // "1\t0\t0\t1\t\t\t". The setter splits on "\t\t\t" and expects these four flags in the
        // first chunk.
        sb.append(model.isAndMode() ? "1" : "0").append('\t');
        sb.append(model.isAdjusting() ? "1" : "0").append('\t');
        sb.append(model.isFilteringPaused() ? "1" : "0").append('\t');
        sb.append(model.isFiltersApplied() ? "1" : "0").append('\t').append('\t').append('\t');

        // Each filter item is written as its key, two tabs, the filter preference and then three
        // tabs, so every item becomes one "\t\t\t" chunk for the setter.
        for (IFilterableTableModel.FilterItem filterItem : model.getFilterItems()) {
            if (filterItem == null
                    || filterItem.getFilter() == null)
                continue;

            int column = filterItem.getColumn();
            Object key;
            // Column -1 and column -2 are written as fixed sentinel keys. Any other negative
            // column cannot be restored, so it is left out.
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
                // The identifier is preferred over the name. The setter matches keys the same way,
                // comparing against the identifier's string form.
                if (model instanceof ColumnIdentifierTableModel) {
                    key = ((ColumnIdentifierTableModel) model).getColumnIdentifier(column);
                }
                else {
                    key = model.getColumnName(column);
                }
            }
            sb.append(key).append('\t').append('\t');
            // For sentinel columns, the class is Object.class and the context is null. The setter
            // passes the same class and context (taken from row 0) when it parses, so both sides
            // must change together.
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
        // A null string is rejected and the model is left untouched.
        if (string == null) {
            return false;
        }
        // An empty string means no filters. Filters are cleared and refreshed only if any exist,
        // and this still counts as success.
        if (string.length() == 0) {
            if (model.hasFilter()) {
                model.clearFilters();
                model.refresh();
            }
            return true;
        }
        // Chunk 0 holds the header flags and every later chunk is one filter item. Trailing empty
        // chunks are dropped by split, so a string made only of separators gives an empty array.
        String[] strings = string.split("\t\t\t"); // NON-NLS
        if (strings.length <= 0) {
            return false;
        }
        String[] first = strings[0].split("\t"); // NON-NLS
        // A short header is rejected before anything on the model changes.
        if (first.length < 4) {
            return false;
        }

        // The array is sized for every item chunk. Skipped items leave null slots at the end,
        // because accepted items are packed from index 0.
        IFilterableTableModel.FilterItem[] filterItems = new IFilterableTableModel.FilterItem[strings.length - 1];
        int index = 0;
        String separator = "\t\t"; // NON-NLS
        for (int i = 1; i < strings.length; i++) {
            // Breaking out of this block skips only the current item. Returning false aborts the
            // whole restore, and any return before clearFilters below leaves the model unchanged.
            smartBlock:
            {
                String[] one = strings[i].split(separator);

                // An item with fewer than five "\t\t"-separated fields is treated as malformed
                // input for the whole string, not just for this item.
                if (one.length < 5) {
                    return false;
                }

                int column = -1;
                try {
                    // A purely numeric key is used directly as the column index, without looking
                    // up a name.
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
                        // The first column whose identifier (or name) equals the key wins.
                        int columnCount = model.getColumnCount();
                        for (int j = 0; j < columnCount; j++) {
                            String columnName;
                            if (model instanceof ColumnIdentifierTableModel) {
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
                        // A key that matches no column drops just this item.
                        if (column < 0) {
                            break smartBlock;
                        }
                    }
                }

                // The filter preference is everything after the first "\t\t", so its own "\t\t"
                // separators stay intact for FilterUtils.
                int offset = strings[i].indexOf(separator);
                String filterPreference = strings[i].substring(offset + separator.length());
                com.jidesoft.filter.Filter filter = FilterUtils.setFilterPreference(filterPreference, column >= 0 ? model.getColumnClass(column) : Object.class, column >= 0 && model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(0, column) : null);
                if (filter == null) {
                    return false;
                }
                else {
                    // Grouper-based filters, whether bare or wrapped in a NotFilter, cannot be
                    // rebuilt from text alone. The grouper must be looked up again and attached.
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
                                // The grouper comes from the underlying GroupableTableModel. If
                                // there is no such model, or the column is not in it, the item is
                                // skipped.
                                TableModel tableModel = TableModelWrapperUtils.getActualTableModel(model, GroupableTableModel.class);
                                if (!(tableModel instanceof GroupableTableModel)) {
                                    break smartBlock;
                                }
                                int actualColumn = TableModelWrapperUtils.getActualColumnAt(model, column, (TableModel) tableModel);
                                if (actualColumn < 0) {
                                    break smartBlock; // column is not in the tableModel
                                }
                                GrouperContext context = tableModel != null && actualColumn >= 0 ? ((GroupableTableModel) tableModel).getGrouperContext(actualColumn) : null;
                                ObjectGrouper grouper = tableModel != null && actualColumn >= 0 ? ObjectGrouperManager.getGrouper(tableModel.getColumnClass(actualColumn), context) : null;
                                // The saved grouper name must equal the name of the grouper
                                // currently registered for that column's class and context.
                                // Otherwise the saved values may not fit, so the item is skipped.
                                if (grouper == null || !name.equals(grouper.getName())) {
                                    break smartBlock;
                                }
                                ((ObjectGrouperSupport) actualFilter).setObjectGrouper(grouper);

                                // Field 3 of the filter preference is applied again now that the
                                // grouper is set, using the grouper's type and converter context.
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
                // An AbstractFilter that reports an invalid state is dropped silently, without
                // failing the restore.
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

        // From here on, the model is modified even if false is returned below.
        model.clearFilters();
        // With no item chunks, this starts true, so a header-only string clears the filters and
        // applies the flags. If items were present but all were skipped, the filters stay cleared,
        // false is returned and the flags are not applied.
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

        // The flags are applied after the filters are added. No refresh is triggered here.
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
        // The table itself must not be null; only a missing sortable model is handled.
        ISortableTableModel sortableTableModel = table.getSortableTableModel();
        if (sortableTableModel == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        List sortingColumns = sortableTableModel.getSortingColumns();
        int size = sortingColumns.size();
        // The separator must match the flag passed to the setter. Index mode example: column 2
        // ascending and column 0 descending give "2:2:0:0:1".
        char separator = columnNameAsIdentifiers ? '\t' : ':';
        sb.append(size).append(separator);
        for (Object a : sortingColumns) {
            ISortableTableModel.SortItem sortItem = (ISortableTableModel.SortItem) a;
            // With a ColumnIdentifierTableModel, the identifier replaces the column name. It is
            // passed through eraseIdentifierFlag once for each of the three flag strings.
            Object columnName = sortableTableModel.getColumnName(sortItem.getColumn());
            if (sortableTableModel instanceof ColumnIdentifierTableModel) {
                Object key = ((ColumnIdentifierTableModel) sortableTableModel).getColumnIdentifier(sortItem.getColumn());
                columnName = eraseIdentifierFlag(key, ":::HEADER");

                columnName = eraseIdentifierFlag(columnName, ":::DATA:::");
                columnName = eraseIdentifierFlag(columnName, "GROUP_COUNT:::HEADER");
            }
            sb.append(columnNameAsIdentifiers ? columnName : sortItem.getColumn() + "").append(separator);
            // 0 marks ascending and 1 marks descending.
            sb.append(sortItem.isAscending() ? 0 : 1).append(separator);
        }
        // This drops the trailing separator. The count is always written, so the buffer is never
        // empty; no sorting gives "0".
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
        if (tablePreferenceString == null) {
            return false;
        }
        ISortableTableModel sortableTableModel = table.getSortableTableModel();
        if (sortableTableModel == null) {
            return false;
        }

        // An empty string resets all sorting and counts as success.
        if (tablePreferenceString.length() == 0) {
            sortableTableModel.reset();
            return true;
        }

        // The separator must be the one chosen when the string was saved.
        String[] strings = tablePreferenceString.split(columnNameAsIdentifiers ? "\t" : ":");

        try {
            // The count comes first. Pair i sits at positions 2i+1 (the column) and 2i+2 (the
            // order).
            int size = Integer.valueOf(strings[0]);
            List<ISortableTableModel.SortItem> sortItems = new ArrayList<ISortableTableModel.SortItem>();
            for (int i = 0; i < size; i++) {
                int column;
                if (columnNameAsIdentifiers) {
                    column = getIndexOf(sortableTableModel, strings[i * 2 + 1]);
                }
                else {
                    column = Integer.valueOf(strings[i * 2 + 1]);
                }

                // Columns that cannot be found are skipped, and their order field is never parsed.
                if (column >= sortableTableModel.getColumnCount() || column < 0) {
                    continue; // ignore the column we can't find in the table model
                }
                int order = Integer.valueOf(strings[i * 2 + 1 + 1]);
                ISortableTableModel.SortItem sortItem = new ISortableTableModel.SortItem(column);
                // Any order value other than 0 means descending.
                sortItem.setAscending(order == 0);
                sortItems.add(sortItem);
            }
            // This replaces all sorting columns at once, even with an empty list.
            sortableTableModel.setSortingColumns(sortItems);

            // The header is repainted so the sort indicators match the new sorting.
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
        // With fewer than two tables, nothing happens, including removal of any earlier linker.
        if (tables.length <= 1) {
            return;
        }

        // remove listeners installed by a former synchronization if there are any
        for (JTable table : tables) {
            // The linker is stored under this client property, so a repeated call first removes
            // its own earlier listener instead of stacking listeners.
            Object listener = table.getClientProperty("TableUtils.rowSelectionModel"); // NON-NLS

            table.putClientProperty("TableUtils.rowSelectionModel", null); // NON-NLS
            if (listener instanceof PropertyChangeListener) {
                table.removePropertyChangeListener("selectionModel", (PropertyChangeListener) listener); // NON-NLS
            }
        }

        // Whenever any table's selectionModel property changes, table 0's model is pushed to all
        // other tables. A new model set on any table other than table 0 is therefore replaced.
        // Setting a table's current model again fires no event, so the pushes do not recurse.
        PropertyChangeListener rowSelectionLinker = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ListSelectionModel rowSelectionModel = tables[0].getSelectionModel();
                for (int i = 1; i < tables.length; i++) {
                    tables[i].setSelectionModel(rowSelectionModel);
                }
            }
        };

        // The models are shared right away. The event argument is not used, so null is acceptable
        // here.
        rowSelectionLinker.propertyChange(null);
        // The listener is attached only after the initial sharing, so that sharing does not
        // trigger it.
        for (JTable table : tables) {
            table.addPropertyChangeListener("selectionModel", rowSelectionLinker); // NON-NLS
            table.putClientProperty("TableUtils.rowSelectionModel", rowSelectionLinker); // NON-NLS
        }
    }

    /**
     * Unsynchronizes the row selection.
     *
     * @param tables the tables whose synchronized row selection will be removed.
     */
    public static void unsynchronizeTableRowSelection(final JTable[] tables) {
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
            // Each table gets its own empty model, so the shared selection is not kept.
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
        if (tables.length <= 1) {
            return;
        }
        // One group is created per call. The client property records it so that ununify can find
        // it.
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
        // Unlike the row version, this also replaces each column selection model with a fresh,
        // empty one.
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
        if (tables.length <= 1) {
            return;
        }
        TableSelectionModelGroup étoile = new TableSelectionModelGroup();
        for (JTable table : tables) {
            // Only JideTables in non-contiguous cell selection mode take part, and a table already
            // in a group is not added again. The client property key must stay identical in
            // ununify.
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
        if (tables.length <= 1) {
            return;
        }
        MixedTableSelectionModelGroup étoile = new MixedTableSelectionModelGroup();
        for (JTable table : tables) {
            // Each table adds exactly one model: its cell selection model in non-contiguous mode,
            // otherwise its row model if rows are selectable, otherwise its column model. A table
            // matching none of these is left out.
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
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            Object o = table.getClientProperty("TableUtils.unifyTableCellSelection.group"); // NON-NLS
            if (o instanceof MixedTableSelectionModelGroup) {
                // Which model joined the group is not recorded, so every model that could have
                // joined is removed.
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
        if (tables.length <= 1) {
            return;
        }
        for (JTable table : tables) {
            // JTable honours this client property by stopping an active edit when focus leaves the
            // table.
            table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        }
    }

    /**
     * Removes the unification of cell editing.
     *
     * @param tables all the tables that are ununified.
     */
    public static void ununifyTableCellEditing(JTable[] tables) {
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
        // There is no length check here. The listeners cannot be removed later, and the table that
        // changed is passed to applyRowHeight along with its new height.
        for (final JTable table : tables) {
            table.addPropertyChangeListener("rowHeight", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    applyRowHeight(table.getRowHeight(), tables, table);
                }
            });
        }
    }

}
