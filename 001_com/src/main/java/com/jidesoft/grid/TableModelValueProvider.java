/*
 * Adapts a TableModel to ValueProvider, forwarding each getValueAt call to the model given when
 * constructed.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelValueProvider implements ValueProvider {
    private TableModel _model;

    public TableModelValueProvider(TableModel model) {
        this._model = model;
    }

    public Object getValueAt(int row, int column) {
        return _model.getValueAt(row, column);
    }
}
