/*
 * Table model that shows each LabeledValue row as a cipher entry: its name in the version column,
 * its value in the security level column and its type in the algorithms column, with the headers
 * taken from the shared names array.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;

class CipherTableModel extends VectorTableModel<LabeledValue> {
    public static final int VERSION_COLUMN = 0;
    public static final int SECURITY_LEVEL_COLUMN = 1;
    public static final int ALGORITHMS_COLUMN = 2;
    public static final String[] COLUMN_NAMES = {"Cipher Version", "Cipher Security Level", "Cipher Algorithms/ Custom String"};

    
    public CipherTableModel(){
        setColumnNames(COLUMN_NAMES);
    }
    
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        return getRows().size();
    }

    /**
     * Any column index outside 0 to 2 falls through the switch and yields null.
     */
    public Object getValueAt(int row, int col) {
        LabeledValue labeledValue = getRowAt(row);

        Object returnValue = null;
        switch (col) {
            case VERSION_COLUMN:
                returnValue = labeledValue.getName();
                break;
            case SECURITY_LEVEL_COLUMN:
                returnValue = labeledValue.getValue();
                break;
            case ALGORITHMS_COLUMN:
                returnValue = labeledValue.getType();
                break;
        }
        return returnValue;
        
        
    }

}
