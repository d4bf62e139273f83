package com.cisco.dnd;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;

/**
* Base class for JIDE tree table models that implements RowDataProvider
* with no row colors, no cell text and no row height handling.
*
*/
public abstract class BaseTreeTableModel<T extends Row> extends TreeTableModel<T> implements RowDataProvider {
    /**
     * A null color and null cell text leave default colors and no cell tooltip from this model.
     */
    public Color getRowColor(int row) {
        return null;
    }
    public String getCellText (int row, int col) {
        return null;
    }
    public void setRowHeightAt(int rownum) {
    }
    public void removeColumn(int column) { }
}
