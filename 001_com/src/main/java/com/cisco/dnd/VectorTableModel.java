/*
 * Keeps table rows in a Vector and column metadata (count, names, classes, tooltips) in separate
 * arrays that may be shorter than the column count, so any lookup past an array's end falls back
 * to a default. Row edits change the vector and then fire the matching AbstractTableModel event so
 * listening tables refresh. Column edits fire a structure change. moveRows shifts a block of rows
 * by rotating a slice of the vector in place. The JIDE context, style and tooltip queries get
 * plain defaults, and subclasses supply getValueAt.
 */
package com.cisco.dnd;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.timezone.UiUtil;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class VectorTableModel<T> extends AbstractTableModel implements RowDataProvider, ContextSensitiveTableModel, StyleModel, ToolTipSupport {
    protected static final Color HIGHLIGHT_COLOR = SystemColor.controlHighlight;

    protected Vector<T> rows;          // the row data

    /**
     * Column count is kept apart from the metadata arrays so it can exceed them; setColumnNames
     * and setColumnClasses only ever raise it, and removeColumn lowers it by one.
     */
    protected int columnCount;          // allocate columns though data does not exist
    protected String[] columnNames;       // if set, take priority over the default column names

    protected String[] columnTooltips;

    /**
     * Null entries, and indexes past the end, make getColumnClass inspect row 0 instead.
     */
    protected Class<?>[] columnClasses;    // classes to put in table cells for each column

    protected boolean cellStyleOn = false;

    public VectorTableModel() {
        this(new String[0]);
    }

    public VectorTableModel(String... columnNames) {
        this(new Vector<T>(), columnNames);
    }

    public VectorTableModel(Enumeration<T> rows) {
        this(toVector(rows), new String[0]);
    }

    public VectorTableModel(Enumeration<T> rows, String... columnNames) {
        this(toVector(rows), columnNames);
    }

    public VectorTableModel(Vector<T> rows) {
        this(rows, new String[0]);
    }

    /**
     * Starting with an empty class array means every column class is first taken from row data.
     * setRows runs last, so the data-changed event is fired once every field is set.
     */
    public VectorTableModel(Vector<T> rows, String... columnNames) {
        this.columnNames = columnNames;
        this.columnCount = columnNames.length;
        this.columnClasses = new Class<?>[0];

        setRows(rows);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Replaces the column count (not a row height) and fires a structure change so views rebuild
     * their columns.
     */
    @Override
    public void setRowHeightAt(int columns) {
        columnCount = columns;
        fireTableStructureChanged();
    }

    public void setColumnNames(String... columnNames) {
        if (columnNames.length > getColumnCount()) {
            this.columnCount = columnNames.length;
        }

        this.columnNames = columnNames;
        fireTableStructureChanged();
    }

    @Override
    public String getColumnName(int column) {
        // Names containing a newline are passed through UiUtil.formatMultiLine; columns beyond the
        // names array get AbstractTableModel's default lettered names.
        if (column < columnNames.length) {
            String s = columnNames[column];
            return s.indexOf('\n') != -1 ? UiUtil.formatMultiLine(columnNames[column], true) : s;
        } else {
            return super.getColumnName(column);
        }
    }

    public void setColumnClass(int column, Class<?> c) {
        // The array grows to the current column count only when column is below that count; an
        // index at or past both the count and the array length is not grown and the assignment
        // throws.
        if (column >= columnClasses.length && column < getColumnCount()) {
            Class<?>[] nc = new Class[getColumnCount()];
            System.arraycopy(columnClasses, 0, nc, 0, columnClasses.length);
            columnClasses = nc;
        }
        columnClasses[column] = c;
    }

    public void setColumnClasses(Class<?>... columnClasses) {
        if (columnClasses.length > getColumnCount()) {
            this.setRowHeightAt(columnClasses.length);
        }

        this.columnClasses = columnClasses;
    }

    @Override
    public Class<?> getColumnClass(int idx) {
        if (idx < columnClasses.length) {
            if (columnClasses[idx] != null) {
                return columnClasses[idx];
            }
        }

        // With no explicit class, the runtime class of the value in row 0 is used, and a null
        // value or an empty table gives Object.
        if (rows.size() > 0) {
            Object o = getValueAt(0, idx);
            return o == null ? Object.class : o.getClass();
        }

        return Object.class;
    }

    // Deletes a column in the table model. The cached columnNames must be
    // updated too, as the superclass will ask the TableModel for the new
    // columnName
    @Override
    public void removeColumn(int column) {
        boolean doFire = false;

        // Each array is shrunk by copying the entries before and after the removed index; e.g.
        // names [A,B,C] with column 1 become [A,C]. An event fires only if an array actually
        // shrank.
        if (column < getColumnCount()) {
            columnCount--;
        }

        if (column < columnNames.length) {
            String cn[] = new String[columnNames.length - 1];
            System.arraycopy(columnNames, 0, cn, 0, column);
            if (column < cn.length) {
                System.arraycopy(columnNames, column + 1, cn, column, cn.length - column);
            }
            columnNames = cn;
            doFire = true;
        }

        if (column < columnClasses.length) {
            Class<?> cc[] = new Class[columnClasses.length - 1];
            System.arraycopy(columnClasses, 0, cc, 0, column);
            if (column < cc.length) {
                System.arraycopy(columnClasses, column + 1, cc, column, cc.length - column);
            }
            columnClasses = cc;
            doFire = true;
        }

        if (doFire) {
            fireTableStructureChanged();
        }
    }

    /**
     * The given vector itself is held, so outside changes to it appear without any table event. A
     * null from toVector is stored as is.
     */
    public void setRows(Vector<T> rows) {
        this.rows = rows;
        fireTableDataChanged();
    }

    public void setRowsFromEnumeration(Enumeration<T> rows) {
        setRows(toVector(rows));
    }

    public Vector<T> getRows() {
        return rows;
    }

    public void setRow(int row, T rowData) {
        rows.set(row, rowData);
        fireTableRowsUpdated(row, row);
    }

    public T getRowAt(int row) {
        return rows.get(row);
    }

    // Other names callers use for getRowAt; getRow2 is the row as the model holds it (a subclass's
    // getRowAt may return it).
    public T getRowObject(int row) { return getRowAt(row); }
    public T getRow2(int row) { return rows.get(row); }

    public void insertRow(int row, T rowData) {
        rows.insertElementAt(rowData, row);
        fireTableRowsInserted(row, row);
    }

    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public void moveRow(int row, int seat) {
        moveRows(row, row, seat);
    }

    public void moveRow2(int row, int seat) { moveRow(row, seat); }

    //
    // Vector Rotator
    //  Moves the rows from..to so that they start at seat, by rotating
    //  the affected part of the row vector.
    //
    public void moveRows(int from, int to, int seat) {
        // Rows from..to are moved so that the row at from ends up at seat. The affected span runs
        // from the lower of from and seat to the last row touched. Example: from=2, to=3, seat=5
        // gives gap 3 and span 2..6, where rows a b c d e become c d e a b, putting a at row 5.
        int gap = seat - from;
        int min, max;

        if (gap < 0) {
            min = seat;
            max = to;
        } else {
            min = from;
            max = seat + to - from;
        }
        rotateElements(rows, min, max + 1, gap);

        // One update event covers the whole span, because every row inside it may have changed.
        fireTableRowsUpdated(min, max);
    }

    // UTILITY METHODS - rotateElements() / gcd() for moveRows()

    private static int gcd(int i, int j) {
        return (j == 0) ? i : gcd(j, i % j);
    }

    /**
     * Rotates v[from, to) in place so each slot k takes the element at (k + length - positions)
     * mod length. It walks gcd(length, junk) separate cycles, each holding one saved element. A
     * negative positions shifts the other way: length 5 with positions -3 gives junk 8, stepping
     * by 3. A zero shift leaves every element in place.
     */
    private static <S> void rotateElements(Vector<S> v, int from, int to, int positions) {
        int length = to - from;
        int junk = length - positions;
        int cycles = gcd(length, junk);

        for (int cycleStart = 0; cycleStart < cycles; cycleStart++) {
            int k = cycleStart;
            S start = v.elementAt(from + k);
            for (int next = (k + junk) % length; next != cycleStart; next = (k + junk) % length) {
                v.setElementAt(v.elementAt(from + next), from + k);
                k = next;
            }
            v.setElementAt(start, from + k);
        }
    }

    // implement RowDataProvider

    @Override
    public Color getRowColor(int index) {
        return null;
    }

    @Override
    public String getCellText(int nRow, int column) {
        return null;
    }

    /**
     * A null enumeration yields null rather than an empty vector.
     */
    protected static <S> Vector<S> toVector(Enumeration<S> e) {
        if (e == null) {
            return null;
        }

        Vector<S> v = new Vector<S>();

        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }

        return v;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        return EditorContext.DEFAULT_CONTEXT;
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

    public void setCellStyleEnabled(boolean b) {
        this.cellStyleOn = b;
    }

    public boolean isCellStyleEnabled() {
        return this.cellStyleOn;
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        // When enabled, even rows get defaultCellStyle and odd rows get headerCellStyle, giving
        // alternating stripes. When disabled, null is returned.
        return cellStyleOn ? row % 2 == 0 ? LookAndFeelSetup.defaultCellStyle : LookAndFeelSetup.headerCellStyle : null;
    }

    @Override
    public boolean isCellStyleOn() {
        return this.cellStyleOn;
    }

    public void setColumnTooltip(int col, String tooltip) {
        // Indexes outside 0..column count are ignored without error. A missing or short array is
        // replaced by one sized to the column count, with existing tips copied.
        if (col >= 0 && col < getColumnCount()) {
            //no columnTooltips, or array too small
            if (columnTooltips == null || col >= columnTooltips.length) {
                String nc[] = new String[getColumnCount()];

                //copy arrays if any
                if (this.columnTooltips != null) {
                    System.arraycopy(this.columnTooltips, 0, nc, 0, this.columnTooltips.length);
                }
                columnTooltips = nc;
            }

            columnTooltips[col] = tooltip;
        }
    }

    /**
     * The array is stored as given, with no resizing, so it may be shorter or longer than the
     * column count.
     */
    public void setColumnTooltips(String... tips) {
        this.columnTooltips = tips;
    }

    @Override
    public String getToolTipText(int column) {
        // A missing tip falls back to the column name, including its multi-line formatting.
        if (this.columnTooltips != null && column < columnTooltips.length && columnTooltips[column] != null) {
            return columnTooltips[column];
        }

        return this.getColumnName(column);
    }
}
