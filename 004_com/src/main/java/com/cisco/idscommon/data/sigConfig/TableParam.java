/*
 * Base for a parameter whose value is a table: rows of NamedConfigObject under a list of column
 * names, with a key column name, row count limits and a multi-row flag. Row editing, copying and
 * refresh are abstract and left to subclasses. clone and equals cover both the rows and the column
 * names, and clone reparents each copied row to the new table.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;

import java.util.Vector;

public abstract class TableParam
    extends BaseSimpleParam
{
    protected String keyName = null;
    protected int minRows;
    protected int maxRows;
    /**
     * Both vectors start empty rather than null, so the size checks in clone and equals work
     * before any row exists.
     */
    protected Vector rows = new Vector();
    protected Vector columnNames = new Vector();

    protected boolean multiRow = false;

    public TableParam(String xmlName,
        String guiName, String labelTip, boolean protectedFlag,
        boolean required, String defaultValue, String currentValue,
        String keyName, int minRows, int maxRows, boolean multiRow)
    {
        // Typedef value and control tip go to the base as null, so the effective value comes from
        // current or default only.
        super(xmlName, guiName, labelTip, protectedFlag, required,
            null, null, defaultValue, currentValue);

        this.keyName = keyName;
        this.minRows = minRows;
        this.maxRows = maxRows;
        this.multiRow = multiRow;
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns the live vector, so edits to it change this table directly.
     */
    public Vector getRows() {
        return rows;
    }

    public Vector getColumnNames() {
        return columnNames;
    }

    public boolean isMultiRow() {
        return multiRow;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getMinRows() {
        return minRows;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public Object clone()
    {
        // Fresh vectors keep the copy's rows and column list apart from this object's; each row is
        // cloned and its parent set to the copy.
        TableParam newObj = (TableParam) super.clone();

        newObj.rows = new Vector();
        newObj.columnNames = new Vector();

        int size = rows.size();
        for (int i = 0; i < size; i++) {
            NamedConfigObject row =
                (NamedConfigObject) rows.get(i);
            row = (NamedConfigObject) row.clone();
            row.setParent2(newObj);
            newObj.rows.addElement(row);
        }

        size = columnNames.size();
        for (int i = 0; i < size; i++) {
            String name = columnNames.get(i).toString();
            newObj.columnNames.addElement(name);
        }
        return newObj;
    }

    public boolean equals(Object obj)
    {
        // Compares default and current values through the base class, then column names and rows
        // in order; key name, row limits and the multi-row flag do not take part, so tables
        // differing only there are equal.
        if (obj != null && obj instanceof TableParam) {

            if (!super.equals(obj)) {
                return false;
            }
            TableParam other = (TableParam) obj;

            if (columnNames.size() != other.columnNames.size()) {
                return false;
            }

            int size = columnNames.size();
            for (int i = 0; i < size; i++) {
                String name1 = columnNames.get(i).toString();
                String name2 = other.columnNames.get(i).toString();
                if (!name1.equals(name2)) {
                    return false;
                }
            }

            if (rows.size() != other.rows.size()) {
                return false;
            }

            int size2 = rows.size();
            for (int i = 0; i < size2; i++) {
                if (!InputValidator.objectsEqual(rows.get(i),
                    other.rows.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Subclasses implement each row operation, and any of them may throw.
     */
    public abstract NamedConfigObject newRow() throws Exception;
    public abstract void addEntry(NamedConfigObject row) throws Exception;
    public abstract void replaceEntry(NamedConfigObject oldRow,
        NamedConfigObject newRow) throws Exception;
    public abstract void removeEntry(NamedConfigObject row) throws Exception;
    public abstract void moveUp(NamedConfigObject row) throws Exception;
    public abstract void moveDown(NamedConfigObject row) throws Exception;
    public abstract void addName(NamedConfigObject row) throws Exception;
    public abstract void removeName(NamedConfigObject row) throws Exception;
    public abstract void clearRows() throws Exception;
    public abstract void refresh() throws Exception;

    /**
     * copy gives a new table and copyFrom fills this one from another; both are left to
     * subclasses.
     */
    public abstract TableParam copy() throws Exception;
    public abstract void copyFrom(TableParam paramFrom) throws Exception;
}
