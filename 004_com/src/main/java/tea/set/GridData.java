package tea.set;

import java.io.Serializable;
import java.util.Vector;

/**
 * Grid data class.
 */
public class GridData implements Serializable, Cloneable {
    /** Two dimensional Array of the cells. */
    private ObjectList cells;

    /** Row objects. */
    private ObjectList rowObjects;

    /** Column objects. */
    private ObjectList columnObjects;

    /** Row count. */
    private int rowCount;

    /** Column count. */
    private int columnCount;

    /** Object factory for new objects. */
    private ObjectFactory factory;

    /**
     * Creates a new grid data object.
     *
     * @param rowCount The number of rows.
     * @param columnCount The number of columns.
     * @param factory The object factory to use or <code>null</code>.
     */
    public GridData(int rowCount, int columnCount, ObjectFactory factory) {
        // Rule kept by every mutator: cells holds rowCount rows of columnCount entries each,
        // rowObjects parallels the rows and columnObjects the columns. The lists must exist before
        // the counts are set. Rows are added first while columnCount is still 0, then
        // insertColumns widens every row; e.g. (2,3) yields two rows of three null cells.
        cells = new ObjectList();
        rowObjects = new ObjectList();
        columnObjects = new ObjectList();
        this.factory = factory;
        setRowCount(rowCount);
        setColumnCount(columnCount);
    }

    /**
     * Get the row object for the specified row.
     * @param row The row number.
     * @param create <code>true</code> if the object should be created and set
     *        automatically.
     */
    public Object getRowObject(int row, boolean create) {
        // Creates and stores a row object only when the slot is empty, create is true and a
        // factory exists; otherwise null may be returned.
        Object value = rowObjects.itemAt(row);
        if (value == null && create && factory != null) {
            setRowObject(row, value = factory.createRowObject());
        }
        return value;
    }

    /**
     * Set the row object for the specified row.
     * @param row The row number.
     * @param obj The object.
     */
    public void setRowObject(int row, Object obj) {
        rowObjects.setElementAt(obj, row);
    }

    /**
     * Get the column object for the specified column.
     * @param column The column number.
     * @param create <code>true</code> if the object should be created and set
     *        automatically.
     */
    public Object getColumnObject(int column, boolean create) {
        Object value = columnObjects.itemAt(column);
        if (value == null && create && factory != null) {
            setColumnObject(column, value = factory.createColumnObject());
        }
        return value;
    }

    /**
     * Set the column object for the specified column.
     * @param column The column number.
     * @param obj The object.
     */
    public void setColumnObject(int column, Object obj) {
        columnObjects.setElementAt(obj, column);
    }

    /**
     * Insert rows and shift data.
     * @param row The first row to insert.
     * @param count Number of rows to insert.
     */
    public void insertRows(int row, int count) {
        for (int i = 0; i < count; i++) {
            ObjectList list = new ObjectList(columnCount);
            list.setSize(columnCount);
            // Each pass inserts at the same index, so the count new rows end up contiguous
            // starting at row, each holding columnCount null cells.
            cells.insertElementAt(list, row);
            rowObjects.insertElementAt(null, row);
            if (factory != null) {
                for (int j = 0; j < list.size(); j++) {
                    list.setElementAt(null, j);
                }
            }
        }
        rowCount += count;
    }

    /**
     * Remove rows and shift data.
     * @param row The first row to remove.
     * @param count Number of rows to remove.
     */
    public void removeRows(int row, int count) {
        for (int i = 0; i < count; i++) {
            // Removing at the same index count times deletes the block from row to row+count-1;
            // e.g. row 2, count 3 drops the original rows 2, 3 and 4.
            cells.removeElementAt(row);
            rowObjects.removeElementAt(row);
        }
        rowCount -= count;
    }

    /**
     * Move one row.
     * @param row1 Source row.
     * @param row2 Destination row.
     */
    public void moveRow(int row1, int row2) {
        // The copy is inserted first, so when row2 < row1 the original has shifted to row1+1. E.g.
        // [A,B,C] with row1 0 and row2 2 becomes [B,A,C]: the row lands just before the one that
        // was at row2.
        cells.insertElementAt(cells.itemAt(row1), row2);
        rowObjects.insertElementAt(rowObjects.itemAt(row1), row2);
        cells.removeElementAt(row2 > row1 ? row1 : row1 + 1);
        rowObjects.removeElementAt(row2 > row1 ? row1 : row1 + 1);
    }

    /**
     * Insert columns and shift data.
     * @param column The first column to insert.
     * @param count Number of columns to insert.
     */
    public void insertColumns(int column, int count) {
        // Loops over rowCount, so it relies on cells holding exactly rowCount rows.
        for (int j = 0; j < rowCount; j++) {
            Vector row = (Vector) cells.itemAt(j);
            for (int i = 0; i < count; i++) {
                row.insertElementAt(null, column);
            }
        }
        for (int i = 0; i < count; i++) {
            columnObjects.insertElementAt(null, column);
        }
        columnCount += count;
    }

    /**
     * Remove columns and shift data.
     * @param column The first column to remove.
     * @param count Number of columns to remove.
     */
    public void removeColumns(int column, int count) {
        for (int j = 0; j < rowCount; j++) {
            Vector row = (Vector) cells.itemAt(j);
            for (int i = 0; i < count; i++) {
                row.removeElementAt(column);
            }
        }
        for (int i = 0; i < count; i++) {
            columnObjects.removeElementAt(column);
        }
        columnCount -= count;
    }

    /**
     * Move one column.
     * @param column1 Source column.
     * @param column2 Destination column.
     */
    public void moveColumn(int column1, int column2) {
        for (int j = 0; j < rowCount; j++) {
            ObjectList row = (ObjectList) cells.itemAt(j);
            row.insertElementAt(row.itemAt(column1), column2);
            row.removeElementAt(column2 > column1 ? column1 : column1 + 1);
        }
        columnObjects.insertElementAt(columnObjects.itemAt(column1), column2);
        columnObjects.removeElementAt(column2 > column1 ? column1 : column1 + 1);
    }

    /**
     * Get row count.
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Set row count. This adds automatically new rows or removes rows when
     * rowCount is smaller.
     */
    public void setRowCount(int rowCount) {
        // Equal counts go to removeRows with a count of 0, which changes nothing.
        if (rowCount > this.rowCount) {
            insertRows(this.rowCount, rowCount - this.rowCount);
        } else {
            removeRows(rowCount, this.rowCount - rowCount);
        }
    }

    /**
     * Get column count.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Set column count. This adds automatically new columns or removes columns
     * when columnCount is smaller.
     */
    public void setColumnCount(int columnCount) {
        if (columnCount > this.columnCount) {
            insertColumns(this.columnCount, columnCount - this.columnCount);
        } else {
            removeColumns(columnCount, this.columnCount - columnCount);
        }
    }

    /**
     * Get the object for the specified cell.
     * @param row The row number.
     * @param column The column number.
     * @param create <code>true</code> if the object should be created and set
     *        automatically.
     */
    public Object getCell(int row, int column, boolean create) {
        // Same lazy creation as getRowObject; the created object is stored in the cell.
        ObjectList rowVector = (ObjectList) cells.itemAt(row);
        Object value = rowVector.itemAt(column);
        if (value == null && create && factory != null) {
            setCell(row, column, value = factory.createCellObject());
        }
        return value;
    }

    /**
     * Set the object for the specified cell.
     * @param row The row number.
     * @param column The column number.
     * @param obj The object.
     */
    public void setCell(int row, int column, Object obj) {
        Vector rowVector = (Vector) cells.itemAt(row);
        rowVector.setElementAt(obj, column);
    }

    /**
     * Get the row as vector. All changes to that vector are directly applied.
     *
     * @param row The row to get.
     */
    public Vector getRow(int row) {
        return (Vector) cells.itemAt(row);
    }

    /**
     * Clone this <code>GridData</code> object.
     */
    public Object clone() {
        try {
            // Each row list is copied, so structural edits don't reach the original, but cell
            // objects, row and column objects and the factory are shared. Any exception yields
            // null.
            GridData clone = (GridData) super.clone();
            clone.cells = (ObjectList) cells.clone();
            for (int i = 0; i < cells.size(); i++) {
                clone.cells.setElementAt(((Vector) cells.itemAt(i)).clone(), i);
            }
            clone.rowObjects = (ObjectList) rowObjects.clone();
            clone.columnObjects = (ObjectList) columnObjects.clone();
            return clone;
        } catch (Exception e) {
            return null;
        }
    }
}
