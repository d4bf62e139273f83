package com.jidesoft.combobox;

import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TableExComboBoxSearchable extends ExComboBoxSearchable {
    /**
     * Null means the combo's value column is searched. Otherwise the first entry is the main
     * column.
     */
    private int[] _searchColumnIndices = null;

    public TableExComboBoxSearchable(TableExComboBox c) {
        super(c);
    }

    private JTable getTable() {
        return ((TableExComboBox) getComboBox()).getTable();
    }

    @Override
    public void showPopup(String s) {
        // Opens the combo popup first when allowed, since the table exists only once the popup is
        // built. Searching is delegated only when a table is present.
        if (!getComboBox().isPopupVisible() && isShowPopupDuringSearching()) {
            getComboBox().showPopup();
        }
        if (getTable() != null) {
            super.showPopup(s);
        }
    }

    /**
     * Uses the specified index to select a value in the list. Subclasses can override this method to do something when
     * the selected index changed.
     */
    @Override
    protected void setSelectedIndex(int index, boolean incremental) {
        int highlightingRow;
        int highligtingCol;
        JTable table = getTable();
        if (table == null) {
            return;
        }

        // && binds tighter than ||: the popup opens when searching may show it and it is hidden,
        // or whenever a refresh is requested.
        if (isShowPopupDuringSearching() && !((JComboBox) _component).isPopupVisible() || isRefreshPopupDuringSearching())
            ((JComboBox) _component).showPopup();

        if (isColumnSelectionAllowed(table)) {
            highlightingRow = getMainIndex();
            highligtingCol = index;
            addTableSelection(table, highlightingRow, highligtingCol, incremental);
        }
        else {
            if (isRowSelectionAllowed(table)) {
                highlightingRow = index;
                highligtingCol = table.convertColumnIndexToView(getMainIndex());
                addTableSelection(table, highlightingRow, highligtingCol, incremental);
            }
            else {
                int columnCount = table.getColumnCount();
                //this should not happen. Just a precaution.
                if (columnCount == 0) {
                    return;
                }
                // Index is a flattened cell number. For example, with 3 columns, index 7 is row 2,
                // column 1.
                highlightingRow = index / columnCount;
                highligtingCol = index % columnCount;
                addTableSelection(table, highlightingRow, highligtingCol, incremental);
            }
        }

        table.scrollRectToVisible(table.getCellRect(highlightingRow, highligtingCol, true));

        if (getComboBox().getPopupLocation() == SwingConstants.TOP) {
            setPopupLocation(SwingConstants.BOTTOM);
        }
        else {
            setPopupLocation(SwingConstants.TOP);
        }
    }

    @Override
    protected Object getElementAt(int index) {
        JTable table = getTable();
        if (table == null) {
            // Without a table, falls back to the combo model.
            return getComboBox().getModel().getElementAt(index);
        }

        if (getSearchColumnIndices() == null) {
            TableExComboBox comboBox = (TableExComboBox) getComboBox();
            return table.getModel().getValueAt(index, comboBox.getValueColumnIndex());
        }

        if (isColumnSelectionAllowed(table)) {
            return getValueAt(table, getMainIndex(), index);
        }

        final int viewIndex = table.convertColumnIndexToView(getMainIndex());

        // When the main column is not in the view, the index is read as a flattened cell over the
        // view columns.
        if (viewIndex == -1) {
            int col = index % table.getColumnCount(); // get column index
            return getValueAt(table, index / table.getColumnCount(), col);
        }
        else {
            return getValueAt(table, index, viewIndex);
        }
    }

    @Override
    protected int getElementCount() {
        JTable table = getTable();
        if (table == null) {
            return getComboBox().getModel().getSize();
        }
        else if (isColumnSelectionAllowed(table)) {
            return table.getColumnCount();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getRowCount();
        }
        else {
            // A flattened cell count. For example, 4 rows by 3 columns gives 12, matching the
            // split in setSelectedIndex.
            return table.getColumnCount() * table.getRowCount();
        }
    }

    @Override
    protected int getSelectedIndex() {
        JTable table = getTable();
        if (table == null) {
            return -1;
        }
        else if (isColumnSelectionAllowed(table)) {
            return table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        }
        else if (isRowSelectionAllowed(table)) {
            return table.getSelectionModel().getAnchorSelectionIndex();
        }
        else {
            int rowIndex = table.getSelectionModel().getAnchorSelectionIndex();
            int colIndex = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
            // Inverse of the split in setSelectedIndex. For example, row 2, column 1 with 3
            // columns gives 7.
            return rowIndex * table.getColumnCount() + colIndex;
        }
    }

    /**
     * JTable.getValueAt takes view coordinates. Out-of-range indices return null instead of
     * throwing.
     */
    private Object getValueAt(JTable table, int rowInModel, int colInModel) {
        if (rowInModel >= 0 && rowInModel < table.getRowCount() && colInModel >= 0 && colInModel < table.getColumnCount()) {
            return table.getValueAt(rowInModel, colInModel);
        }
        else {
            return null;
        }
    }

    protected void addTableSelection(JTable table, int rowIndex, int colIndex,
                                     boolean incremental) {
        // A non-incremental search replaces the selection rather than adding to it.
        if (!incremental) {
            table.clearSelection();
        }
        if (rowIndex >= 0 && colIndex >= 0 && rowIndex < table.getRowCount() && colIndex < table.getColumnCount()) // prevent exception
        {
            // changeSelection with toggle true would deselect a cell already selected, hence the
            // check first.
            if (!table.isCellSelected(rowIndex, colIndex)) {
                table.changeSelection(rowIndex, colIndex, true, false);
            }
        }
    }

    /**
     * True only with exactly one search column and column-only selection. When this and
     * isRowSelectionAllowed are both false, the flattened cell mode is used, for example with two
     * search columns or with cell selection.
     */
    protected boolean isColumnSelectionAllowed(JTable table) {
        return (getSearchColumnIndices() != null && getSearchColumnIndices().length == 1)
                && table != null && table.getColumnSelectionAllowed()
                && !table.getRowSelectionAllowed();
    }

    /**
     * Unlike column mode, this also accepts null search indices, meaning the value column.
     */
    protected boolean isRowSelectionAllowed(JTable table) {
        return (getSearchColumnIndices() == null || getSearchColumnIndices().length == 1)
                && table != null && !table.getColumnSelectionAllowed()
                && table.getRowSelectionAllowed();
    }

    /**
     * Gets the column indices to be searched against. For example, if this property is set to [0], we will only search
     * against values in column of index 0. If this property is set to [1], we will only search against values in column
     * of index 1. If this property is set to null, we will search against the value column. The primary column index is
     * also the first index in the array.
     *
     * @return the column indices to be searched against.
     */
    public int[] getSearchColumnIndices() {
        return _searchColumnIndices;
    }

    public int getMainIndex() {
        // Null gives the value column, an empty array gives -1, otherwise the first entry.
        if (_searchColumnIndices == null) {
            TableExComboBox comboBox = (TableExComboBox) getComboBox();
            return comboBox.getValueColumnIndex();
        }
        else if (_searchColumnIndices.length == 0) {
            return -1;
        }
        else {
            return _searchColumnIndices[0];
        }
    }

    /**
     * Sets the column indices to be searched against. For example, if this property is set to 0, we will only search
     * against values in column 0. If this property is set to 1, we will only search against values in column 1. If this
     * property is set to null, we will search against the value column. The primary column index is also the first
     * index in the array.
     *
     * @param searchColumnIndices the column indices to be searched against
     */
    public void setSearchColumnIndices(int[] searchColumnIndices) {
        // The popup is hidden only when the indices differ, so its contents are rebuilt for the
        // new columns.
        if (!JideSwingUtilities.equals(_searchColumnIndices, searchColumnIndices, true)) {
            _searchColumnIndices = searchColumnIndices;
            hidePopup();
        }
    }

    public void setMainIndex(int mainIndex) {
        int[] old = {mainIndex};
        // A negative index stores an empty array, so getMainIndex returns -1.
        if (mainIndex < 0) {
            old = new int[0];
        }
        if (_searchColumnIndices != old) {
            _searchColumnIndices = old;
            hidePopup();
        }
    }
}
