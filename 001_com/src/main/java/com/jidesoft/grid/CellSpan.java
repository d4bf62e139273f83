/*
 * Describes a rectangular block of table cells by its top-left row and column and how many rows
 * and columns it covers. The constructor and contains treat the block as half-open ranges: rows
 * from row up to but not including row plus rowSpan, and the same for columns.
 */
package com.jidesoft.grid;

public class CellSpan implements Cloneable {
    private int _row;
    private int _rowSpan;
    private int _column;
    private int _columnSpan;

    /**
     * Rejects zero or negative spans with IllegalArgumentException; row and column are stored
     * without any check.
     */
    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        _row = row;
        _column = column;
        if (rowSpan <= 0)
            throw new IllegalArgumentException("rowSpan must be a positive integer.");
        if (columnSpan <= 0)
            throw new IllegalArgumentException("columnSpan must be a positive integer.");
        _rowSpan = rowSpan;
        _columnSpan = columnSpan;
    }

    /**
     * Copies all four values through the getters of the given span.
     */
    public CellSpan(CellSpan cellSpan) {
        _row = cellSpan.getRow();
        _column = cellSpan.getColumn();
        _rowSpan = cellSpan.getRowSpan();
        _columnSpan = cellSpan.getColumnSpan();
    }

    public int getRow() {
        return _row;
    }

    public void setRow(int row) {
        _row = row;
    }

    public int getColumn() {
        return _column;
    }

    public void setColumn(int column) {
        _column = column;
    }

    public int getRowSpan() {
        return _rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        _rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return _columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        _columnSpan = columnSpan;
    }

    /**
     * Returns false for any span that is negative. For example, a span at row 2, column 3 with
     * rowSpan 2 and columnSpan 3 contains (3, 5), but not (4, 5), because 2 + 2 <= 4.
     */
    public boolean contains(int row, int column) {
        int col = getColumn();
        if (column < col) return false;
        int r = getRow();
        if (row < r) return false;
        int c = getColumnSpan();
        if (c < 0 || c + col <= column) return false;
        int s = getRowSpan();
        return s >= 0 && s + r > row;
    }

    @Override
    public String toString() {
        return "CellSpan(" + _row + ", " + _column + ", " + _rowSpan + ", " + _columnSpan + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain CellSpan.
        if (o == null || getClass() != o.getClass()) return false;

        CellSpan cellSpan = (CellSpan) o;

        if (_column != cellSpan._column) return false;
        if (_columnSpan != cellSpan._columnSpan) return false;
        if (_row != cellSpan._row) return false;
        if (_rowSpan != cellSpan._rowSpan) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = _row;
        // Folds the same four fields that equals compares with a multiplier of 29, so equal spans
        // hash equally.
        result = 29 * result + _rowSpan;
        result = 29 * result + _column;
        result = 29 * result + _columnSpan;
        return result;
    }

    @Override
    public Object clone() {
        // Object.clone copies the four int fields directly.
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return new CellSpan(_row, _column, _rowSpan, _columnSpan);
        }
    }
}
