/*
 * Adapts a JTable to the row-based marker support, where marker indices are view row indices and
 * the row height and count are read straight from the table.
 */
package com.jidesoft.marker;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * A MarkerSupport for JTable. The model index doesn't matter in this implementation since this is row based.
 */
public class TableRowMarkerSupport extends AbstractRowMarkerSupport {
    private JTable _table;

    public TableRowMarkerSupport(JTable table) {
        _table = table;
    }

    public void scrollTo(int startIndex, int endIndex, boolean select) {
        if (select)
            _table.getSelectionModel().setSelectionInterval(startIndex, endIndex);
        Rectangle startCellRect = _table.getCellRect(startIndex, 0, true);
        Rectangle endCellRect = _table.getCellRect(endIndex, 0, true);
        // The column 0 cells of the first and last rows, spacing included, merge into one
        // rectangle so the whole span scrolls into view at once.
        startCellRect = startCellRect.union(endCellRect);
        _table.scrollRectToVisible(startCellRect);
        _table.requestFocus();
    }

    @Override
    public int getRowHeight() {
        return _table.getRowHeight();
    }

    @Override
    public int getRowCount() {
        return _table.getRowCount();
    }
}
