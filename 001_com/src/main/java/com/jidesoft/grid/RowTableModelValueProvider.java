/*
 * Exposes a TableRowModel as a ValueProvider, passing cell and row lookups unchanged to the model
 * given at construction.
 */
package com.jidesoft.grid;

public class RowTableModelValueProvider implements ValueProvider {
    private TableRowModel _model;

    public RowTableModelValueProvider(TableRowModel model) {
        _model = model;
    }

    public Object getValueAt(int row, int column) {
        return _model.getValueAt(row, column);
    }

    public Row getRowAt(int row) {
        return _model.getRowAt(row);
    }
}
