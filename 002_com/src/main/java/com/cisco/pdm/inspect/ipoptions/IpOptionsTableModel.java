/*
 * Table model over IpOption entries with a name column and, when a second column name is given, a
 * boolean column that shows and sets whether the option's action is CLEAR. Only that second column
 * is editable, through a checkbox editor.
 */
package com.cisco.pdm.inspect.ipoptions;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.policy.inspect.ipoptions.IpOption;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

class IpOptionsTableModel extends EntryTableModel<IpOption> {
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_CLEAR = 1;

    IpOptionsTableModel(String col1, String col2) {
        // A null second name gives a one-column model, and the boolean column class is set only
        // when two columns exist.
        setColumnNames((col2 == null) ? new String[] {col1} : new String[] {col1, col2});
        setColumnClass(COLUMN_NAME, String.class);
        
        if (getColumnCount() == 2) {
        	setColumnClass(COLUMN_CLEAR, Boolean.class);
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        IpOption option = getEntry(row);
        
        switch(col) {
        case COLUMN_NAME:
            return option.getName();
        case COLUMN_CLEAR:
            // Returns true only for action CLEAR; ALLOW or any other action shows as unchecked.
            return "CLEAR".equals(option.getAction());
        default:
            break;
        }
        
        return null;
    }
    
    @Override
    public void setValueAt(Object val, int row, int col) {
        // Writes the action into the entry before the base update, so checking the box stores
        // CLEAR and unchecking it stores ALLOW.
        if (col == COLUMN_CLEAR) {
            IpOption option = getEntry(row);
            option.setAction(((Boolean)val).booleanValue()
                    ? "CLEAR"
                    : "ALLOW");
        }
        
        super.setValueAt(val, row, col);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        // Column 1 is COLUMN_CLEAR; the other column gets no special editor context.
        if (column == 1) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == COLUMN_CLEAR;
    }
}
