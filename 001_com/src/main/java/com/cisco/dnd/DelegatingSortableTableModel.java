package com.cisco.dnd;

import com.cisco.applet.support.LookAndFeelSetup;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * A JIDE sortable table model that forwards row operations to a wrapped
 * VectorTableModel, translating the sorted row numbers to the rows of the
 * wrapped model.
 *
 */
public class DelegatingSortableTableModel extends SortableTableModel implements RowDataProvider {
    /**
     * Row styles used when the delegate enables row styling, one for even rows and one for odd rows.
     */
    protected static final com.jidesoft.grid.CellStyle evenRowStyle = new com.jidesoft.grid.CellStyle();
    /**
     * Both styles are static and shared by every instance; each constructor overwrites them from
     * the current look and feel.
     */
    protected static final com.jidesoft.grid.CellStyle oddRowStyle = new com.jidesoft.grid.CellStyle();

    // the model that contains the data
    protected VectorTableModel delegate = null;

    /**
     * Create a sortable table model wrapping a column vector table model.
     * The shared row styles are refreshed from the current look and feel settings.
     * @param delegate  Simple table model that has methods to alter rows.
     */
    public DelegatingSortableTableModel (TableModel delegate) {
        // Any model is wrapped for sorting, but row operations need a VectorTableModel. With
        // another model they do nothing and the getters return null.
        super(delegate);
        setAlwaysUseComparators(true);
        if (delegate instanceof VectorTableModel)
            this.delegate = (VectorTableModel)delegate;

        // Set up the style for even rows.
        evenRowStyle.setVerticalAlignment(LookAndFeelSetup.defaultCellStyle.getVerticalAlignment());
        evenRowStyle.setBackground(LookAndFeelSetup.defaultCellStyle.getBackground());
        evenRowStyle.setForeground(LookAndFeelSetup.defaultCellStyle.getForeground());
        evenRowStyle.setFont(LookAndFeelSetup.defaultCellStyle.getFont());
        evenRowStyle.setPriority(1);
        
        // Set up the style for odd rows.
        oddRowStyle.setVerticalAlignment(LookAndFeelSetup.headerCellStyle.getVerticalAlignment());
        oddRowStyle.setBackground(LookAndFeelSetup.headerCellStyle.getBackground());
        oddRowStyle.setForeground(LookAndFeelSetup.headerCellStyle.getForeground());
        oddRowStyle.setFont(LookAndFeelSetup.headerCellStyle.getFont());
        oddRowStyle.setPriority(1);
    }

    /**
     * This method implements the RowDataProvider method where it simply calls through to the encapsulated model.
     */
    public void setRowHeightAt(int rownum) { if (delegate != null) delegate.setRowHeightAt(rownum); }

    /**
     * Insert a row value at the given row of the delegate.
     * The given row <em>may</em> be outside the number of rows; if so, it is passed to the delegate unchanged.
     * @param rownum  The number of the row in this model.
     * @param obj     The value of the row.
     */
    public void setRowValue(int rownum, Object obj) {
        if (delegate != null) {
            // Rows at or past the row count are passed unchanged so callers can append: with 5
            // rows, row 5 inserts at delegate row 5. Rows inside are mapped to delegate order.
            int arownum = (rownum >= getRowCount() ? rownum : getActualRowAt(rownum));
            delegate.insertRow(arownum, obj);
        }
    }

    /**
     * Swap the order of two rows of the model.
     * @param rownum1  The number of the one row to swap with the other.
     * @param rownum2  The number of the other row to swap with the one.
     */
    public void swapRows(int rownum1, int rownum2) {
        if (delegate != null)
            delegate.moveRow(getActualRowAt(rownum1), getActualRowAt(rownum2));
    }

    /**
     * Clear all the data from the table.
     */
    public void clearData() { if (delegate != null) delegate.clearRows(); }
    
    /**
     * Remove the given row from the model.
     * @param rownum  The number of the row in this model to be removed.
     */
    public void removeRow(int rownum) {
        if (delegate != null)
            delegate.removeRow(getActualRowAt(rownum));
    }

    /**
     * Set the column class for a single column using a method provided by the delegatee.
     * @param colnum  The column number between 0 and count - 1.
     * @param clazz   Set as the class for that column.
     */
    public void setColumnClass (int colnum, Class clazz) {
        if (delegate != null) delegate.setColumnClass(colnum, clazz); 
    }
    /**
     * Set the column class for all columns using a method provided by the delegatee.
     * @param clazz   Set as the class for that index.
     */
    public void setColumnClasses (Class[] clazz) {
        if (delegate != null) delegate.setColumnClasses(clazz); 
    }

    /**
     * Set the column names using a method provided by the delegatee.
     * @param columnNames The names of the columns that will identify the values in the rows.
     */
    public void setColumnNames(String[] columnNames) {
        if (delegate != null) delegate.setColumnNames(columnNames);
    }

    /**
     * This method implements the RowDataProvider method where it simply calls through to the delegate.
     * @param row  The row passed to the delegate unchanged.
     */
    public void removeColumn(int row) {
        if (delegate != null) delegate.removeColumn(row);
    }

    /**
     * Return the rows of the delegate.
     * @return The row data, or null if there is no delegate.
     */
    public Vector getRowData() {
        return (delegate != null) ? delegate.getRows() : null;
    }
    /**
     * Set the containing table model rows.
     * @param rows   A list of rows with the same number of columns available for this table model.
     */
    public void addRows(java.util.Enumeration rows) {
        if (delegate != null) 
            delegate.setRowsFromEnumeration(rows);
    }
    /**
     * Set the containing table model rows.
     * @param rows   A list of rows with the same number of columns available for this table model.
     */
    public void setRows(Vector rows) {
        if (delegate != null) 
            delegate.setRows(rows);
    }

    /**
     * Set one row to a different value in the delegator.
     * @param value The value to set at the given row.
     * @param row   A valid row (validation the responsibility of the table).  The method does not perform any validation.
     */
    public void setValue(int row, Object value) {
        if (delegate != null)
            delegate.setRow(getActualRowAt(row), value);
    }

    /**
     * Get one row's value from the delegator.
     * @param row  A valid row (validation the responsibility of the table).  The method does not perform any validation.
     * @return     The row value, or null if there is no delegate.
     */
    public Object getValue(int row) { return (delegate == null) ? null : delegate.getRowAt(getActualRowAt(row)); }

    /**
     * This method implements the RowDataProvider method where it simply calls through to the encapsulated model.
     * @param row  A valid row index for the containing table (validation the responsibility of the table).  The method does not perform any validation.
     * @return      The row color to be used for this row.
     */
    public Color getRowColor(int row) {
        // Color is looked up by the delegate row, so it stays with its data after sorting.
        return (delegate == null) ? null : delegate.getRowColor(getActualRowAt(row));
    }

    /**
     * This method implements the RowDataProvider method where it simply calls through to the encapsulated model.
     * @param row  A valid row.  The method does not perform any validation.
     * @param col  A valid column.  The method does not perform any validation.
     * @return The cell text of the delegate at this row and column, adjusted for row order.
     */
    public String getCellText(int row, int col) {
        // The row is mapped; the column is passed unchanged.
        return (delegate == null) ? null : delegate.getCellText(getActualRowAt(row), col);
    }

    /**
     * Turn row styling functionality on or off for the containing table model.
     * @param newStyleOn    Whether or not there will be row styling.
     */
    public void setCellStyleOn (boolean newStyleOn) {
        if (delegate != null)
            delegate.setCellStyleEnabled(newStyleOn);
    }
    
    /**
     * @return The even or odd row style if the delegate enables row styling, otherwise the delegate's cell style.
     */
    public CellStyle getCellStyleAt(int row, int column) {
        return (delegate != null)
            ? (delegate.isCellStyleEnabled())
                ? (row % 2 == 0) ? evenRowStyle : oddRowStyle
                : delegate.getCellStyleAt(getActualRowAt(row), column)
            : null;
    }
    
    /**
     * @return Whether or not cell styles are on.
     */
    public boolean isCellStyleOn() {
        // Without a delegate the sortable model's own setting is returned.
        return (delegate == null) ? super.isCellStyleOn() : delegate.isCellStyleOn();
    }

    public void setDelegate(VectorTableModel newDelegate) {
    	// Only the field for row operations is replaced; the wrapped model given to the
    	// constructor is unchanged.
    	if (delegate != newDelegate)
    		delegate = newDelegate;
    }

    /*
     * Other names callers use for the row operations above; each calls the one it stands for.
     */
    public Object getRow(int row) { return getValue(row); }
    public Object getRowAt(int row) { return getValue(row); }
    public Object getRowObject(int row) { return getValue(row); }
    public Object getRowItem(int row) { return getValue(row); }
    public Object getRowValue(int row) { return getValue(row); }
    public Object getItemAt(int row) { return getValue(row); }
    public Object getEntry(int row) { return getValue(row); }
    public Object getEntryAt(int row) { return getValue(row); }
    public Object getElementAt(int row) { return getValue(row); }
    public Object getItem(int row) { return getValue(row); }
    public Object getObjectAt(int row) { return getValue(row); }
    public Object getRowEntry(int row) { return getValue(row); }

    public void setRow(int row, Object value) { setRowObject(row, value); }
    public void setRowAt(int row, Object value) { setRowObject(row, value); }
    // A row at or past the count is appended (setRowValue's rule), as the session list, the DHCP
    // statistics and the monitoring tables add rows (setRow, setRowAt and setRowData).
    public void setRowObject(int row, Object value) { if (row >= getRowCount()) setRowValue(row, value); else setValue(row, value); }
    public void setItem(int row, Object value) { setValue(row, value); }
    public void setEntry(int row, Object value) { setValue(row, value); }
    public void updateRow(int row, Object value) { setValue(row, value); }
    public void updateEntry(int row, Object value) { setValue(row, value); }
    public void replaceRowAt(int row, Object value) { setValue(row, value); }
    public void replaceItem(int row, Object value) { setValue(row, value); }
    public void replaceEncoding(int row, Object value) { setValue(row, value); }
    public void setRowData(int row, Object value) { setRowObject(row, value); }
    public void setEntryAt(int row, Object value) { setValue(row, value); }
    public void replaceRow(int row, Object value) { setValue(row, value); }

    public void insertRow(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertRowAt(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void addRow(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void addRowAt(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertItem(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertEntry(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertElementAt(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertEncoding(int rownum, Object obj) { setRowValue(rownum, obj); }
    public void insertAt(int rownum, Object obj) { setRowValue(rownum, obj); }

    public void removeRowAt(int rownum) { removeRow(rownum); }
    public void deleteRow(int rownum) { removeRow(rownum); }
    public void removeItem(int rownum) { removeRow(rownum); }
    public void removeEntry(int rownum) { removeRow(rownum); }
    public void removeEntryAt(int rownum) { removeRow(rownum); }
    public void removeElementAt(int rownum) { removeRow(rownum); }
    public void removeEncodingAt(int rownum) { removeRow(rownum); }
    public void removeAt(int rownum) { removeRow(rownum); }
    public void deleteRowAt(int rownum) { removeRow(rownum); }

    public void clearRows() { clearData(); }
    public void removeAllRows() { clearData(); }
    public void removeAllEntries() { clearData(); }
    public void clear() { clearData(); }

    public Vector getRows() { return getRowData(); }
    public Vector getRowList() { return getRowData(); }
    public Vector getElements() { return getRowData(); }
    public Vector getEntries() { return getRowData(); }

    public void setRowData(Vector rows) { setRows(rows); }
    public void replaceRows(Vector rows) { setRows(rows); }
    public void setElements(Vector rows) { setRows(rows); }
    public void setItems(Vector rows) { setRows(rows); }
    public void fillRows(Vector rows) { setRows(rows); }
    public void setData(Vector rows) { setRows(rows); }

    public void fillFromEnumeration(Enumeration rows) { addRows(rows); }
    public void loadRows(Enumeration rows) { addRows(rows); }
    public void setRowsFrom(Enumeration rows) { addRows(rows); }
    public void setData(Enumeration rows) { addRows(rows); }
    public void setRows(Enumeration rows) { addRows(rows); }
    public void addRows(Vector rows) { setRows(rows); }

    public void moveRow(int rownum1, int rownum2) { swapRows(rownum1, rownum2); }

    public void updateColumnNames(String[] columnNames) { setColumnNames(columnNames); }
}
