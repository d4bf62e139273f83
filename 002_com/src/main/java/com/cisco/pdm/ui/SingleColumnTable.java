/*
 * List-backed table model with one text column; each cell returns its row object cast to String,
 * whatever the column.
 */
package com.cisco.pdm.ui;

import com.cisco.common.gui.table.list.ListTableModel;

class SingleColumnTable extends ListTableModel
{
    SingleColumnTable(String upperHeader)
    {
        addColumn(upperHeader);
        setColumnType(0, textType);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        return (String)getRow(row);
    }
}
