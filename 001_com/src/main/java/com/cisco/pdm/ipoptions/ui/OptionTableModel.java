/*
 * Table model over ParameterAction rows showing the option name and, when built with an option
 * column title, a Clear Option checkbox bound to the action.
 */
package com.cisco.pdm.ipoptions.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.k.c.ipoptions.ParameterAction;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

class OptionTableModel extends VectorTableModel<ParameterAction> {

    private static final int nameColumn = 0;
    private static final int optionColumn = 1;

    OptionTableModel(String colName, String option) {
        // A null option gives a single name column; otherwise a second Boolean column follows.
        setColumnNames(option == null ? new String[] {colName} : new String[] {colName, option});
        setColumnClass(nameColumn, String.class);
        if (getColumnCount()==2)
        setColumnClass(optionColumn, Boolean.class);
    }

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {

        ParameterAction ap = getRowAt(rowIndex);
        switch (columnIndex) {
            case nameColumn:
                return ap.getParameterName();
            case optionColumn:
                // Checked exactly when the action is "CLEAR".
                return "CLEAR".equals(ap.getAction());
        }

        return null;
    }

    @Override
    public void setValueAt(Object status, int rowIndex, int columnIndex) {
        if (columnIndex == optionColumn) {
            // Checked writes CLEAR and unchecked writes ALLOW, straight into the row object.
            getRowAt(rowIndex).setAction(((Boolean) status) == true?"CLEAR":"ALLOW");
        }
        super.setValueAt(status, rowIndex, columnIndex);
    }


    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        if (column == optionColumn) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column is editable, so the one-column drop model has no editable
        // cells.
        return column == optionColumn;
    }    

}
