/*
 * Serves cell values from one replaceable Row, for code that expects a ValueProvider.
 */
package com.jidesoft.grid;

public class RowValueProvider implements ValueProvider {
    private Row _row;

    public RowValueProvider() {
    }

    public RowValueProvider(Row row) {
        _row = row;
    }

    /**
     * Ignores the row index; the column is read from the held row.
     */
    public Object getValueAt(int row, int column) {
        return _row.getValueAt(column);
    }

    public Row getRow() {
        return _row;
    }

    public void setRow(Row row) {
        _row = row;
    }
}
