/*
 * Turns left clicks on a table header into sort changes. mousePressed ends any cell editing,
 * including on the editing table of an enclosing TableScrollPane, and records in headerResizing
 * whether the press started a column resize. mouseClicked then reads that flag so that a resize
 * does not toggle sorting. When a GroupTableHeader's clicked column is one of the grouping
 * columns, the click toggles that group's order and regroups, saving table preferences beforehand
 * and restoring them afterwards. Any other click toggles the sortable model's sort order, adding
 * the column as an extra sort key when the menu-shortcut key is held.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

/**
 * MouseListener for Header clicking.
 */
public class SortableTableHeaderMouseListener extends MouseInputAdapter {
    /**
     * Written in mousePressed and read in mouseClicked, so it depends on the press arriving before
     * its click.
     */
    private boolean headerResizing;

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isConsumed()) {
            return;
        }
        if (!(SwingUtilities.isLeftMouseButton(e)))
        {
            return;
        }

        // On macOS a control-click acts as a secondary click, so it is ignored here.
        if (SystemInfo.isMacOSX()) {
            if (e.isControlDown()) {
                return;
            }
        }

        if (!(e.getSource() instanceof JTableHeader))
        {
            return;
        }

        JTableHeader header = (JTableHeader) e.getSource();
        if (!header.getTable().isEnabled())
        {
            return;
        }
        // Presses are ignored while auto filtering and rollover are both enabled. mouseClicked
        // applies the same check, but only when the header does not use the native renderer.
        if (header instanceof AutoFilterTableHeader
                && ((AutoFilterTableHeader) header).isAutoFilterEnabled()
                && ((AutoFilterTableHeader) header).isRolloverEnabled())
        {
            return;
        }

        JTable table = header.getTable();
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // handle the case that user clicks on a header in non-editing table.
        // we check if the current table is inside a TableScrollPane with an editing table
        if (table.getClientProperty("TableScrollPane.Parent") instanceof TableScrollPane) {
            TableScrollPane scrollPane = (TableScrollPane) table.getClientProperty("TableScrollPane.Parent");
            // table now refers to the scroll pane's editing table, which may be a different table
            // than the one clicked, or null.
            table = scrollPane.getEditingTable();
            // stop editing on the editing table
            if (table != null) {
                table.getCellEditor().stopCellEditing();
            }
        }

        // column resizing is clicking header renderer area
        headerResizing = (header.getResizingColumn() != null);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isConsumed()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // Shift- and Alt-clicks never change sorting.
        if (e.isShiftDown() || e.isAltDown()) {
            return;
        }
        if (SystemInfo.isMacOSX()) {
            if (e.isControlDown()) {
                return;
            }
        }

        if (!(e.getSource() instanceof JTableHeader)) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        // The resize cursor means the pointer is on a column border, so the click is not treated
        // as a sort request.
        if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
            return;
        }

        JTable table = header.getTable();
        int column = header.columnAtPoint(e.getPoint()); // this column index is in view index.
        if (column < 0 || column >= table.getColumnCount()) {
            return;
        }
        // From here on, column is a model index, which the group model and toggleSortOrder expect.
        column = table.convertColumnIndexToModel(column);

        if (!table.isEnabled())
        {
            return;
        }
        if (header instanceof AutoFilterTableHeader
                && !(((AutoFilterTableHeader) header).isUseNativeHeaderRenderer())
                && ((AutoFilterTableHeader) header).isAutoFilterEnabled()
                && ((AutoFilterTableHeader) header).isRolloverEnabled())
        {
            return;
        }

        // only clicks on the original table header part of a NestedTableHeader sort
        if (header instanceof NestedTableHeader && !(((NestedTableHeader) header).isMouseOnOriginalTableHeader(e.getPoint())))
        {
            return;
        }

        if (header instanceof GroupTableHeader) {
            GroupModelProvider model = ((GroupTableHeader) header).getGroupTableModel();
            if (model instanceof DefaultGroupTableModel) {
                // Resolves the column down to the grouping model's underlying model so it can be
                // compared with the group column indexes.
                int actualColumn = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column, ((DefaultGroupTableModel) model).getActualModel());
                // Copies every group column and order so the whole grouping can be reapplied with
                // only the clicked column's order changed.
                int[] groupColumns = new int[model.getGroupColumnCount()];
                int[] groupOrders = new int[model.getGroupColumnCount()];
                boolean foundInGroup = false;
                for (int i = 0; i < groupColumns.length; i++) {
                    groupColumns[i] = model.getGroupColumnAt(i);
                    groupOrders[i] = model.getGroupColumnOrder(i);
                    if (groupColumns[i] == actualColumn) {
                        foundInGroup = true;
                        int newValue = ((GroupTableHeader) header).toggleSortOrder(groupOrders[i]);
                        // If toggling leaves the order unchanged, the click does nothing, and no
                        // regrouping or preference restore takes place.
                        if (newValue == groupOrders[i]) {
                            return;
                        }
                        groupOrders[i] = newValue;
                    }
                }

                if (foundInGroup) {
                    // Both preferences are captured before regrouping and reapplied after
                    // groupAndRefresh, so the layout and sort state from before the click return
                    // once the model is rebuilt.
                    String preference = saveTablePreference(table);
                    String tablePreference = saveSortableTablePreference(table);

                    model.setGroupColumns(null, null);
                    model.setGroupColumns(groupColumns, groupOrders);
                    model.groupAndRefresh();

                    loadTablePreference(table, preference);
                    loadSortableTablePreference(table, tablePreference);

                    // Returning here stops a click on a group column from also toggling normal
                    // column sorting.
                    return;
                }
            }
        }

        if (table instanceof SortableTable) {
            ISortableTableModel sortableTableModel = ((SortableTable) table).getSortableTableModel();
            // A click that ends a resize drag begun in mousePressed is not treated as a sort.
            if (((SortableTable) table).isSortable() && !headerResizing) {
                if (!((SortableTable) table).isSortingEnabled())
                {
                    return;
                }
                // The menu-shortcut key, which is Ctrl on most platforms and Command on macOS,
                // adds the column as an extra sort key instead of replacing the current sort.
                toggleSortOrder(table, sortableTableModel, column, JideSwingUtilities.isMenuShortcutKeyDown(e));
            }
        }
    }

    /**
     * When the table sits in a TableScrollPane, found through the same client property used in
     * mousePressed, the preference is read from the whole scroll pane rather than the single
     * table.
     */
    private String saveTablePreference(JTable table) {
        Object tableScrollPane = table.getClientProperty("TableScrollPane.Parent");
        String preference;
        if (tableScrollPane == null) {
            preference = TableUtils.getTablePreferenceByName(table);
        }
        else {
            preference = TableUtils.getTablePreferenceByName((TableScrollPane) tableScrollPane);
        }
        return preference;
    }

    private void loadTablePreference(JTable table, String preference) {
        Object tableScrollPane = table.getClientProperty("TableScrollPane.Parent");
        if (tableScrollPane == null) {
            TableUtils.setTablePreferenceByName(table, preference);
        }
        else {
            TableUtils.setTablePreferenceByName((TableScrollPane) tableScrollPane, preference, false);
        }
    }

    /**
     * Stays null for tables that are not SortableTable, and loadSortableTablePreference skips
     * null.
     */
    private String saveSortableTablePreference(JTable table) {
        String preference = null;
        if (table instanceof SortableTable) {
            preference = TableUtils.getSortableTablePreference((SortableTable) table, true);
        }
        return preference;
    }

    private void loadSortableTablePreference(JTable table, String preference) {
        if (table instanceof SortableTable && preference != null) {
            TableUtils.setSortableTablePreference((SortableTable) table, preference, true);
        }
    }

    /**
     * Toggles the sort order of specific column. It's not column index at the view.
     *
     * @param table             the table
     * @param tableModel        the sortable table model
     * @param column            the column index
     * @param addAsAdditionSort the flag to indicate if this column will be added as additional sort
     */
    protected void toggleSortOrder(JTable table, ISortableTableModel tableModel, int column, boolean addAsAdditionSort) {
        // The model toggles the column's order first. Afterwards the selection is scrolled back
        // into view, unless a SortableTable has turned that behaviour off.
        tableModel.toggleSortOrder(column, addAsAdditionSort);

        // make sure the selected rows are still visible
        if (!(table instanceof SortableTable)
                || ((SortableTable) table).isEnsureSelectedRowVisibleOnTogglingSort())
        {
            TableUtils.ensureRowSelectionVisible(table);
        }
    }
}
