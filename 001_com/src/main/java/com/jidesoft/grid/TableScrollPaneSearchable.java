/*
 * Adapts the generic Searchable to a TableScrollPane by mapping one linear search index onto its
 * cells in one of three modes. Column mode reads columns along the row given by getMainIndex(),
 * and row mode reads rows down the column given by getMainIndex(). Otherwise every cell is
 * numbered row * columnCount + column. getSelectedIndex, setSelectedIndex, getElementAt,
 * getElementCount and the find keys all use the same
 * isColumnSelectionAllowed/isRowSelectionAllowed tests, so they agree on the mode at any moment.
 * installListeners puts key listeners on each present sub-table and a model listener on the pane's
 * model, which propertyChange moves whenever the "model" property changes; uninstallListeners
 * removes them again.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The searchable for TableScrollPane.
 */
public class TableScrollPaneSearchable extends Searchable implements TableModelListener, PropertyChangeListener {

    /**
     * Search columns, with element 0 used as the main index by the single-column modes; the
     * default searches column 0 only.
     */
    private int[] _searchColumnIndices = new int[]{0};

    public TableScrollPaneSearchable(TableScrollPane tableScrollPane) {
        super(tableScrollPane);
    }

    @Override
    public void installListeners() {
        if (_componentListener == null) {
            _componentListener = createComponentListener();
        }
        // The component listener goes on both the pane and its enclosing scroll pane, when there
        // is one.
        _component.addComponentListener(_componentListener);
        Component scrollPane = JideSwingUtilities.getScrollPane(_component);
        if (scrollPane != null) {
            scrollPane.addComponentListener(_componentListener);
        }

        // One shared key listener is inserted at position 0 of each sub-table that exists, so it
        // sees key events before listeners already there; null tables are skipped.
        if (_keyListener == null) {
            _keyListener = createKeyListener();
        }
        TableScrollPane tableScrollPane = (TableScrollPane) _component;
        if (tableScrollPane.getMainTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getMainTable(), _keyListener, 0);
        if (tableScrollPane.getRowFooterTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getRowFooterTable(), _keyListener, 0);
        if (tableScrollPane.getRowHeaderTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getRowHeaderTable(), _keyListener, 0);
        if (tableScrollPane.getColumnFooterTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getColumnFooterTable(), _keyListener, 0);
        if (tableScrollPane.getRowHeaderColumnFooterTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getRowHeaderColumnFooterTable(), _keyListener, 0);
        if (tableScrollPane.getRowFooterColumnFooterTable() != null)
            JideSwingUtilities.insertKeyListener(tableScrollPane.getRowFooterColumnFooterTable(), _keyListener, 0);

        if (_focusListener == null) {
            _focusListener = createFocusListener();
        }
        // The focus listener is attached to the pane itself, not to its sub-tables.
        getComponent().addFocusListener(_focusListener);
        // The model listener plus the "model" property listener keep tableChanged attached to
        // whatever model the pane currently has.
        tableScrollPane.getModel().addTableModelListener(this);
        _component.addPropertyChangeListener("model", this);
    }

    @Override
    public void uninstallListeners() {
        if (_componentListener != null) {
            getComponent().removeComponentListener(_componentListener);
            Component scrollPane = JideSwingUtilities.getScrollPane(getComponent());
            if (scrollPane != null) {
                scrollPane.removeComponentListener(_componentListener);
            }
            // Fields are nulled after removal so the next installListeners creates fresh
            // listeners.
            _componentListener = null;
        }

        if (_keyListener != null) {
            TableScrollPane tableScrollPane = (TableScrollPane) _component;
            if (tableScrollPane.getMainTable() != null) {
                tableScrollPane.getMainTable().removeKeyListener(_keyListener);
            }
            if (tableScrollPane.getRowHeaderTable() != null) {
                tableScrollPane.getRowHeaderTable().removeKeyListener(_keyListener);
            }
            if (tableScrollPane.getRowFooterTable() != null) {
                tableScrollPane.getRowFooterTable().removeKeyListener(_keyListener);
            }
            if (tableScrollPane.getColumnFooterTable() != null) {
                tableScrollPane.getColumnFooterTable().removeKeyListener(_keyListener);
            }
            if (tableScrollPane.getRowHeaderColumnFooterTable() != null) {
                tableScrollPane.getRowHeaderColumnFooterTable().removeKeyListener(_keyListener);
            }
            if (tableScrollPane.getRowFooterColumnFooterTable() != null) {
                tableScrollPane.getRowFooterColumnFooterTable().removeKeyListener(_keyListener);
            }
            _keyListener = null;
        }
        if (_focusListener != null) {
            getComponent().removeFocusListener(_focusListener);
            _focusListener = null;
        }
        if (_component instanceof TableScrollPane)
            ((TableScrollPane) _component).getModel().removeTableModelListener(this);
        _component.removePropertyChangeListener("model", this);
    }

    @Override
    protected void setSelectedIndex(int index, boolean fromSearchable) {
        TableScrollPane table = (TableScrollPane) _component;
        // In column mode the index is a column on the main row, and in row mode it is a row in the
        // main column.
        if (isColumnSelectionAllowed(table)) {
            addTableScrollPaneSelection(table, getMainIndex(), index, fromSearchable);
        }
        else if (isRowSelectionAllowed(table)) {
            addTableScrollPaneSelection(table, index, getMainIndex(), fromSearchable);
        }
        else {
            // Flattened mode splits the index back into a cell: with 4 columns, index 9 gives row
            // 2, column 1.
            addTableScrollPaneSelection(table, index / table.getColumnCount(), index % table.getColumnCount(), fromSearchable);
        }
    }

    protected void addTableScrollPaneSelection(TableScrollPane table, int row, int column, boolean fromSearchable) {
        // A selection that did not come from the searchable is cleared first, so only the found
        // cell ends up selected.
        if (!fromSearchable) {
            table.clearSelection();
        }
        // Out-of-range cells, including the row or column -1 that getMainIndex() gives for no
        // search columns, are silently ignored.
        if (row >= 0 && column >= 0 && row < table.getRowCount() && column < table.getColumnCount()) {
            // The check is needed because changeSelection with toggle true would deselect a cell
            // that is already selected.
            if (!table.isCellSelected(row, column)) {
                table.changeSelection(row, column, true, false);
            }
        }
    }

    protected boolean isColumnSelectionAllowed(TableScrollPane tableScrollPane) {
        // Column mode requires exactly one search column, with column selection on and row
        // selection off; row mode below is the mirror case.
        return getSearchColumnIndices().length == 1 && tableScrollPane.getColumnSelectionAllowed() && !tableScrollPane.getRowSelectionAllowed();
    }

    protected boolean isRowSelectionAllowed(TableScrollPane tableScrollPane) {
        return getSearchColumnIndices().length == 1 && !tableScrollPane.getColumnSelectionAllowed() && tableScrollPane.getRowSelectionAllowed();
    }

    @Override
    protected int getSelectedIndex() {
        TableScrollPane table = (TableScrollPane) _component;
        if (isColumnSelectionAllowed(table)) {
            return table.getSelectedColumn();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getSelectedRow();
        }
        else {
            // A selection of row 2, column 1 in 4 columns gives 9. With nothing selected, -1 * 4 +
            // -1 gives -5, a negative index.
            return table.getSelectedRow() * table.getColumnCount() + table.getSelectedColumn();
        }
    }

    @Override
    protected Object getElementAt(int index) {
        TableScrollPane table = (TableScrollPane) _component;
        if (isColumnSelectionAllowed(table)) {
            // The element index is used as the column and the main index as the row.
            return getValueAt(table, getMainIndex(), index);
        }
        else if (isRowSelectionAllowed(table)) {
            return getValueAt(table, index, getMainIndex());
        }
        else if (getSearchColumnIndices().length > 1) {
            int column = index % table.getColumnCount();
            // The view column is converted to a model column before it is compared, so search
            // column indices are model indices, while the value is still read by view column.
            int modelColumn = table.convertColumnIndexToModel(column);
            // cells in columns that are not searched yield null
            boolean allowed = true;
            // allowed stays true only when the model column is absent from every search index.
            for (int i : getSearchColumnIndices()) {
                if (i == modelColumn) {
                    allowed = false;
                }
            }
            if (allowed) {
                return null;
            }
            else {
                return getValueAt(table, index / table.getColumnCount(), column);
            }
        }
        else {
            // This covers zero search columns and a single search column whose selection flags fit
            // neither mode: every cell is searched regardless of its column.
            int column = index % table.getColumnCount();
            return getValueAt(table, index / table.getColumnCount(), column);
        }
    }

    private Object getValueAt(TableScrollPane table, int row, int column) {
        // Out-of-range cells give null instead of reaching the pane's getValueAt.
        if (row >= 0 && row < table.getRowCount() && column >= 0 && column < table.getColumnCount()) {
            return table.getValueAt(row, column);
        }
        else {
            return null;
        }
    }

    @Override
    protected int getElementCount() {
        TableScrollPane table = (TableScrollPane) _component;
        if (isColumnSelectionAllowed(table)) {
            return table.getColumnCount();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getRowCount();
        }
        else {
            // The product matches the flattened numbering: 5 rows by 4 columns gives indices 0 to
            // 19.
            return table.getColumnCount() * table.getRowCount();
        }
    }

    @Override
    protected String convertElementToString(Object object) {
        if (object != null) {
            return object.toString();
        }
        else {
            // Null cell values are searched as the empty string, never as "null".
            return "";
        }
    }

    public int[] getSearchColumnIndices() {
        return _searchColumnIndices;
    }

    public void setSearchColumnIndices(int[] searchColumnIndices) {
        if (searchColumnIndices == null) {
            // Null is stored as an empty array, which makes getMainIndex() return -1 and rules out
            // both single-column modes.
            searchColumnIndices = new int[0];
        }
        if (!JideSwingUtilities.equals(_searchColumnIndices, searchColumnIndices, true)) {
            _searchColumnIndices = searchColumnIndices;
            // The popup is hidden because results shown in it were found under the old columns.
            hidePopup();
        }
    }

    public int getMainIndex() {
        if (_searchColumnIndices.length == 0) {
            return -1;
        }
        else {
            return _searchColumnIndices[0];
        }
    }

    public void setMainIndex(int mainIndex) {
        int[] searchColumnIndices = new int[]{mainIndex};
        if (mainIndex < 0) {
            // A negative main index clears all search columns. Otherwise the single-element array
            // replaces any multi-column list.
            searchColumnIndices = new int[0];
        }
        if (_searchColumnIndices != searchColumnIndices) {
            _searchColumnIndices = searchColumnIndices;
            hidePopup();
        }
    }

    @Override
    protected boolean isFindNextKey(KeyEvent e) {
        int keyCode = e.getKeyCode();
        TableScrollPane table = (TableScrollPane) _component;
        if (isColumnSelectionAllowed(table)) {
            // Find-next follows the search direction: right in column mode, down in row mode, and
            // either key in flattened mode.
            return keyCode == KeyEvent.VK_RIGHT;
        }
        else if (isRowSelectionAllowed(table)) {
            return keyCode == KeyEvent.VK_DOWN;
        }
        else {
            return keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_RIGHT;
        }
    }

    @Override
    protected boolean isFindPreviousKey(KeyEvent e) {
        int keyCode = e.getKeyCode();
        TableScrollPane table = (TableScrollPane) _component;
        if (isColumnSelectionAllowed(table)) {
            // Find-previous mirrors isFindNextKey: left, up, or either.
            return keyCode == KeyEvent.VK_LEFT;
        }
        else if (isRowSelectionAllowed(table)) {
            return keyCode == KeyEvent.VK_UP;
        }
        else {
            return keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT;
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        hidePopup();
        // Any model change closes the popup, since its matches may no longer be valid, and
        // notifies searchable listeners with event id 3005.
        fireSearchableEvent(new SearchableEvent(this, 3005));
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) {
            hidePopup();
            // The model listener is moved from the old model to the new one, so later edits of the
            // new model still reach tableChanged.
            if (evt.getOldValue() instanceof TableModel) {
                ((TableModel) evt.getOldValue()).removeTableModelListener(this);
            }
            if (evt.getNewValue() instanceof TableModel) {
                ((TableModel) evt.getNewValue()).addTableModelListener(this);
            }
            fireSearchableEvent(new SearchableEvent(this, 3005));
        }
    }

    @Override
    protected boolean isActivateKey(KeyEvent e) {
        // While the selected cell is editable, typed keys are not taken to start a search.
        return !isSelectedCellEditable() && super.isActivateKey(e);
    }

    protected boolean isSelectedCellEditable() {
        int rowIndex = ((TableScrollPane) _component).getSelectedRow();
        int columnIndex = ((TableScrollPane) _component).getSelectedColumn();
        // With no selected row or column, -1 is returned and the cell counts as not editable.
        return rowIndex != -1 && columnIndex != -1 && ((TableScrollPane) _component).isCellEditable(rowIndex, columnIndex);
    }
}
