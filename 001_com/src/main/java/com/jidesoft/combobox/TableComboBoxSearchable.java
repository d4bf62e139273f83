/*
 * Makes a table-backed combo box searchable by turning a single search index into a table cell in
 * one of three modes. The mode comes from the search column indices and the table's row and column
 * selection flags. With one search column and column-only selection, the index is a column on the
 * main row. With a null or single index and row-only selection, it is a row in the main column.
 * Otherwise every cell is numbered row by row. The count, read, get-selection and set-selection
 * methods all rely on this mapping, and changing the search columns hides the popup.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.IllegalComponentStateException;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * An Searchable which supports searching within a TableComboBox.
 */
public class TableComboBoxSearchable extends AbstractComboBoxSearchable {

    /**
     * Creates an TableComboBoxSearchable object. By default, <code>searchColumnIndices</code> is null, which means use the
     * <code>valueColumnIndex</code> in combobox.
     *
     * @param comboBox the TableComboBox needing to be searched.
     */
    public TableComboBoxSearchable(TableComboBox comboBox) {
        super(comboBox);
    }

    private JTable getTable() {
        return ((TableComboBox) getComboBox()).getTable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setSelectedIndex(int index, boolean addSelection) {
        JTable table = getTable();
        if (table == null) {
            return;
        }

        // The popup is opened before selecting so the match is shown in the table. An
        // IllegalComponentStateException from showPopup is ignored, and the selection still goes
        // ahead.
        if (isShowPopupDuringSearching()) {
            try {
                if (!((AbstractComboBox) _component).isPopupVisible()) {
                    ((AbstractComboBox) _component).showPopup();
                }
            }
            catch (IllegalComponentStateException e) {
                // do nothing
            }
        }

        int row;
        int col;
        // Column mode keeps the row fixed at the main index and moves across columns.
        if (isColumnSelectionAllowed(table)) {
            row = getMainIndex();
            col = index;
            addTableSelection(table, row, col, addSelection);
        }
        else if (isRowSelectionAllowed(table)) {
            row = index;
            // The main index is a model column, so it is converted to a view column before it is
            // used with the view-based selection calls.
            col = table.convertColumnIndexToView(getMainIndex());
            addTableSelection(table, row, col, addSelection);
        }
        else {
            int colCount = table.getColumnCount();
            // With no columns the division below would fail, so nothing is selected.
            if (colCount == 0) {
                return;
            }
            // Cell mode numbers cells row by row: with 4 columns, index 10 gives row 2, column 2.
            row = index / colCount;
            col = index % colCount;
            addTableSelection(table, row, col, addSelection);
        }
        table.scrollRectToVisible(table.getCellRect(row, col, true));

        // flip the popup location between top and bottom
        if (getComboBox().getPopupLocation() == SwingConstants.TOP) {
            setPopupLocation(SwingConstants.BOTTOM);
        }
        else {
            setPopupLocation(SwingConstants.TOP);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getElementAt(int index) {
        // With no search columns, the index is used directly as a model row and read in the combo
        // box's value column, without going through the view.
        if (getSearchColumnIndices() == null) {
            TableComboBox comboBox = (TableComboBox) getComboBox();
            return getTable().getModel().getValueAt(index, comboBox.getValueColumnIndex());
        }
        else {
            JTable table = getTable();
            if (isColumnSelectionAllowed(table)) {
                return getValueAt(table, getMainIndex(), index);
            }
            // This gives -1 when the main index is -1 (several or no search columns) or the column
            // is not in the view. That case falls through to cell mode.
            int col = table.convertColumnIndexToView(getMainIndex());
            if (col != -1) {
                return getValueAt(table, index, col);
            }
            else {
                int colCount = table.getColumnCount();
                final int row = index / colCount;
                col = index % colCount;
                return getValueAt(table, row, col);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getElementCount() {
        JTable table = getTable();
        if (isColumnSelectionAllowed(table)) {
            return table.getColumnCount();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getRowCount();
        }
        else {
            return table.getColumnCount() * table.getRowCount();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getSelectedIndex() {

        JTable table = getTable();
        if (table == null) {
            return -1;
        }

        if (isColumnSelectionAllowed(table)) {
            return table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getSelectionModel().getAnchorSelectionIndex();
        }
        else {
            // Cell mode rebuilds the flat index from both anchors. Anchor row 2 and column 1 with
            // 4 columns gives 9, matching the split in setSelectedIndex.
            return table.getSelectionModel().getAnchorSelectionIndex() * table.getColumnCount() + table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        }
    }

    private Object getValueAt(JTable table, int row, int col) {
        // Out-of-range cells give null instead of letting the table throw.
        if (row >= 0 && row < table.getRowCount() &&
                col >= 0 && col < table.getColumnCount()) {
            return table.getValueAt(row, col);
        }
        else {
            return null;
        }
    }

    protected void addTableSelection(JTable table, int rowIndex, int columnIndex, boolean addSelection) {
        // Without addSelection the match replaces the current selection; with it, the match is
        // added.
        if (!addSelection) {
            table.clearSelection();
        }
        // changeSelection is called with toggle on, so an already selected cell would be
        // deselected; the isCellSelected check stops that.
        if (rowIndex >= 0 && columnIndex >= 0 && rowIndex < table.getRowCount() && columnIndex < table.getColumnCount() && !table.isCellSelected(rowIndex, columnIndex)) {
            table.changeSelection(rowIndex, columnIndex, true, false);
        }
    }

    protected boolean isColumnSelectionAllowed(JTable table) {
        // Column mode needs exactly one search column and a table that allows column selection but
        // not row selection.
        return getSearchColumnIndices() != null && getSearchColumnIndices().length == 1 && table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed();
    }

    protected boolean isRowSelectionAllowed(JTable table) {
        // Row mode accepts a null array (the value column) or one column, with row-only selection.
        return (getSearchColumnIndices() == null || getSearchColumnIndices().length == 1) && !table.getColumnSelectionAllowed() && table.getRowSelectionAllowed();
    }

    /**
     * The column indices that will be included in the search.
     */
    private int[] _searchColumnIndices = null;

    /**
     * Gets the search column indices of this searchable. By default it's null, which means to use the
     * <code>TableComboBox</code>'s value column from which we are going to find the matched value.
     */
    public int[] getSearchColumnIndices() {
        return _searchColumnIndices;
    }

    /**
     * Gives -1 for an empty array or more than one search column, which sends the mapping into
     * cell mode.
     */
    public int getMainIndex() {
        if (_searchColumnIndices == null) {
            return ((TableComboBox) getComboBox()).getValueColumnIndex();
        }
        else if (_searchColumnIndices.length != 1) {
            return -1;
        }
        else {
            return _searchColumnIndices[0];
        }
    }

    /**
     * Sets the search column indices of this searchable. By default it's null, which means to use the "valueColumnIndex"
     * from which we are going to find the matched value.
     *
     * @param columnIndices the column indices that will be searched.
     */
    public void setSearchColumnIndices(int[] columnIndices) {
        // Arrays are compared by content, so passing an equal array keeps the popup open.
        if (!JideSwingUtilities.equals(_searchColumnIndices, columnIndices, true)) {
            _searchColumnIndices = columnIndices;
            hidePopup();
        }
    }

    public void setMainIndex(int mainIndex) {
        int[] newValue = new int[]{mainIndex};
        // A negative index stores an empty array, so getMainIndex then returns -1.
        if (mainIndex < 0) {
            newValue = new int[0];
        }

        // newValue is always a newly created array, so this comparison always passes and the popup
        // is always hidden.
        if (_searchColumnIndices != newValue) {
            _searchColumnIndices = newValue;
            hidePopup();
        }
    }
}
