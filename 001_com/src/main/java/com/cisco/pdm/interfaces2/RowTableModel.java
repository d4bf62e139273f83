/*
 * Table model whose rows are SwitchportConfig objects; every cell in any column shows the row's
 * display name.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.dnd.VectorTableModel;

class RowTableModel extends VectorTableModel
{
    RowTableModel(String name)
    {
        setColumnNames(name);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return ((SwitchportConfig)getRowAt(rowIndex)).getDisplayName();
    }
}
